// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for Asset, a binary blob carried by a data item.
package com.google.android.gms.wearable;

public class Asset {
    final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data);
    }
}
