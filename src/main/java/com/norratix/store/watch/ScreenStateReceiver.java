/*
 * Keeps a WatchFaceEngine's screen flags and timeout in step with screen-off, screen-on and
 * screen-mode broadcasts. Each branch rereads the screen-on mode and timeout from HealthSyncUtil
 * before acting, then stops ticking, restarts it, or holds the screen on through rootView.
 */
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
            // Cleared here so that a later mode-change broadcast will not restart ticking while
            // the screen is off.
            engine.screenOn = false;
            engine.screenOnMode = HealthSyncUtil.isScreenOnMode(context);
            engine.screenTimeout = HealthSyncUtil.getScreenTimeout(context);
            engine.stopTicking();
        } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
            engine.screenOnMode = HealthSyncUtil.isScreenOnMode(context);
            engine.screenTimeout = HealthSyncUtil.getScreenTimeout(context);
            engine.screenOn = true;

            if (engine.screenOnMode) {
                // -1 keeps the screen on permanently
                if (engine.screenTimeout == -1) {
                    engine.rootView.setKeepScreenOn(true);
                } else {
                    // With any timeout other than -1, each screen-on stops ticking and then starts
                    // it again.
                    engine.stopTicking();
                    engine.startTicking();
                }
            }
        } else if (TextUtils.equals(action, "com.norratix.store.screenModeChanged")) {
            engine.screenOnMode = HealthSyncUtil.isScreenOnMode(context);
            engine.screenTimeout = HealthSyncUtil.getScreenTimeout(context);
            engine.stopTicking();
            if (engine.screenOnMode) {
                if (engine.screenTimeout == -1) {
                    engine.rootView.setKeepScreenOn(true);
                } else {
                    // Ticking resumes only if the last screen broadcast seen was screen-on; with
                    // the screen off, a mode change just records the new settings.
                    if (engine.screenOn)
                        engine.startTicking();
                }
            }
        }
    }
}
