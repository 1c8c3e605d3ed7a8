// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for p, the obfuscated GoogleApiClient: connects at once (there is no Play Services
// process to reach) and tells its connection callbacks on the main looper, as Play Services does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class p extends GoogleApiClient {
    private final Handler handler;
    private final List<r> callbacks = new ArrayList<r>();
    private volatile boolean connected;

    p(Looper looper, List<r> callbacks) {
        this.handler = new Handler(looper);
        this.callbacks.addAll(callbacks);
    }

    @Override public boolean isConnected() {
        return connected;
    }

    @Override public boolean d() {
        return isConnected();
    }

    @Override public void b() {
        if (connected)
            return;
        connected = true;
        for (r callback : callbacks)
            postConnected(callback);
    }

    @Override public void c() {
        connected = false;
    }

    /**
     * The timeout is ignored and success is always returned; Play Services blocks for up to the
     * timeout.
     */
    @Override public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        b();
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    @Override public void a(r callback) {
        callbacks.add(callback);
        if (connected)
            postConnected(callback);
    }

    private void postConnected(final r callback) {
        handler.post(new Runnable() {
            @Override public void run() {
                callback.a(null);
            }
        });
    }
}
