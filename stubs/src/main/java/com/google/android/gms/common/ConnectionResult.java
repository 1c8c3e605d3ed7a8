// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for ConnectionResult, the outcome of connecting a GoogleApiClient.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** isSuccess() */
    public boolean b() {
        return statusCode == SUCCESS;
    }
}
