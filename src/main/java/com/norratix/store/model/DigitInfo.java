/*
 * Deprecated image element that adds a leading-zero flag and is built from JSON by parseDigit.
 * Unlike ImageInfo.parseImage, it reads width, height, x and y as integers and defaults low_power
 * to true. It leaves from, to, pic_list, gyro and action at their constructor defaults.
 */
package com.norratix.store.model;

import org.json.JSONObject;

@Deprecated
public class DigitInfo extends ImageInfo {
    boolean leadZero;

    public void setLeadZero(boolean leadZero) {
        this.leadZero = leadZero;
    }

    public boolean isLeadZero() {
        return leadZero;
    }

    /**
     * leadZero starts true, the same default parseDigit uses when lead_zero is absent.
     */
    public DigitInfo() {
        leadZero = true;
    }

    public static DigitInfo parseDigit(JSONObject jsonObject) {
        DigitInfo digitInfo = new DigitInfo();
        digitInfo.setId(jsonObject.optInt("id", 0));
        digitInfo.setHash(jsonObject.optString("hash", ""));
        digitInfo.setAlignment(jsonObject.optInt("alignment", 0));
        // A missing height or width defaults to 320, stored as decimal text through the ImageInfo
        // int-to-text setters.
        digitInfo.setHeightFromInt(jsonObject.optInt("height", 320));
        digitInfo.setWidthFromInt(jsonObject.optInt("width", 320));
        digitInfo.setRotation(jsonObject.optString("r", "0"));
        digitInfo.setOpacity(jsonObject.optString("opacity", "100"));
        digitInfo.setType(jsonObject.optString("type", "image"));
        digitInfo.setX(jsonObject.optInt("x", 0));
        digitInfo.setY(jsonObject.optInt("y", 0));
        digitInfo.setLowPower(jsonObject.optBoolean("low_power", true));
        digitInfo.setLeadZero(jsonObject.optBoolean("lead_zero", true));
        digitInfo.setInterval(jsonObject.optLong("interval", 1000));
        digitInfo.setDisplay(jsonObject.optInt("display", 0));
        digitInfo.setDrawType(jsonObject.optInt("draw_type",0));
        digitInfo.setDelayTime(jsonObject.optString("delay_time", "0"));
        return digitInfo;
    }

    @Override
    public String toString() {
        return "DigitInfo = " + getId();
    }
}
