/*
 * Conditional image element that adds width, height, image hash, a from/to range, direction, and a
 * condition grid and value to the BaseInfo attributes; parseImageCond fills it from JSON. Width
 * and height are stored as text and resolved through BaseInfo.resolveInt on every read. The draw
 * type lives in condDrawType, apart from the inherited drawType field, because setDrawType and
 * getDrawType are overridden to use it.
 */
package com.norratix.store.model;

import org.json.JSONObject;

public class ImageCondInfo extends BaseInfo {
    String condGrid;
    String condValue;
    int from;
    String height;
    String hash;
    String width;
    int to;
    int clockwise;
    int condDrawType;

    public ImageCondInfo() {
    }

    /**
     * The defaults differ from ImageInfo: alignment 4, a 40 by 40 size, type image_cond, and empty
     * x and y text. Display is read as a letter code through BaseInfo.parseDisplayMode, so the
     * default "bd" becomes 0.
     */
    public static ImageCondInfo parseImageCond(JSONObject jsonObject) {
        ImageCondInfo imageCondInfo = new ImageCondInfo();
        imageCondInfo.setId(jsonObject.optInt("id", 0));
        imageCondInfo.setHash(jsonObject.optString("hash", ""));
        imageCondInfo.setAlignment(jsonObject.optInt("alignment", 4));
        imageCondInfo.setWidth(jsonObject.optString("width", "40"));
        imageCondInfo.setHeight(jsonObject.optString("height", "40"));
        imageCondInfo.setX(jsonObject.optString("x", ""));
        imageCondInfo.setY(jsonObject.optString("y", ""));
        imageCondInfo.setRotation(jsonObject.optString("r", "0"));
        imageCondInfo.setOpacity(jsonObject.optString("opacity", "100"));
        imageCondInfo.setType(jsonObject.optString("type", "image_cond"));
        imageCondInfo.setLowPower(jsonObject.optBoolean("low_power", false));
        imageCondInfo.setFrom(jsonObject.optInt("from", 0));
        imageCondInfo.setTo(jsonObject.optInt("to", 0));
        imageCondInfo.setClockwise(jsonObject.optInt("clockwise", 1));
        // This call goes to the overriding setDrawType, so the inherited drawType field stays 0
        // and only getDrawType here reflects draw_type.
        imageCondInfo.setDrawType(jsonObject.optInt("draw_type", 0));
        imageCondInfo.setCondGrid(jsonObject.optString("cond_grid", ""));
        imageCondInfo.setCondValue(jsonObject.optString("cond_value", ""));
        imageCondInfo.setDisplay(BaseInfo.parseDisplayMode(jsonObject.optString("display", "bd")));
        imageCondInfo.setGyro(jsonObject.optString("gyro", "0"));
        imageCondInfo.setDelayTime(jsonObject.optString("delay_time", "0"));
        imageCondInfo.setAction(jsonObject.optInt("action", 0));
        return imageCondInfo;
    }

    @Override
    public void setAlignment(int alignment) {

        this.alignment = alignment;
    }

    @Override
    public int getAlignment() {

        return this.alignment;

    }

    @Override
    public void setDrawType(int drawType) {
        this.condDrawType = drawType;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setClockwise(int clockwise) {
        this.clockwise = clockwise;
    }

    @Override
    public int getDrawType() {
        return condDrawType;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Resolved on every call; text that neither parses nor evaluates to a number gives 0.
     */
    public int getWidthValue() {

        return resolveInt(width);

    }

    public void setCondGrid(String condGrid) {
        this.condGrid = condGrid;
    }

    public void setCondValue(String condValue) {
        this.condValue = condValue;
    }


    public int getHeightValue() {
        return resolveInt(height);
    }

    public String getHash() {
        return hash;
    }

    public String getCondGrid() {
        return condGrid;
    }

    public String getCondValue() {
        return condValue;
    }

}
