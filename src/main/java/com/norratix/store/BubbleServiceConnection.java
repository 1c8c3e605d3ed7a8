/*
 * Connects StepBubbleService to the step service. On connect it unwraps the StepBinder, stores the
 * service, attaches the bubble's step listener and starts it. On disconnect it only clears the
 * stored reference.
 */
package com.norratix.store;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norratix.store.step.StepBinder;

class BubbleServiceConnection implements ServiceConnection {

    final StepBubbleService service;

    BubbleServiceConnection(StepBubbleService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name,
                                   IBinder binder) {
        // The cast needs the bound service to return a StepBinder, and the listener is set before
        // start() is called.
        service.stepService = ((StepBinder) binder).getService();
        service.stepService.setStepListener(service.stepListener);
        service.stepService.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.stepService = null;
    }
}
