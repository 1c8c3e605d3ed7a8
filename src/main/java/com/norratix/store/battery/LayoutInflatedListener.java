/*
 * Finishes CleanActivity's setup once the WatchViewStub has inflated its layout: it assigns the
 * activity's view fields and then starts the flow and the first animation.
 */
package com.norratix.store.battery;

import android.support.wearable.view.WatchViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.clean.R;

class LayoutInflatedListener implements WatchViewStub.OnLayoutInflatedListener {
  final CleanActivity activity;

  LayoutInflatedListener(CleanActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public void onLayoutInflated(WatchViewStub watchViewStub) {
    activity.circleView = (ImageView) watchViewStub.findViewById(R.id.circle);
    activity.progressingView = activity.findViewById(R.id.progressing);
    activity.titleText = (TextView) activity.findViewById(R.id.title);
    activity.fileNameText = (TextView) watchViewStub.findViewById(R.id.file_name);
    activity.stateText = (TextView) watchViewStub.findViewById(R.id.state);
    activity.fileSizeText = (TextView) watchViewStub.findViewById(R.id.file_size);
    activity.memInfoText = (TextView) watchViewStub.findViewById(R.id.mem_info);
    activity.rotateView = (ImageView) watchViewStub.findViewById(R.id.rotate_view);
    activity.lightProgress = (ImageView) watchViewStub.findViewById(R.id.light_progress);
    activity.progressBar = (CircleProgressBar) watchViewStub.findViewById(R.id.progress);
    activity.cleanResult = watchViewStub.findViewById(R.id.clean_res);
    activity.container = activity.findViewById(R.id.container);
    // Clicks stay disabled until rotateScale ends and re-enables the container.
    activity.container.setEnabled(false);
    activity.container.setOnClickListener(activity);
    // The steps from here on need the fields assigned above: the fade-in callbacks touch these
    // views, and setupFlipAnimation needs container. The flow uses the static state, which is 1
    // unless a launchFlag set it.
    activity.runFlow(CleanActivity.state);
    activity.circleView.startAnimation(activity.fadeInAnimation);
    activity.setupFlipAnimation();
  }
}
