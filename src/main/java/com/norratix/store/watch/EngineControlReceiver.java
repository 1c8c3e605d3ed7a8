/*
 * Broadcast receiver that pauses or resumes a WatchFaceEngine's tick loop by removing or posting
 * message 0 on the engine's tickHandler.
 */
package com.norratix.store.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class EngineControlReceiver extends BroadcastReceiver {
    final WatchFaceEngine engine;

    EngineControlReceiver(WatchFaceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.norratix.store.stopWachFace", action))
            engine.tickHandler.removeMessages(0);
        else if (TextUtils.equals("com.norratix.store.startWachFace", action)) {
            // The tick is posted only when the engine reports it can update; the stop branch needs
            // no check, since removing messages that are not queued does nothing.
            if(engine.canUpdate())
                engine.tickHandler.sendEmptyMessage(0);
        }
    }
}
