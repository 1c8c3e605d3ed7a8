/*
 * Completes SettingActivity's setup once its WatchViewStub has inflated: stores the header and
 * wheel in the activity's fields, puts the adapter built in onCreate on the wheel and makes the
 * activity its click listener. Unlike the brightness screen, the header stays visible.
 */
package com.norratix.store.ui;

import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.support.wearable.view.ag;
import android.widget.TextView;

import com.norratix.clean.R;

class SettingLayoutListener implements ag {
    final SettingActivity activity;

    SettingLayoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(WatchViewStub watchViewStub) {

        activity.header = (TextView) watchViewStub.findViewById(R.id.header);

        activity.wheel = (WearableListView) watchViewStub.findViewById(R.id.wheel);
        activity.wheel.setAdapter(activity.adapter);
        activity.wheel.setClickListener(activity);
    }
}
