// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for WearableListenerService, the service Play Services hands data changes and peer
// events to. Here the phone's side is played by DataLayer.deliver, so nothing binds to it.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    /** onPeerConnected() */
    public void a(Node peer) {
    }

    /** onPeerDisconnected() */
    public void b(Node peer) {
    }
}
