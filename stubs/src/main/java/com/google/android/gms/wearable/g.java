// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for g, the obfuscated DataApi.DataItemResult: the result of a put.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.z;

public class g implements z {
    private final Status status;

    g(Status status) {
        this.status = status;
    }

    /** getStatus() */
    public Status b() {
        return status;
    }
}
