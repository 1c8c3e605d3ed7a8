/*
 * Hides whichever view is touched by setting it to GONE, and returns true so the touch event
 * counts as consumed.
 */
package com.norratix.store;

import android.view.MotionEvent;
import android.view.View;

import com.norratix.store.launcher.AppleDrawerService;

class HideOnTouchListener implements View.OnTouchListener {

    final AppleDrawerService service;

    HideOnTouchListener(AppleDrawerService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setVisibility(View.GONE);
        return true;
    }
}
