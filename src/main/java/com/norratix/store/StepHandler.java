/*
 * Handles messages on the main thread. A message with what == 2 passes its arg1 to
 * HealthSyncUtil.syncSteps with the step table's URI, and every other message is ignored.
 */
package com.norratix.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StepHandler extends Handler {

    final StepBubbleService service;

    StepHandler(StepBubbleService service) {
        // The main looper lets any thread post here, while the sync always runs on the main
        // thread.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // 2: the step counter's total, which the health store keeps per period
        if (msg.what == 2) {
            HealthSyncUtil.syncSteps(service.context, msg.arg1, "content://cn.norratix.wearaday.wear.provider/wear_health_step");
        }
    }
}
