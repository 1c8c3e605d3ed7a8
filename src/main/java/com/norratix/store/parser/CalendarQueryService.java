package com.norratix.store.parser;

public class CalendarQueryService {

    /**
     * @return the data-item path of one calendar event occurrence
     */
    public static String dataItemPath(long eventId, long beginTime) {
        // No separator after "event": eventId 7, beginTime 1000 gives "/event7/1000".
        return "/event" + eventId + "/" + beginTime;
    }
}
