// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for DataEvent (obfuscated j), a change of a data item delivered to a WearableListenerService.
package com.google.android.gms.wearable;

public class DataEvent {
    public static final int TYPE_CHANGED = 1;

    private final int type;
    private final DataItem item;

    DataEvent(int type, DataItem item) {
        this.type = type;
        this.item = item;
    }

    /** getDataItem() */
    public DataItem b() {
        return item;
    }

    /** getType() */
    public int c() {
        return type;
    }
}
