package com.norratix.store.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingReceiver extends BroadcastReceiver {

    final SettingService service;

    SettingReceiver(SettingService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // battery changes and com.norratix.store.fixedSize change nothing on the panel (as in ApolloStatusReceiver)
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // Only screen-off acts here: the panel closes, so it is not left open when the screen
            // comes back.
            this.service.slidingLayout.close();
        }
    }
}
