/*
 * An ImageView that carries an integer position set by its owner; the x and y offsets start at 0
 * and are only read in this class.
 */
package com.norratix.store.anim;

import android.content.Context;
import android.widget.ImageView;

public class ItemImageView extends ImageView {
  private int position;
  private float xOffset = 0;
  private float yOffset = 0;

  public ItemImageView(Context context) {
    super(context);
  }

  public int getPosition() {
    return position;
  }

  public float getXOffset() {
    return xOffset;
  }

  public float getYOffset() {
    return yOffset;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
