/*
 * Image element built from JSON by parseImage, with size, hash, rotation range, definition, picker
 * and zoom settings on top of BaseInfo. It can also hold a list of picture names taken from the
 * backtick-separated pic_list value, and getCurrentPic moves through that list one entry per call,
 * wrapping back to the start. Width and height are stored as text and resolved through
 * BaseInfo.resolveInt on every read, whether they were set from an int or from a string.
 */
package com.norratix.store.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ImageInfo extends BaseInfo {
    boolean facer;
    String width;
    String height;
    String hash;
    /**
     * Holds the name returned by the last getCurrentPic call. It starts empty, so the first call
     * picks index 0.
     */
    private String currentPic = "";
    int from;
    int to;
    String rotationText;
    int clockwise;
    String definition = "";
    String imgPicker = "";
    boolean zoom = true;
    HashMap extras = new HashMap();
    /**
     * Filled by splitPicList, which appends to it without clearing.
     */
    ArrayList<String> picList = new ArrayList<String>();

    public boolean isFacer() {

        return this.facer;

    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    // Appends each part of the text to picList; null if the separator is absent
    private ArrayList<String> splitPicList(String text, String separator) {
        ArrayList<String> list;
        // Text without a backtick, such as "a.png", adds nothing. "a`b`" adds a and b, because
        // String.split drops trailing empty strings.
        if (!TextUtils.isEmpty(text) && text.contains(separator)) {
            String[] parts = text.split(separator);
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                this.picList.add(part);
            }
            list = this.picList;
        } else {
            list = null;
        }
        return list;
    }

    public ImageInfo() {
    }

    /**
     * Missing x and y stay empty text, width and height default to "320", and display is read as a
     * plain int. The list returned by splitPicList is not needed here, because the call already
     * fills picList.
     */
    public static ImageInfo parseImage(JSONObject json) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setId(json.optInt("id", 0));
        imageInfo.setHash(json.optString("hash", ""));
        imageInfo.setAlignment(json.optInt("alignment", 0));
        imageInfo.setHeight(json.optString("height", "320"));
        imageInfo.setWidth(json.optString("width", "320"));
        imageInfo.setRotation(json.optString("r", "0"));
        imageInfo.setOpacity(json.optString("opacity", "100"));
        imageInfo.setType(json.optString("type", "image"));
        imageInfo.setX(json.optString("x", ""));
        imageInfo.setY(json.optString("y", ""));
        imageInfo.setLowPower(json.optBoolean("low_power", false));
        imageInfo.setFrom(json.optInt("from", 0));
        imageInfo.setTo(json.optInt("to", 0));
        imageInfo.setClockwise(json.optInt("clockwise", 1));
        imageInfo.setFacer(json.optBoolean("facer", false));
        imageInfo.setInterval(json.optLong("interval", 1000));
        imageInfo.setDefinition(json.optString("definition", ""));
        imageInfo.setImgPicker(json.optString("img_picker", ""));
        imageInfo.setZoom(json.optBoolean("zoom", true));
        imageInfo.setDisplay(json.optInt("display", 0));
        imageInfo.setDrawType(json.optInt("draw_type", 0));
        imageInfo.splitPicList(json.optString("pic_list", ""), "`");
        imageInfo.setGyro(json.optString("gyro", "0"));
        imageInfo.setDelayTime(json.optString("delay_time", "0"));
        imageInfo.setAction(json.optInt("action", 0));
        return imageInfo;
    }

    @Override
    public void setAlignment(int alignment) {

        this.alignment = alignment;

    }

    @Override
    public int getAlignment() {

        return this.alignment;

    }


    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public void setFacer(boolean facer) {

        this.facer = facer;
    }

    /**
     * Writes the same field as setWidth and setWidthText, so whichever setter is called last wins.
     */
    public void setWidthFromInt(int width) {
        setWidthText(String.valueOf(width));

    }


    public void setHeightFromInt(int height) {
        setHeightText(String.valueOf(height));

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

    public void setImgPicker(String imgPicker) {
        this.imgPicker = imgPicker;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }


    public void setWidth(String width) {
        this.width = width;
    }


    /**
     * Returns the index after the entry equal to pic, wrapping to 0 past the end; a null, empty or
     * unlisted name gives 0. With [a,b,c], "b" gives 2 and "c" gives 0. The loop keeps going after
     * a match, so with duplicate names the last one decides.
     */
    public int indexOfNextPic(String pic) {
        int index = 0;

        if (!TextUtils.isEmpty(pic)) {
            int size = this.picList.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(this.picList.get(i), pic)) {
                    int j = i + 1;
                    index = j;
                    if (j >= size) {
                        index = 0;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Changes state on every call: with [a,b], successive calls return a, b, a. With an empty
     * list, currentPic keeps its value, which starts empty.
     */
    public String getCurrentPic() {
        int index = indexOfNextPic(this.currentPic);

        if (this.picList.size() > index) {
            this.currentPic = this.picList.get(index);

        }

        return this.currentPic;
    }


    public void setWidthText(String width) {
        this.width = width;
    }


    public void setHeight(String height) {
        this.height = height;
    }

    public boolean isZoom() {
        return zoom;
    }

    public String getImgPicker() {
        return imgPicker;
    }

    public void setHeightText(String height) {
        this.height = height;
    }

    public String getDefinition() {
        return definition;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getWidthValue() {
        return resolveInt(width);
    }

    public int getHeightValue() {
        return resolveInt(height);
    }

    public String getHash() {
        return hash;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getClockwise() {
        return clockwise;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "alignment=" + alignment +
                ", width=" + width +
                ", height=" + height +
                ", r='" + rotationText + '\'' +
                ", hash='" + hash + '\'' +
                ", fromRegion=" + from +
                ", toRegino=" + to +
                ", clockWise=" + clockwise +
                ", facer=" + facer +
                ", definition='" + definition + '\'' +
                ", imgPicker='" + imgPicker + '\'' +
                ", isZoom=" + zoom +
                '}';
    }
}
