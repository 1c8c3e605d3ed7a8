/*
 * Runs on the looper of the thread that creates CleanActivity. what=1 steps the bar by one, 2
 * finishes the activity, and 3 starts the clean or flip animation.
 */
package com.norratix.store.battery;

import android.os.Handler;
import android.os.Message;

class CleanProgressHandler extends Handler {
  final CleanActivity activity;

  CleanProgressHandler(CleanActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        activity.progressBar.setProgress(++activity.progress);
        break;
      case 2:
        activity.finish();
        break;
      case 3:
        activity.startCleanAnimation();
        break;
    }
  }
}
