/*
 * Shows a detail picture once a broadcast with the action "com.norratix.sync.detail.image"
 * arrives: it loads the file named by the "picture_name" extra from the detail directory and hides
 * the activity's loading spinner.
 */
package com.norratix.store.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

class ImageUpdateReceiver extends BroadcastReceiver {
  final OfflinePictureDetailActivity activity;

  ImageUpdateReceiver(OfflinePictureDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.norratix.sync.detail.image")) {
      String imgName = intent.getStringExtra("picture_name");
      // loadBitmap returns null when the file is missing or cannot be decoded, and the view then
      // gets no image.
      Bitmap image = PictureFileUtils.loadBitmap(PicturePaths.detailBaseDir, imgName);
      activity.detailImageView.setImageBitmap(image);
      activity.loadingContainer.setVisibility(View.GONE);
    }
  }
}
