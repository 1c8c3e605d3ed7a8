package com.norratix.store;

import android.view.MotionEvent;

/**
 * Receives forwarded touch events. It returns nothing, so it cannot report an event as consumed.
 */
public interface TouchListener {

    /**
     * Gets called when touch detected.
     */
    public void dispatchTouch(MotionEvent event);
}
