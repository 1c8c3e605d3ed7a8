package com.norratix.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class StepCountReceiver extends BroadcastReceiver {

    LauncherService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("", "---------- current steps = " + intent.getStringExtra("step_count"));
        LauncherService.updateStepCount(service, Integer.parseInt(intent.getStringExtra("step_count")));
    }
}
