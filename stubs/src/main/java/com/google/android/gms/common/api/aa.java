// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for aa, the obfuscated ResultCallback.
package com.google.android.gms.common.api;

public interface aa {
    /** onResult() */
    void a(z result);
}
