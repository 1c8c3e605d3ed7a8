/*
 * Handler that calls clock.tick for message 0; any other message code goes straight to the base
 * Handler.
 */
package com.norratix.store.watch;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
    final AnalogClock clock;
    TickHandler(AnalogClock clock) {
        this.clock = clock;
    }
    @Override public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                clock.tick();
                break;
        }
        super.handleMessage(message);
    }
}
