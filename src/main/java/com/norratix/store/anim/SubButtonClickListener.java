/*
 * Click handler for one sub-button. It reads the index that AddButtonRunnable stored on the
 * button, asks the panel to select that index, then reports the same index to the optional
 * panelListener.
 */
package com.norratix.store.anim;

import android.util.Log;
import android.view.View;

class SubButtonClickListener implements View.OnClickListener {

    final AddButtonRunnable parent;

    SubButtonClickListener(AddButtonRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The position is read from the button at click time, so a later setPosition on the button
        // changes what is reported.
        int position = this.parent.button.getPosition();
        if (this.parent.panel.debug) {
            Log.d("AnimationMenu", "SubBtn" + position + " Clicked");
        }

        this.parent.panel.selectSubButton(position);
        if (this.parent.panel.panelListener != null) {
            this.parent.panel.panelListener.onSubButtonClick(this.parent.panel, position);
        }
    }
}
