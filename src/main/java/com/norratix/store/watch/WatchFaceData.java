/*
 * Holds one face's id and the element and complication lists that FaceResources loads for it. The
 * constructor prepares the face directory and then calls reload.
 */
package com.norratix.store.watch;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class WatchFaceData {

    private Drawable background, hourHand, minuteHand, secondHand;
    private String faceId = "default";
    private ArrayList elements = new ArrayList();
    private ArrayList complications = new ArrayList();

    public WatchFaceData(String id) {
        this.faceId = id;
        FaceResources.prepareFaceDir(FaceResources.getFaceDir(faceId));

        reload();
    }

    public void reload() {
        if (FaceResources.getFaceDir(faceId) == null) {
            background = null;
            hourHand = null;
            minuteHand = null;
            secondHand = null;
        } else {
            // complications stays the same list object across reloads, cleared here and handed to
            // loadElements, while elements is swapped for the list loadElements returns.
            complications.clear();
            elements = FaceResources.loadElements(faceId, complications);
        }
    }

    public ArrayList getElements() {
        return elements;
    }

    public ArrayList getComplications() {
        return complications;
    }

    public String getFaceId() {
        return faceId;
    }
}
