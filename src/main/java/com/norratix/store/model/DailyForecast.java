/*
 * One day of a weather forecast, built from a JSON object by fromJson: an icon, local and English
 * condition text, high and low temperatures, and a second icon string. Each field starts empty or
 * 0 and keeps that default when its key is missing.
 */
package com.norratix.store.model;

import org.json.JSONObject;

public class DailyForecast {
    String icon = "";
    String text = "";
    String englishText = "";
    int high = 0;
    int low = 0;
    String iconNs = "";

    public String getEnglishText() {
        return englishText;
    }

    public DailyForecast() {
    }

    public static DailyForecast fromJson(JSONObject object) {
        DailyForecast forecast = new DailyForecast();
        forecast.icon = object.optString("icon", "");
        forecast.text = object.optString("text", "");
        // The JSON keys are lowercase "englishtext" and "icon_ns", which differ from the field
        // names.
        forecast.englishText = object.optString("englishtext", "");
        forecast.high = object.optInt("high", 0);
        forecast.low = object.optInt("low", 0);
        forecast.iconNs = object.optString("icon_ns", "");
        return forecast;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getText() {
        return this.text;
    }

    public int getHigh() {
        return this.high;
    }

    public int getLow() {
        return this.low;
    }
}
