// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for PutDataMapRequest (obfuscated x): a DataMap to be put under a path.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {
    private final Uri uri;
    private final n dataMap = new n();

    PutDataMapRequest(String path) {
        uri = new Uri.Builder().scheme("wear").path(path).build();
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    /** create() */
    public static PutDataMapRequest a(String path) {
        return create(path);
    }

    public n getDataMap() {
        return dataMap;
    }

    /** getDataMap() */
    public n b() {
        return dataMap;
    }

    /** getUri() */
    public Uri a() {
        return uri;
    }

    /** The request holds a copy: later changes to the DataMap don't reach it. */
    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(uri, new n(dataMap));
    }

    /** asPutDataRequest() */
    public PutDataRequest c() {
        return asPutDataRequest();
    }
}
