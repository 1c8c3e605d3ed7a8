/*
 * One step-count record for a user and a wearable, holding a standard time, a storage time, a step
 * count, a total step count and a submitted marker. toJson reads the fields through the getters
 * and turns them into a JSON object with lowercase keys, with both times formatted as text.
 */
package com.norratix.store.model;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class  StepInfo {

    private String wearId;
    private String userId;
    /**
     * 计步的标准时间
     */
    private long standardDate;

    /**
     * 计步的存储时间
     */
    private long storeDate;

    private int step;
    private int totalStep;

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

    public void setStandardDate(long stamp) {
        this.standardDate = stamp;
    }

    public void setStoreDate(long stamp) {
        this.storeDate = stamp;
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

    public void setStep(int step){
        this.step = step;
    }

    public int getSubmitted(){
        return submitted;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }


    public long getStandardDate() {
        return standardDate;
    }

    public long getStoreDate() {
        return storeDate;
    }

    public int getStep() {
        return step;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public static JSONObject toJson(StepInfo info) {
        // A new formatter is built on every call, using the device's default locale and time zone.
        // Both timestamps are read as milliseconds since the epoch; for example, 86400000 formats
        // as 1970.01.02 00:00:00 on a device set to UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        String standardDate = simpleDateFormat.format(info.getStandardDate());
        String storeDate = simpleDateFormat.format(info.getStoreDate());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_id", info.getId());
            jsonObject.put("userid", info.getUserId());
            jsonObject.put("wearid", info.getWearId());
            jsonObject.put("issubmit", info.getSubmitted());
            jsonObject.put("standarddate", standardDate);
            jsonObject.put("storedate", storeDate);
            jsonObject.put("step", info.getStep());
            jsonObject.put("totalstep", info.getTotalStep());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null, not a partial object, when any put throws. A null user or wear id
            // leaves its key out, because put with null removes the mapping.
            return null;
        }
        return jsonObject;
    }
}
