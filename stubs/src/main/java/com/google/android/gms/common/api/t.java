// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for t, the obfuscated GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface t {
    /** onConnectionFailed() */
    void a(ConnectionResult result);
}
