/*
 * Restarts or hides one panel item's view when its animation ends. Each listener holds the panel,
 * context, item position and keep-visible choice, so the end callback can start the same item
 * animation again with the same arguments.
 */
package com.norratix.store.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

class AppsPanelAnimationListener implements Animation.AnimationListener {
  final int position;
  final boolean keepVisible;
  final Context context;
  final ItemImageView view;
  final AppsPanelView panel;

  AppsPanelAnimationListener(AppsPanelView panel, Context context, int position,
      boolean keepVisible, ItemImageView imageView) {
    super();
    this.panel = panel;
    this.context = context;
    this.position = position;
    this.keepVisible = keepVisible;
    view = imageView;
  }

  @Override public void onAnimationStart(Animation animation) {
  }

  /**
   * The repeat check runs first and the visibility check second, so a view without keepVisible is
   * hidden even when a repeat has just been started.
   */
  @Override public void onAnimationEnd(Animation animation) {
    if (panel.repeatAnimation) panel.startItemAnimation(panel.animationTarget, context, position, keepVisible);
    if (!keepVisible) view.setVisibility(View.INVISIBLE);
  }

  @Override public void onAnimationRepeat(Animation animation) {
  }
}
