// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for PutDataRequest: what DataApi.putDataItem puts.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {
    final Uri uri;
    final n dataMap;

    PutDataRequest(Uri uri, n dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }
}
