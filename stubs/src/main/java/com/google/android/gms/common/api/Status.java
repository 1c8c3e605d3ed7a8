// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for Status, the status of a Play Services call.
package com.google.android.gms.common.api;

public final class Status {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override public String toString() {
        return "Status{statusCode=" + (statusCode == SUCCESS ? "SUCCESS" : String.valueOf(statusCode)) + "}";
    }
}
