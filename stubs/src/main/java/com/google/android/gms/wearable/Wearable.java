// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for Wearable, the entry to the wearable data layer (obfuscated y).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();

    Wearable() {
    }
}
