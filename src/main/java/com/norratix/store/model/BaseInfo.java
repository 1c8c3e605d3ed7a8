/*
 * Base of the element models: it keeps the shared layout and timing attributes and turns their
 * stored text into values at read time. Position, rotation, opacity, gyro and delay are stored as
 * strings so they can hold expressions. Their getters run them through resolveFloat, resolveLong,
 * resolveInt or resolveText on every call, so results can change between calls. Text that
 * FaceResources.isNumeric accepts is parsed directly; any other text goes through
 * DateTextFormatter.formatText and then ScriptEvaluator.evaluate with the AppContext instance.
 * Subclasses fill the fields from JSON through the setters, and some override alignment and
 * draw-type access.
 */
package com.norratix.store.model;

import android.graphics.Rect;
import android.text.TextUtils;

import com.norratix.store.AppContext;
import com.norratix.store.parser.DateTextFormatter;
import com.norratix.store.parser.ScriptEvaluator;
import com.norratix.store.watch.FaceResources;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class BaseInfo {
    private static final Pattern PATTERN = Pattern
            .compile("(\\$(\\w+)(=|!=|>|<|<=|>=)(\\w+)\\?([^:\\r\\n]*):([^$\\r\\n]*)\\$)");
    int action;
    int alignment;
    String opacity;
    String rotation;
    String x;
    String y;
    int display;
    int id;
    long interval = 1000;
    boolean lowPower;
    public boolean enabled;
    String type;
    int drawType;
    Rect bounds;
    int picId;
    String delayTime;
    String gyro;


    /**
     * gyro starts as "0" and delayTime as empty text, so getGyro and getDelayTime both resolve to
     * 0 until a parser sets them.
     */
    public BaseInfo() {
        display = 0;
        delayTime = "";
        action = 0;
        enabled = false;
        gyro = "0";
    }

    /**
     * The result is trimmed even when the key is missing, so the fallback must not be null in that
     * case.
     */
    public static String optTrimmedString(JSONObject data, String key, String fallback) {
        return data.optString(key, fallback).trim();
    }



    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "baseInfo = " + getId();
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setGyro(String gyro) {
        this.gyro = gyro;
    }

    public float getGyro() {
        return resolveFloat(gyro);
    }

    /**
     * Null or empty input gives 0. Non-numeric text is formatted and then evaluated, and the
     * output is parsed only if it is non-empty and numeric; otherwise the result stays 0. For
     * example, "12.5" is parsed straight to 12.5 with no evaluation.
     */
    public static float resolveFloat(String val) {
        float result = 0;
        String v = val;
        if (!TextUtils.isEmpty(v)) {
            if (FaceResources.isNumeric(v)) {
                result = Float.parseFloat(v);
            } else {
                v = DateTextFormatter.formatText(AppContext.getInstance(), v);
                v = ScriptEvaluator.evaluate(AppContext.getInstance(), v);
                if (!TextUtils.isEmpty(v) && FaceResources.isNumeric(v)) {
                    result = Float.parseFloat(v);
                }
            }
        }

        return result;
    }

    /**
     * Follows the same steps as resolveFloat but parses with Long.parseLong, and it also yields 0
     * for empty input or for evaluation output that is empty or not numeric.
     */
    public static long resolveLong(String val) {
        long result = 0;
        String v = val;
        if (!TextUtils.isEmpty(v)) {
            if (FaceResources.isNumeric(v)) {
                result = Long.parseLong(v);
            } else {
                v = DateTextFormatter.formatText(AppContext.getInstance(), v);
                v = ScriptEvaluator.evaluate(AppContext.getInstance(), v);
                if (!TextUtils.isEmpty(v) && FaceResources.isNumeric(v))
                    result = Long.parseLong(v);
            }
        }

        return result;
    }

    /**
     * Maps a display code to an int: "d" gives 2 and "b" gives 1. Null, empty, "db" and any other
     * text give 0; for example, the "bd" default used by ImageCondInfo yields 0.
     */
    public static int parseDisplayMode(String mode) {
        int display = 0;
        if (!(TextUtils.isEmpty(mode) || TextUtils.equals(mode, "db"))) {
            if (TextUtils.equals(mode, "d"))
                display = 2;
            else if (TextUtils.equals(mode, "b")) display = 1;

        }
        return display;
    }

    /**
     * Math.round rounds halves upward, so "2.5" gives 3 and "-2.5" gives -2. Non-numeric text goes
     * through resolveFloat, so it becomes 0 when evaluation produces no number.
     */
    public int parseRounded(String text, boolean flag) {
        int round;
        if (FaceResources.isNumeric(text)) {
            round = Math.round(Float.parseFloat(text));
        } else {
            round = Math.round(resolveFloat(text));
        }

        return round;
    }

    public int resolveInt(String s) {
        return parseRounded(s, false);
    }

    /**
     * Empty, numeric and FaceResources.isPlainValue text comes back unchanged. Other text is
     * formatted and then evaluated, and the evaluated result replaces it only when non-empty. A
     * failed evaluation therefore returns the formatted text, not the original.
     */
    public String resolveText(String origStr) {
        String s = null;
        if (TextUtils.isEmpty(origStr)) {
            s = origStr;
        } else if (FaceResources.isNumeric(origStr)) {
            s = origStr;
        } else if (FaceResources.isPlainValue(origStr)) {
            s = origStr;
        } else {
            s = DateTextFormatter.formatText(AppContext.getInstance(), origStr);
            String newStr = ScriptEvaluator.evaluate(AppContext.getInstance(), s);

            if (!TextUtils.isEmpty(newStr))
                s = newStr;
        }

        return s;
    }

    public long getInterval() {
        return interval;
    }

    public long getDelayTime() {
        return resolveLong(delayTime);
    }

    public void setLowPower(boolean lowPower) {
        this.lowPower = lowPower;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDrawType(int type) {
        drawType = type;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }


    public void setRotation(String value) {
        rotation = value;
    }

    public String getRotation() {
        return rotation;
    }

    public float getRotationValue() {
        return resolveFloat(rotation);
    }

    /**
     * Storing the int as decimal text lets int and expression positions share one field, and getX
     * reads both kinds through resolveInt.
     */
    public void setXValue(int value) {
        this.x = String.valueOf(value);
    }

    public void setX(int value) {
        setXValue(value);
    }

    public void setX(String x) {
        this.x = x;
    }

    /**
     * Re-resolved and rounded on every call, so an expression position can change from one call to
     * the next.
     */
    public int getX() {
        return resolveInt(x);
    }

    public void setYValue(int value) {
        this.y = String.valueOf(value);
    }

    public void setY(int value) {
        setYValue(value);
    }

    public void setY(String y) {
        this.y = y;
    }

    public int getY() {
        return resolveInt(y);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    /**
     * Returns text, not a number, after passing it through resolveText on every call; callers
     * convert it themselves.
     */
    public String getOpacity() {
        return resolveText(opacity);
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }


}
