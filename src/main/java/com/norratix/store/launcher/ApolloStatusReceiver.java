/*
 * Handles battery, screen-off and the app's fixed-size broadcasts; the battery branch turns the
 * raw level into a percentage, while the other branches change no state.
 */
package com.norratix.store.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.norratix.clean.R;

class ApolloStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_BATTERY_CHANGED)){

            int batteryLevel = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
            int scale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
            // Integer percentage: level 45 on scale 50 gives 45 * 100 / 50 = 90, and the division
            // truncates toward zero.
            int curPower = batteryLevel * 100 / scale;
        }else if(action.equals(Intent.ACTION_SCREEN_OFF)){

        }else if("com.norratix.store.fixedSize".equals(action)){

            int id = intent.getIntExtra("id",0);
            if(id == R.id.content){

            }
        }
    }
}
