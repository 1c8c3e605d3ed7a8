/*
 * Shape element with stroke, colour, radius, sides and an arc range, filled from JSON by
 * parseShape on top of BaseInfo. Width, height and radius are stored as text and resolved through
 * BaseInfo.resolveInt on every read. For shape types 0 and 4, getRadiusValue falls back to half
 * the width when no usable radius is given, and getColor substitutes a fixed colour string for an
 * empty one.
 */
package com.norratix.store.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ShapeInfo extends BaseInfo {


    int strokeSize;
    String color;
    int shapeOpt;
    String radius;
    int shapeType;
    int sides;
    String width;
    String height;

    float startDegrees;
    float maxDegrees;
    boolean useCenter;


    /**
     * low_power is read with the no-default optBoolean, so a missing key gives false. The degree
     * values arrive as doubles and are narrowed to float. Other defaults are a 40 by 40 size,
     * radius "40", 6 sides, a 0 to 360 range, center true and alignment 4.
     */
    public static ShapeInfo parseShape(JSONObject jsonObject) {
        ShapeInfo shapeInfo = new ShapeInfo();
        shapeInfo.setId(jsonObject.optInt("id", 0));
        shapeInfo.setType(jsonObject.optString("type", "shape"));
        shapeInfo.setHeight(jsonObject.optString("height", "40"));
        shapeInfo.setWidth(jsonObject.optString("width", "40"));
        shapeInfo.setStrokeSize(jsonObject.optInt("stroke_size", 5));
        shapeInfo.setColor(jsonObject.optString("color", "#808080"));
        shapeInfo.setRotation(jsonObject.optString("r", "0"));
        shapeInfo.setShapeOpt(jsonObject.optInt("shape_opt", 0));
        shapeInfo.setOpacity(jsonObject.optString("opacity", "100"));
        shapeInfo.setRadius(jsonObject.optString("radius", "40"));
        shapeInfo.setShapeType(jsonObject.optInt("shape_type", 0));
        shapeInfo.setX(jsonObject.optString("x", ""));
        shapeInfo.setY(jsonObject.optString("y", ""));
        shapeInfo.setSides(jsonObject.optInt("sides", 6));
        shapeInfo.setLowPower(jsonObject.optBoolean("low_power"));
        shapeInfo.setInterval(jsonObject.optLong("interval", 1000));
        shapeInfo.setDisplay(jsonObject.optInt("display", 0));
        shapeInfo.setStartDegrees((float) jsonObject.optDouble("start_degree", 0));
        shapeInfo.setMaxDegrees((float) jsonObject.optDouble("max_degree", 360));
        shapeInfo.setUseCenter(jsonObject.optBoolean("center", true));
        shapeInfo.setDrawType(jsonObject.optInt("draw_type", 0));
        shapeInfo.setAlignment(jsonObject.optInt("alignment", 4));
        shapeInfo.setGyro(jsonObject.optString("gyro", "0"));
        shapeInfo.setDelayTime(jsonObject.optString("delay_time", "0"));
        shapeInfo.setAction(jsonObject.optInt("action", 0));
        return shapeInfo;
    }


    public void setStartDegrees(float startDegrees) {
        this.startDegrees = startDegrees;
    }

    @Override
    public void setAlignment(int alignment) {

        this.alignment = alignment;

    }

    @Override
    public int getAlignment() {

        return this.alignment;

    }


    public void setMaxDegrees(float maxDegrees) {
        this.maxDegrees = maxDegrees;
    }

    public void setUseCenter(boolean useCenter) {
        this.useCenter = useCenter;
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
    }


    public void setShapeOpt(int shapeOpt) {
        this.shapeOpt = shapeOpt;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;

    }

    public void setSides(int sides) {
        this.sides = sides;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setColor(String color) {
        this.color = color;
    }


    public float getStartDegrees() {
        return startDegrees;
    }

    public float getMaxDegrees() {
        return maxDegrees;
    }

    public boolean isUseCenter() {
        return useCenter;
    }

    public int getWidthValue() {
        return resolveInt(width);
    }

    public int getHeightValue() {
        return resolveInt(height);
    }

    public int getRadiusValue() {
        // && binds tighter than ||, so the stored radius is used when it is anything but null,
        // empty, "0" or "(0)*0.625", or when shapeType is neither 0 nor 4. Otherwise half the
        // resolved width is returned using integer division. For example, type 0 with radius "0"
        // and width "41" gives 20, while type 1 with radius "0" gives resolveInt("0").
        return !TextUtils.isEmpty(getRadius()) && !TextUtils.equals(getRadius(), "0") && !TextUtils.equals(getRadius(), "(0)*0.625") || getShapeType() != 0 && getShapeType() != 4 ? resolveInt(radius) : getWidthValue() / 2;
    }


    public String getRadius() {
        return radius;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public String getColor() {
        // A null or empty colour falls back to "#ff000000"; any other text is returned as stored,
        // without resolving.
        return TextUtils.isEmpty(color) ? "#ff000000" : color;
    }

    public int getShapeOpt() {
        return shapeOpt;
    }

    public int getShapeType() {
        return shapeType;
    }

    @Override
    public String toString() {
        return "ShapeInfo{" +
                "strokeSize=" + strokeSize +
                ", color='" + color + '\'' +
                ", shapeOpt=" + shapeOpt +
                ", radius=" + radius +
                ", shapeType=" + shapeType +
                ", sides=" + sides +
                ", width=" + width +
                ", height=" + height +
                ", startDegrees=" + startDegrees +
                ", maxDegrees=" + maxDegrees +
                ", useCenter=" + useCenter +
                ", picId=" + picId +
                '}';
    }
}
