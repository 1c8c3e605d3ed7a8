/*
 * Holds an angle and the string resource id for its label, starting at 0 with
 * R.string.orientation_N until the setters change them.
 */
package com.norratix.store.model;

import com.norratix.clean.R;

public class OrientationInfo {

    float angle = 0f;
    int labelRes = R.string.orientation_N;

    public float getAngle() {
        return angle;
    }

    public void setAngle(final float angle) {
        this.angle = angle;
    }


    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {

        return this.labelRes;
    }
}
