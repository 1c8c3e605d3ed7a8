/*
 * Watches display state on behalf of one activity and turns each change into a
 * DisplayStateListener callback. attach builds a monitor bound to the activity, registers it for
 * application-wide activity lifecycle callbacks, and then calls onActivityCreated itself so the
 * display listener starts at once. onDisplayChanged maps the display state to screenOff, screenDim
 * or awake, and onDisplayRemoved reports watchFaceRemoved. When the bound activity is destroyed,
 * both registrations are undone.
 */
package com.norratix.store.watch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

class DisplayStateMonitor
        implements Application.ActivityLifecycleCallbacks, DisplayManager.DisplayListener {
    private final DisplayManager displayManager;
    private final DisplayStateListener listener;
    /**
     * The activity this monitor belongs to; onActivityDestroyed compares against it by identity so
     * that destroying another activity in the application leaves the monitor registered.
     */
    private Activity activity;

    public DisplayStateMonitor( DisplayManager displayManager,
                                DisplayStateListener listener) {
        this.displayManager = displayManager;
        this.listener = listener;
    }

    static void attach(Activity activity, Bundle savedInstanceState, DisplayStateListener listener) {
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        DisplayStateMonitor monitor = new DisplayStateMonitor(displayManager, listener);
        monitor.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(monitor);
        // Invoked directly so the display listener is registered now rather than waiting for a
        // lifecycle callback.
        monitor.onActivityCreated(activity, savedInstanceState);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A null handler means display events are delivered on the looper of the thread making
        // this call.
        displayManager.registerDisplayListener(this, null);
    }

    @Override public void onActivityDestroyed(Activity activity) {
        if (activity != this.activity)
            return;
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        displayManager.unregisterDisplayListener(this);
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onDisplayAdded(int displayId) {
    }

    @Override public void onDisplayChanged(int displayId) {
        // getDisplay returns null once the display no longer exists, and that case is reported as
        // screen off.
        Display display = displayManager.getDisplay(displayId);
        if (display == null)
            listener.screenOff();
        else {
            // Both doze states map to dim; any other state, including on and unknown, counts as
            // awake.
            switch (display.getState()) {
                case Display.STATE_OFF:
                    listener.screenOff();
                    break;
                case Display.STATE_DOZE:
                case Display.STATE_DOZE_SUSPEND:
                    listener.screenDim();
                    break;
                default:
                    listener.awake();
                    break;
            }
        }
    }

    @Override public void onDisplayRemoved(int displayId){
        listener.watchFaceRemoved();
    }
}
