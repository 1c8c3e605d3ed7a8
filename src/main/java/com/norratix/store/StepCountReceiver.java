/*
 * Parses the step_count string extra as an int and passes it to the service's updateStepCount. The
 * service field must be set before the first broadcast, and a missing or non-numeric extra makes
 * parseInt throw NumberFormatException.
 */
package com.norratix.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norratix.store.launcher.AppleDrawerService;

class StepCountReceiver extends BroadcastReceiver {

    AppleDrawerService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("", "---------- current steps = " + intent.getStringExtra("step_count"));
        service.updateStepCount(Integer.parseInt(intent.getStringExtra("step_count")));
    }
}
