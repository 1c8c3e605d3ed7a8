/*
 * A background loop that asks the handler to step the bar every 15 ms until progress reaches 100,
 * which is roughly 1.5 seconds plus message delay.
 */
package com.norratix.store.battery;

class ProgressRunnable implements Runnable {
  final CleanActivity activity;

  ProgressRunnable(CleanActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    while (activity.progress < 100) {
      try {
        activity.handler.sendEmptyMessage(1);
        Thread.sleep(15);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
