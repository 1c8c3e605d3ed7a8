/*
 * When the first flip half ends with the container edge-on, this starts the returning half and
 * shows the container, which completes the card flip built in setupFlipAnimation.
 */
package com.norratix.store.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class FlipAnimatorListener extends AnimatorListenerAdapter {
  final ObjectAnimator animator;
  final CleanActivity activity;

  FlipAnimatorListener(CleanActivity activity, ObjectAnimator animator) {
    super();
    this.activity = activity;
    this.animator = animator;
  }

  @Override public void onAnimationEnd(Animator animation) {
    animator.start();
    activity.container.setVisibility(View.VISIBLE);
  }
}
