/*
 * A delayed task that writes one path into the activity's file-name view; CleanResultReceiver
 * posts one per checkFileChange broadcast.
 */
package com.norratix.store.battery;

class FileNameRunnable implements Runnable {
  final CleanActivity activity;
  private String text;

  FileNameRunnable(CleanActivity activity, String text) {
    super();
    this.activity = activity;
    this.text = text;
  }

  @Override public void run() {
    activity.fileNameText.setText(text);
  }
}
