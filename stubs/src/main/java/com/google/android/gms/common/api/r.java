// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for r, the obfuscated GoogleApiClient.ConnectionCallbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
    /** onConnected() */
    void a(Bundle connectionHint);

    /** onConnectionSuspended() */
    void a(int cause);
}
