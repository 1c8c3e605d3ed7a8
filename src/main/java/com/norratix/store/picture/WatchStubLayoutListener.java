/*
 * Runs when the stub finishes inflating: it hands the activity its image view and loading
 * container, then reruns loadLocalImage so a locally stored picture is shown now that the view
 * exists.
 */
package com.norratix.store.picture;

import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.ag;
import android.widget.ImageView;

import com.norratix.clean.R;

class WatchStubLayoutListener implements ag {
  final OfflinePictureDetailActivity activity;

  WatchStubLayoutListener(OfflinePictureDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void a(WatchViewStub stub) {
    activity.loadingContainer = stub.findViewById(R.id.loading_progress_container);
    activity.detailImageView = (ImageView) stub.findViewById(R.id.detail_img);
    activity.loadLocalImage();
  }
}
