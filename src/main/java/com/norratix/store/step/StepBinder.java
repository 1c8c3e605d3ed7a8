/*
 * Binder that StepService.onBind returns, giving a bound client the service object itself.
 */
package com.norratix.store.step;

import android.os.Binder;

public class StepBinder extends Binder {

    final StepService service;

    StepBinder(StepService service) {
        this.service = service;
    }

    public StepService getService() {
        return service;
    }
}
