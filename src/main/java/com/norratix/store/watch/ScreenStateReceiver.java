package com.norratix.store.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norratix.store.HealthSyncUtil;

class ScreenStateReceiver extends BroadcastReceiver {
    final WatchFaceEngine engine;

    ScreenStateReceiver(WatchFaceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
            engine.dirty = false;
            engine.pendingRedraw = HealthSyncUtil.isScreenOnMode(context);
            engine.pendingCount = HealthSyncUtil.getScreenTimeout(context);
            engine.stopTicking();
        } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
            engine.pendingRedraw = HealthSyncUtil.isScreenOnMode(context);
            engine.pendingCount = HealthSyncUtil.getScreenTimeout(context);
            engine.dirty = true;

            if (engine.pendingRedraw) {
                // -1 keeps the screen on permanently
                if (engine.pendingCount == -1) {
                    engine.rootView.setKeepScreenOn(true);
                } else {
                    engine.stopTicking();
                    engine.startTicking();
                }
            }
        } else if (TextUtils.equals(action, "com.norratix.store.screenModeChanged")) {
            engine.pendingRedraw = HealthSyncUtil.isScreenOnMode(context);
            engine.pendingCount = HealthSyncUtil.getScreenTimeout(context);
            engine.stopTicking();
            if (engine.pendingRedraw) {
                if (engine.pendingCount == -1) {
                    engine.rootView.setKeepScreenOn(true);
                } else {
                    if (engine.dirty)
                        engine.startTicking();
                }
            }
        }
    }
}
