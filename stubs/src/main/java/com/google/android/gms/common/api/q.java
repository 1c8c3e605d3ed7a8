// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for q, the obfuscated GoogleApiClient.Builder.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class q {
    private final Context context;
    private final List<r> callbacks = new ArrayList<r>();

    public q(Context context) {
        this.context = context;
    }

    /** addApi(): the stand-in serves the Wearable data API only. */
    public q a(Api api) {
        return this;
    }

    /** addConnectionCallbacks() */
    public q a(r callback) {
        callbacks.add(callback);
        return this;
    }

    /** addOnConnectionFailedListener(): the in-process connection never fails. */
    public q a(t listener) {
        return this;
    }

    /** build() */
    public p b() {
        return new p(context.getMainLooper(), callbacks);
    }
}
