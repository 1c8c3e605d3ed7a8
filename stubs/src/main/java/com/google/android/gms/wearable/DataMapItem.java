// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for DataMapItem, a DataItem read as a DataMap.
package com.google.android.gms.wearable;

public class DataMapItem {
    private final n dataMap;

    private DataMapItem(n dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item.dataMap);
    }

    /** getDataMap() */
    public n a() {
        return dataMap;
    }
}
