/*
 * Turns system and app broadcasts into launcher actions: screen-off and the close-launcher action
 * close the sliding layout, package add and remove events update the app list, and the fixed-size
 * action and screen-on have no effect.
 */
package com.norratix.store.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class LauncherScreenReceiver extends BroadcastReceiver {

    final LauncherService service;


    LauncherScreenReceiver(LauncherService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(Intent.ACTION_SCREEN_OFF,action)) {
            this.service.hideLayout();
        }else if(TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)){
            // Package broadcasts carry a package: URI, so the scheme-specific part is the bare
            // name, e.g. package:com.example.app gives com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            this.service.onPackageAdded(packageName);
        }else if(TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action)){
            String packageName = intent.getData().getSchemeSpecificPart();
            this.service.onPackageRemoved(packageName);
        }else if(TextUtils.equals("com.norratix.store.fixedSize",action)){

        }else if(TextUtils.equals("com.norratix.store.closeLauncher",action)){

            this.service.slidingLayout.close();
         }
    }
}
