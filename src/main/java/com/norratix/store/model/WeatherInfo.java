/*
 * Weather snapshot built from JSON by parseWeather, holding temperature, high, low, humidity, icon
 * codes, description text and sun times. Missing keys fall back to zero, an empty icon, "Clear"
 * for both texts and "01" for iconNs, so no string field is null after parsing.
 */
package com.norratix.store.model;

import org.json.JSONObject;

public class WeatherInfo {
    String englishText = "";
    int high = 0;
    String icon = "";
    String iconNs = "";
    int low = 0;
    int temp = 0;
    String text = "";
    int humidity = 0;
    long sunrise = 0;
    long sunset = 0;

    public static WeatherInfo parseWeather(JSONObject jsonObject) {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.temp = jsonObject.optInt("temp", 0);
        weatherInfo.icon = jsonObject.optString("icon", "");
        weatherInfo.text = jsonObject.optString("text", "Clear");
        weatherInfo.englishText = jsonObject.optString("englishtext", "Clear");
        weatherInfo.humidity = jsonObject.optInt("humidity", 0);
        weatherInfo.high = jsonObject.optInt("high", 0);
        weatherInfo.low = jsonObject.optInt("low", 0);
        weatherInfo.iconNs = jsonObject.optString("icon_ns", "01");
        weatherInfo.sunrise = jsonObject.optLong("sunrise", 0);
        weatherInfo.sunset = jsonObject.optLong("sunset", 0);
        return weatherInfo;
    }

    public String getEnglishText() {
        return englishText;
    }

    public int getTemp() {
        return temp;
    }

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public long getSunrise() {
        // Sunrise and sunset are stored as read and multiplied by 1000 on each get, so a stored
        // 1000 is returned as 1000000. A missing key still yields 0.
        return sunrise * 1000;
    }

    public long getSunset() {
        return sunset * 1000;
    }
}
