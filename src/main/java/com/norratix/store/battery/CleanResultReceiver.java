/*
 * Applies BatteryService broadcasts to CleanActivity's text views. Size and memory actions set
 * text at once through the activity's builders. Each checkFileChange path is shown after its own
 * random delay, so the file-name field changes at staggered times.
 */
package com.norratix.store.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class CleanResultReceiver extends BroadcastReceiver {
  final CleanActivity activity;

  CleanResultReceiver(CleanActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action != null) {
      if ("com.norratix.store.checkFileChange".equals(action)) {
        String fileChange = intent.getStringExtra("fileChange");
        // The delay is 100 ms plus 0 to 999 ms. This Handler uses the main looper, where
        // registered receivers run.
        Handler handler = new Handler();
        handler.postDelayed(new FileNameRunnable(activity, fileChange),
            100 + (int) (Math.random() * 1000.0));
      }
      if ("com.norratix.store.fileSize".equals(action)) {
        activity.fileSizeText.setText(activity.buildFileSizeText(intent));
      }
      if ("com.norratix.store.memSize".equals(action)) {
        activity.memInfoText.setText(activity.buildMemText(intent));
      }
      // killmemSize overwrites the same view that memSize filled.
      if ("com.norratix.store.killmemSize".equals(action)) {
        activity.memInfoText.setText(activity.buildKillMemText(intent));
      }
    }
  }
}
