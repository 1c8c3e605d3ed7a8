/*
 * Passes the service's current battery level to BatteryListenerService.updateBattery when the
 * Bundle overload of a is called; the int overload does nothing.
 */
package com.norratix.store;

import android.os.Bundle;

import com.google.android.gms.common.api.r;

class BatteryConnectionCallback implements r {

    final BatteryListenerService service;

    BatteryConnectionCallback(BatteryListenerService service) {
        this.service = service;
    }

    @Override
    public void a(final int cause) {
    }

    @Override
    public void a(final Bundle bundle) {
        BatteryListenerService.updateBattery(service, service.getBatteryLevel());
    }
}
