/*
 * A Runnable that sets one stored View clickable each time it runs.
 */
package com.norratix.store.anim;

import android.view.View;

class ViewClickEnabler implements Runnable {
  final View view;
  final AppsPanelView panel;

  ViewClickEnabler(AppsPanelView panel, View view) {
    super();
    this.panel = panel;
    this.view = view;
  }

  @Override public void run() {
    view.setClickable(true);
  }
}
