// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for GoogleApiClient (obfuscated p; its Builder is q). p does the work.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.TimeUnit;

public abstract class GoogleApiClient {
    public abstract boolean isConnected();

    /** isConnected() */
    public abstract boolean d();

    /** connect() */
    public abstract void b();

    /** disconnect() */
    public abstract void c();

    public abstract ConnectionResult blockingConnect(long timeout, TimeUnit unit);

    /** registerConnectionCallbacks() */
    public abstract void a(r callback);

    public static class Builder extends q {
        public Builder(Context context) {
            super(context);
        }
    }
}
