/*
 * One text element of a face layout: content, font, colours, size, transform and date format, plus
 * placement and timing values set through inherited setters. fromJson fills every value from a
 * JSON object and supplies a default for each missing key. Some getters pass the raw strings
 * through inherited helpers: text through resolveText when drawType is 2, font size through
 * parseRounded and transform through resolveFloat.
 */
package com.norratix.store.model;

import android.graphics.Typeface;

import org.json.JSONObject;

public class FaceText extends BaseInfo {
    boolean bold;
    String bgColor;
    String fontColor;
    String fontSize;
    int fontFamily;
    String text;
    String transform;
    boolean italic;
    String fontName = "";
    Typeface typeface = null;
    String dateFormat = "";
    @Override
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    @Override
    public int getAlignment() {
        return this.alignment;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setFontFamily(int fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getText() {
        // Any drawType other than 2 returns the stored text unchanged. On an instance built with
        // new FaceText() and no setText call, that is null, while fromJson stores "" instead.
        return this.getDrawType() == 2 ? resolveText(this.text) : this.text;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public FaceText() {
    }

    public boolean isItalic() {
        return this.italic;
    }

    public static FaceText fromJson(JSONObject object) {
        FaceText faceText = new FaceText();
        faceText.setId(object.optInt("id", 0));
        faceText.setAlignment(object.optInt("alignment", 0));
        faceText.setText(object.optString("text", ""));
        faceText.setItalic(object.optBoolean("italic", false));
        // Colours stay as strings. The bgcolor default has eight hex digits and the color default
        // has six.
        faceText.setBgColor(object.optString("bgcolor", "#ffffffff"));
        // The size is read through optTrimmedString with a default of "14" and is stored as a
        // string until getFontSizeInt converts it.
        faceText.setFontSize(optTrimmedString(object, "size", "14"));
        faceText.setTransform(object.optString("transform", "0"));
        faceText.setBold(object.optBoolean("bold", false));
        faceText.setFontColor(object.optString("color", "#ffffff"));
        faceText.setFontFamily(object.optInt("font_family", 0));
        // Rotation, opacity, x, y, gyro and delay_time are kept as strings. x and y default to the
        // empty string, and the others default to "0", except opacity, which defaults to "100".
        faceText.setRotation(object.optString("r", "0"));
        faceText.setOpacity(object.optString("opacity", "100"));
        faceText.setType(object.optString("type", "text"));
        faceText.setX(object.optString("x", ""));
        faceText.setY(object.optString("y", ""));
        // The font_hash key fills fontName.
        faceText.setFontName(object.optString("font_hash", ""));
        // low_power defaults to true, while italic and bold default to false.
        faceText.setLowPower(object.optBoolean("low_power", true));
        faceText.setDateFormat(object.optString("dateformat", ""));
        faceText.setInterval(object.optLong("interval", 1000));
        faceText.setDisplay(object.optInt("display", 0));
        // draw_type defaults to 0, so getText returns the raw text unless the JSON sets 2.
        faceText.setDrawType(object.optInt("draw_type", 0));
        faceText.setGyro(object.optString("gyro", "0"));
        faceText.setDelayTime(object.optString("delay_time", "0"));
        faceText.setAction(object.optInt("action", 0));
        return faceText;
    }

    public int getFontSizeInt() {
        // The stored size string is parsed on every call rather than cached.
        return parseRounded(fontSize, false);
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public float getTransformValue() {
        return resolveFloat(this.transform);
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isBold() {
        return this.bold;
    }

    @Override
    public String toString() {
        // The label says TextInfo. Among the inherited values, only x, y and alignment are
        // included.
        return "TextInfo{x=" + this.x + "',y=" + this.y + "',alignment=" + this.alignment + ", text='" + this.text + '\'' + ", italic=" + this.italic + ", bgColor='" + this.bgColor + '\'' + ", fontSize=" + this.fontSize + ", transform=" + this.transform + ", bold=" + this.bold + ", fontColor='" + this.fontColor + '\'' + ", fontFamily=" + this.fontFamily + ", fontName='" + this.fontName + "', dateformat='" + this.dateFormat + "'}";
    }

    public String getFontColor() {
        return this.fontColor;
    }

    public String getFontName() {
        return this.fontName;
    }

    public String getDateFormat() {
        return this.dateFormat;
    }
}
