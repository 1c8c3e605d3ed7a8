// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for PendingResult: the in-process data layer answers at once, so the result is ready.
package com.google.android.gms.common.api;

public class PendingResult<R extends z> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(aa callback) {
        callback.a(result);
    }

    /** setResultCallback() */
    public void a(aa callback) {
        setResultCallback(callback);
    }

    /** await() */
    public R b() {
        return result;
    }
}
