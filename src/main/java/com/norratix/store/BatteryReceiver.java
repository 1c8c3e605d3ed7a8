/*
 * Handles three broadcast actions for BatteryListenerService. A battery change becomes a
 * percentage sent to updateBattery, and the two health actions release the health sensor and then
 * start it or stop it.
 */
package com.norratix.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.orhanobut.logger.Logger;

class BatteryReceiver extends BroadcastReceiver {

    final BatteryListenerService service;

    BatteryReceiver(BatteryListenerService service) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Multiplying before dividing keeps integer division from truncating to zero; level 45
            // with scale 50 gives 4500 / 50 = 90.
            int level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL)
                    * 100 / intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
            BatteryListenerService.updateBattery(service, level);

        } else if (action.equals("com.norratix.store.start.health")) {
            Logger.e("mySensorService start Health", "NORRATIX");
            // Both health actions call release first, so start and stop each begin from the same
            // released state.
            service.releaseHealthSensor();
            service.startHealthSensor();
        } else if (action.equals("com.norratix.store.stop.health")) {
            service.releaseHealthSensor();
            service.stopHealthSensor();
        }
    }
}
