package com.norratix.store.watch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norratix.store.model.BaseInfo;

import java.util.ArrayList;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AnalogClock clock;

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
            ArrayList list = clock.watchData.getElements();
            if (list != null) {
                // Topmost element first
                for (int i = list.size() - 1; i >= 0; i--) {
                    BaseInfo mc = (BaseInfo) list.get(i);
                    if (mc != null && mc.getBounds() != null) {
                        boolean hit = mc.getBounds().contains(downX, downY);
                        if (mc.getAction() != 0 && hit) {
                            clock.handleAction(mc);
                            break;
                        }
                    }
                }
            }
        }
        return super.onSingleTapUp(e);
    }
}
