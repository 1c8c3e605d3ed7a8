// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for n, the obfuscated DataMap (the members live in DataMap).
package com.google.android.gms.wearable;

public class n extends DataMap {
    n() {
    }

    n(DataMap source) {
        map.putAll(source.map);
    }
}
