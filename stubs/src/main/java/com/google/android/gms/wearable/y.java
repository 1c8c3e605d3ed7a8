// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for y, the obfuscated Wearable: k = API, a = DataApi.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class y extends Wearable {
    public static final Api k = API;
    public static final DataApi a = DataApi;

    private y() {
    }
}
