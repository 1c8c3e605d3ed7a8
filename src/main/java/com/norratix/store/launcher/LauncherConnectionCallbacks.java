/*
 * Callbacks given to the launcher's apiClient; a(Bundle) sends a setting data map whose value
 * comes from Math.random(), so each send carries a new value, while a(int) does nothing.
 */
package com.norratix.store.launcher;

import android.os.Bundle;

import com.norratix.store.HealthSyncUtil;

class LauncherConnectionCallbacks implements com.google.android.gms.common.api.r {

    final LauncherService service;

    LauncherConnectionCallbacks(LauncherService service)
    {
        this.service = service;
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(Bundle bundle) {
        HealthSyncUtil.sendWearDataMap(this.service.apiClient, "/norratix/setting", "norratix_wearaday", "/init", Math.random() + "");
    }
}
