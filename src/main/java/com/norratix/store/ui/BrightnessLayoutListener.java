/*
 * Finishes BrightnessActivity's setup once its WatchViewStub has inflated a layout: it hides the
 * header, gives the wheel the adapter built in onCreate and makes the activity the wheel's click
 * listener. The activity's header and wheel fields stay null until this runs.
 */
package com.norratix.store.ui;

import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.support.wearable.view.ag;
import android.view.View;
import android.widget.TextView;

import com.norratix.clean.R;

class BrightnessLayoutListener implements ag {
    final BrightnessActivity activity;

    BrightnessLayoutListener(BrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(WatchViewStub watchViewStub) {

        activity.header = (TextView) watchViewStub.findViewById(R.id.header);
        activity.header.setVisibility(View.GONE);

        activity.wheel = (WearableListView) watchViewStub
                .findViewById(R.id.wheel);
        activity.wheel.setAdapter(activity.adapter);
        activity.wheel.setClickListener(activity);
    }
}
