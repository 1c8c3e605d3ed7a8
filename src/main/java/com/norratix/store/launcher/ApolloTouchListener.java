/*
 * Implements the project's touch-listener interface for the Apollo view service, keeping a service
 * reference but leaving every dispatched motion event unhandled.
 */
package com.norratix.store.launcher;

import android.view.MotionEvent;

import com.norratix.store.TouchListener;

class ApolloTouchListener implements TouchListener {


    final ApolloViewService service;

    ApolloTouchListener(ApolloViewService service)
    {
        this.service = service;
    }

    @Override
    public void dispatchTouch(MotionEvent motionEvent) {
    }
}
