/*
 * Top-level weather result: unit code, timestamp, location, current conditions and a list of daily
 * forecasts, all built by fromJson from one JSON object. Current conditions come from
 * WeatherInfo.parseWeather, which gets an empty JSONObject when the key is absent. Each forecast
 * array entry goes through DailyForecast.fromJson in array order.
 */
package com.norratix.store.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherReport {
    int tempUnits = 0;
    WeatherInfo currentConditions;
    ArrayList<DailyForecast> forecast;
    long time = 0L;
    /**
     * "Shanghai" applies only to a report made with the constructor. fromJson replaces it with ""
     * when location is missing.
     */
    String location = "Shanghai";

    public WeatherReport() {
        this.forecast = new ArrayList<DailyForecast>();
    }

    public static WeatherReport fromJson(JSONObject object) {
        WeatherReport info = new WeatherReport();
        info.tempUnits = object.optInt("temp_units", 0);
        // The timestamp is read through optInt and widened into the long field.
        info.time = object.optInt("time", 0);
        JSONObject current = object.optJSONObject("current_conditions");
        info.currentConditions = WeatherInfo.parseWeather(current != null ? current : new JSONObject());
        info.location = object.optString("location", "");
        JSONArray array = object.optJSONArray("forecast");
        // Without a forecast array, the list stays empty rather than null.
        if (array != null) {
            int length = array.length();

            for(int i = 0; i < length; ++i) {
                JSONObject item = array.optJSONObject(i);
                DailyForecast daily = DailyForecast.fromJson(item);
                info.forecast.add(daily);
            }
        }

        return info;
    }

    public int getTempUnit() {
        return this.tempUnits;
    }

    public WeatherInfo getCurrent() {
        return this.currentConditions;
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * Returns the report's own list, so changes made by callers show up in this report.
     */
    public ArrayList<DailyForecast> getForecasts() {
        return this.forecast;
    }
}
