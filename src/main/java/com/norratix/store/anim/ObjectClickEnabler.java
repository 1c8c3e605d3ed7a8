/*
 * A Runnable that makes its stored target clickable; run casts the target to View, so a target
 * that is not a View throws ClassCastException.
 */
package com.norratix.store.anim;

import android.view.View;

class ObjectClickEnabler implements Runnable {
  final Object target;
  final AppsPanelView panel;

  ObjectClickEnabler(AppsPanelView panel, Object target) {
    super();
    this.panel = panel;
    this.target = target;
  }

  @Override public void run() {
    ((View) target).setClickable(true);
  }
}
