/*
 * Handler that turns message 0 into a call to engine.onTick; any other message code goes straight
 * to the base Handler.
 */
package com.norratix.store.watch;

import android.os.Handler;
import android.os.Message;

class EngineMessageHandler extends Handler {

    final WatchFaceEngine engine;

    EngineMessageHandler(WatchFaceEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                engine.onTick();
                break;
        }
        super.handleMessage(message);
    }
}
