/*
 * One stored heart-rate reading tied to a user and a wearable, with a submitted marker. toJson
 * reads the fields through the getters and turns them into a JSON object with lowercase keys and
 * the timestamp formatted as text.
 */
package com.norratix.store.model;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartRateInfo {

    private String wearId;
    //用户id
    private String userId;
    /**
     * toJson formats this value as milliseconds since the epoch.
     */
    private long heartDate;

    /**
     * 心率
     */
    private int heartRate;

    /**
     * 是否提交
     */
    private int submitted;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHeartDate(long stamp) {
        this.heartDate = stamp;
    }


    public void setUserId(String userID) {
        this.userId = userID;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setSubmitted(int submitted) {
        this.submitted = submitted;
    }

    public void setWearId(String wearID) {
        this.wearId = wearID;
    }

    public String getWearId() {
        return this.wearId;
    }

    public void setHeartRate(int rate) {
        heartRate = rate;
    }


    public int getSubmitted() {
        return submitted;
    }

    public long getHeartDate() {
        return heartDate;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public static JSONObject toJson(HeartRateInfo info) {
        // A new formatter is built on every call, using the device's default locale and time zone.
        // For example, a heartDate of 0 formats as 1970.01.01 00:00:00 only on a device set to
        // UTC. DateFormat.format accepts the long because it takes any Number.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        String heartDate = simpleDateFormat.format(info.getHeartDate());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", info.getId());
            jsonObject.put("userid", info.getUserId());
            jsonObject.put("wearid", info.getWearId());
            jsonObject.put("issubmit", info.getSubmitted());
            jsonObject.put("heartdate", heartDate);
            jsonObject.put("heartrate", info.getHeartRate());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null rather than a partial object when a put throws. A null user or wear id
            // leaves its key out, because put with null removes the mapping.
            return null;
        }
        return jsonObject;
    }

}
