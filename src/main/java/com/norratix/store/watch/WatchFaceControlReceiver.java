/*
 * Receiver that stops or restarts an AnalogClock's ticking by removing or posting message 0 on the
 * clock's tickHandler.
 */
package com.norratix.store.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class WatchFaceControlReceiver extends BroadcastReceiver {
    final AnalogClock clock;
    WatchFaceControlReceiver(AnalogClock clock) {
        this.clock = clock;
    }
    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.norratix.store.stopWachFace", action))
            clock.tickHandler.removeMessages(0);
        else if (TextUtils.equals("com.norratix.store.startWachFace", action))
            clock.tickHandler.sendEmptyMessageDelayed(0,clock.refreshInterval);
    }
}
