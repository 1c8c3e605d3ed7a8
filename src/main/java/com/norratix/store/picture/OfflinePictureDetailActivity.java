/*
 * Shows one picture on a watch, either from local storage or after requesting it. onCreate
 * inflates the stub layout, registers ImageUpdateReceiver, builds and connects the client, then
 * calls loadLocalImage. loadLocalImage runs twice: from onCreate, before the stub's views exist,
 * where it only decides whether a download is needed, and again from WatchStubLayoutListener,
 * where it displays the file if present. When the file is missing, the connection callback asks
 * for it, and ImageUpdateReceiver displays it when a matching broadcast arrives.
 */
package com.norratix.store.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageView;

import com.norratix.clean.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.wearable.y;

import java.io.File;

public class OfflinePictureDetailActivity extends Activity implements r, t {

  ImageView detailImageView;
  View loadingContainer;
  p googleApiClient;
  String imgId;
  private String imgPath;

  /**
   * Set by loadLocalImage and read in the connection callback to decide whether to request the
   * picture.
   */
  private boolean needsDownload = false;

  private ImageUpdateReceiver imageReceiver;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.offline_picture_detail_layout);
    final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
    stub.setOnLayoutInflatedListener(new WatchStubLayoutListener(this));

    // The receiver is registered before the client is connected, so it is in place before the
    // connection callback can send a picture request.
    registerImageReceiver();
    connectClient();
    loadLocalImage();
  }

  // called again by WatchStubLayoutListener once the stub's views are there
  void loadLocalImage() {
    final Intent intent = getIntent();
    imgPath = intent.getStringExtra("imgPath");
    imgId = intent.getStringExtra("imgId");
    // imgPath is appended directly because detailBaseDir already ends with a separator.
    File detailFile = new File(PicturePaths.detailBaseDir + imgPath);
    if (detailFile.exists()) {
      needsDownload = false;
      // The views are assigned only by WatchStubLayoutListener, so the call from onCreate stops
      // here after setting the flag and the later call does the display.
      if (detailImageView == null) return;
      Bitmap image = PictureFileUtils.loadBitmap(PicturePaths.detailBaseDir, imgPath);
      detailImageView.setImageBitmap(image);
      loadingContainer.setVisibility(View.GONE);
    } else {
      needsDownload = true;
    }
  }

  private void registerImageReceiver() {
    imageReceiver = new ImageUpdateReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.norratix.sync.detail.image");
    registerReceiver(imageReceiver, filter);
  }

  private void connectClient() {
    googleApiClient = new q(this)
            .a(y.k)
            .a((r) this)
            .a((t) this)
            .b();
    if (!googleApiClient.d()) {
      googleApiClient.b();
    }
  }

  @Override public void a(int cause) {
  }

  @Override public void a(Bundle connectionHint) {
    // The picture is not stored locally, so request it from the connected device
    if (needsDownload) {
      PictureFileUtils.sendOfflinePicture(googleApiClient, imgId);
    }
  }

  @Override public void a(ConnectionResult result) {
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistering drops the receiver, which holds a reference to this activity.
    if (imageReceiver != null) {
      unregisterReceiver(imageReceiver);
    }
    // connectClient always assigns googleApiClient in onCreate, so it is non-null here.
    googleApiClient.c();
  }
}
