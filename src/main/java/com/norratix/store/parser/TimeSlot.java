/*
 * Holds one calendar event occurrence as public fields and copies them into a keyed map for
 * sending. toPutDataMapRequest builds the request from the value CalendarQueryService.dataItemPath
 * returns for the event id and begin time, then stores every field under a fixed string key.
 */
package com.norratix.store.parser;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.x;

public class TimeSlot {
    public long itemId;
    public long eventId;
    public String title;
    public long beginTime;
    public long endTime;
    public boolean allDay;
    public String description;
    public String eventLocation;
    public String eventColor;
    public Asset profilePic;

    /**
     * The keys are plain strings, so any code reading this map must use the same spellings;
     * "data_item_uri" holds the string form of dataMapRequest.a() alongside the event fields.
     */
    public x toPutDataMapRequest() {
        x dataMapRequest = x.a(CalendarQueryService.dataItemPath(this.eventId, this.beginTime));
        n dataMap = dataMapRequest.b();
        dataMap.a("data_item_uri", dataMapRequest.a().toString());
        dataMap.a("id", this.itemId);
        dataMap.a("event_id", this.eventId);
        dataMap.a("title", this.title);
        dataMap.a("begin", this.beginTime);
        dataMap.a("end", this.endTime);
        dataMap.a("all_day", this.allDay);
        dataMap.a("description", this.description);
        dataMap.a("eventLocation", this.eventLocation);
        dataMap.a("eventColor", this.eventColor);
        dataMap.a("profile_pic", this.profilePic);
        return dataMapRequest;
    }
}
