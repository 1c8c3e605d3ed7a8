/*
 * A notice with an id, title and message. fromJson reads each key with a default, so missing keys
 * give id 0 and an empty title and message rather than null.
 */
package com.norratix.store.model;

import org.json.JSONObject;

public class NoticeInfo {
    int id;
    String title;
    String message;

    public static NoticeInfo fromJson(JSONObject jsonObject) {

        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.id = jsonObject.optInt("id", 0);
        noticeInfo.title = jsonObject.optString("title", "");
        noticeInfo.message = jsonObject.optString("message", "");

        return noticeInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
