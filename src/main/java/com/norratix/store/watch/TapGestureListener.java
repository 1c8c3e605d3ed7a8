/*
 * Gesture listener that maps a single tap on an AnalogClock to one face element's action. onDown
 * records the touch point, and onSingleTapUp tests that point against each element's bounds,
 * passing the first actionable hit to clock.handleAction.
 */
package com.norratix.store.watch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norratix.store.model.BaseInfo;

import java.util.ArrayList;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AnalogClock clock;

    /**
     * Touch position from onDown, truncated to whole pixels; onSingleTapUp tests against these
     * values rather than the coordinates of the up event.
     */
    int downX, downY;

    TapGestureListener(AnalogClock clock) {
        this.clock = clock;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downX = (int) e.getX();
        downY = (int) e.getY();
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clock.watchData != null) {
            ArrayList elements = clock.watchData.getElements();
            if (elements != null) {
                // Topmost element first
                for (int i = elements.size() - 1; i >= 0; i--) {
                    BaseInfo element = (BaseInfo) elements.get(i);
                    if (element != null && element.getBounds() != null) {
                        boolean hit = element.getBounds().contains(downX, downY);
                        // An element with action 0 is skipped even when hit, so the tap falls
                        // through to the element beneath it.
                        if (element.getAction() != 0 && hit) {
                            clock.handleAction(element);
                            break;
                        }
                    }
                }
            }
        }
        return super.onSingleTapUp(e);
    }
}
