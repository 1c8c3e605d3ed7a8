// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for the data layer Play Services keeps between the watch and its phone (no such class in
// Play Services): DataApi.putDataItem stores the watch's items here, tests read them back by path
// as the phone would, and deliver() plays the phone sending items to a WearableListenerService.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DataLayer {
    private static final Map<String, DataItem> current = new HashMap<String, DataItem>();
    private static final List<DataItem> puts = new ArrayList<DataItem>();

    private DataLayer() {
    }

    static synchronized void put(PutDataRequest request) {
        DataItem item = new DataItem(request);
        current.put(item.b().getPath(), item);
        puts.add(item);
    }

    /** The DataMap of the item now stored under path (a later put replaces it), or null. */
    public static synchronized DataMap get(String path) {
        DataItem item = current.get(path);
        return item == null ? null : item.dataMap;
    }

    /** The DataMaps of every put under path, oldest first: the changes the phone is told of. */
    public static synchronized List<DataMap> items(String path) {
        List<DataMap> maps = new ArrayList<DataMap>();
        for (DataItem item : puts)
            if (path.equals(item.b().getPath()))
                maps.add(item.dataMap);
        return maps;
    }

    public static synchronized void clear() {
        current.clear();
        puts.clear();
    }

    /** The phone's side: hands the items to the service as TYPE_CHANGED events, as Play Services would. */
    public static void deliver(WearableListenerService service, PutDataMapRequest... requests) {
        List<DataEvent> events = new ArrayList<DataEvent>();
        for (PutDataMapRequest request : requests)
            events.add(new DataEvent(DataEvent.TYPE_CHANGED, new DataItem(request.asPutDataRequest())));
        // Runs onDataChanged on the caller's thread, where Play Services calls it on a background
        // thread.
        service.onDataChanged(new DataEventBuffer(events));
    }
}
