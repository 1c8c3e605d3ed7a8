// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for x, the obfuscated PutDataMapRequest.
package com.google.android.gms.wearable;

public class x extends PutDataMapRequest {
    x(String path) {
        super(path);
    }

    /** create() */
    public static x a(String path) {
        return new x(path);
    }
}
