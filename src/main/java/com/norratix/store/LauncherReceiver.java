/*
 * Handles broadcasts for AppleDrawerService. Screen-off closes the sliding panel, and a package
 * being added or removed passes its name to updateAppList, with 0 for added and 1 for removed. Any
 * other action is only logged.
 */
package com.norratix.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norratix.store.launcher.AppleDrawerService;

class LauncherReceiver extends BroadcastReceiver {

    final AppleDrawerService service;

    LauncherReceiver(AppleDrawerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("", "---------- LauncherReceiver  :  action = " + action);
        if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
            // Reset the apps panel when the screen turns off
            service.slidingLayout.close();

        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
            // Package broadcasts carry a package: data URI, so the scheme-specific part is the
            // bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            service.updateAppList(packageName, 0);

        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            service.updateAppList(packageName, 1);
        }
    }
}
