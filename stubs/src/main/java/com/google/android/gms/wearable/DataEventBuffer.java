// Stand-in for Google Play Services (com.google.android.gms, not available here): in-process
// stand-in for DataEventBuffer, the events handed to WearableListenerService.onDataChanged.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<DataEvent>(events);
    }

    @Override public Iterator<DataEvent> iterator() {
        return events.iterator();
    }

    /** release() */
    public void d() {
        events.clear();
    }
}
