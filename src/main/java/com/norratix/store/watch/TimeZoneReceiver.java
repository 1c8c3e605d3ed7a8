/*
 * Receiver that applies the time zone named in the broadcast's "time-zone" extra to the clock's
 * calendar, then refreshes the clock's time and redraws it.
 */
package com.norratix.store.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.TimeZone;

class TimeZoneReceiver extends BroadcastReceiver {
    final AnalogClock clock;
    TimeZoneReceiver(AnalogClock clock) {
        this.clock = clock;
    }
    @Override public void onReceive(Context context, Intent intent) {
        clearAbortBroadcast();
        if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            String tz = intent.getStringExtra("time-zone");
            clock.calendar.setTimeZone(TimeZone.getTimeZone(tz));
        }
        // Runs for every action this receiver gets, not only for time zone changes.
        clock.updateTime();
        clock.invalidate();
    }
}
