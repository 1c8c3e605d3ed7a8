// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for DataItem, an item of the data layer.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri uri;
    final n dataMap;

    DataItem(PutDataRequest request) {
        this.uri = request.uri;
        this.dataMap = request.dataMap;
    }

    /** getUri() */
    public Uri b() {
        return uri;
    }
}
