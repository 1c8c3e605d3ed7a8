/*
 * Plain holder for a city's id, names, code, abbreviation and time-zone id, with a static helper
 * that turns a millisecond UTC offset into text such as GMT+08:00. The code is kept in shortName
 * through setCode and getCode. setOffset and setTimezoneId write the same timezoneId field, so
 * whichever runs last wins.
 */
package com.norratix.store.model;

public class CityInfo {

    String id;
    String name;
    String displayName;
    String shortName;
    String abbreviation;
    String timezoneId;

    public CityInfo() {
    }

    //format GMT+08:00
    public static String formatOffset(boolean gmt, boolean colon, int offset) {
        boolean negative = false;
        // The input is in milliseconds and becomes whole minutes, dropping any seconds. Dividing
        // before negating means even Integer.MIN_VALUE negates without overflow.
        offset /= 60 * 1000;
        if (offset < 0) {
            negative = true;
            offset = -offset;
        }

        // A capacity of 9 fits the longest regular form, GMT+hh:mm.
        StringBuilder result = new StringBuilder(9);
        if (gmt) {
            result.append("GMT");
        }
        result.append(negative ? '-' : '+');
        // Example: 28800000 gives 480 minutes, hours 8 and minutes 0, so "GMT+08:00". -19800000
        // gives "-05:30" with gmt and colon off. Zero gives a plus sign.
        appendNumber(result, 2, offset / 60);
        if (colon) {
            result.append(':');
        }
        appendNumber(result, 2, offset % 60);
        return result.toString();
    }

    private static void appendNumber(StringBuilder buf, int count, int value) {
        String string = Integer.toString(value);
        // Pads with zeros up to count digits. A value already longer than count is appended whole,
        // for example 100 hours stays "100".
        for (int i = 0; i < count - string.length(); i++) {
            buf.append('0');
        }
        buf.append(string);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // the city code shown as the short name (e.g. BEJ)
    public String getCode() {
        return shortName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setCode(String code) {
        this.shortName = code;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getTimeZoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    // a GMT offset such as GMT+08:00 is itself a time-zone id
    public void setOffset(String offset) {
        this.timezoneId = offset;
    }
}
