/*
 * Handler that stops the engine's ticking on message 1, the message SecondTickTask posts once its
 * count passes the screen timeout.
 */
package com.norratix.store.watch;

import android.os.Handler;
import android.os.Message;

class ScreenTimeoutHandler extends Handler {
    final WatchFaceEngine engine;

    ScreenTimeoutHandler(WatchFaceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1)
            engine.stopTicking();
    }
}
