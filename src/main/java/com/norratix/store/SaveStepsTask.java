/*
 * Writes the step count fixed at construction to a wear health content-provider URI through
 * HealthSyncUtil.syncSteps, so the write runs on a background thread. Nothing runs after it
 * finishes.
 */
package com.norratix.store;

import android.os.AsyncTask;

class SaveStepsTask extends AsyncTask<Void, Void, Void> {

    final BatteryListenerService service;

    int stepCount = 0;

    public SaveStepsTask(BatteryListenerService service, int count) {
        this.service = service;
        stepCount = count;
    }

    protected Void saveSteps(Void... params) {
        HealthSyncUtil.syncSteps(service.context, stepCount, "content://cn.norratix.wearaday.wear.provider/wear_health_step");
        return null;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return saveSteps(params);
    }
}
