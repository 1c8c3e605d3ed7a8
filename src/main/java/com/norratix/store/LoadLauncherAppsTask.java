/*
 * Fills AppleDrawerService.appList on a background thread with every activity that answers MAIN
 * with the LAUNCHER category, in the order prioritizeApps returns, and then puts the clock apps
 * first. onPostExecute sets appsLoaded once the list is ready.
 */
package com.norratix.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.norratix.store.launcher.AppleDrawerService;

import java.util.ArrayList;
import java.util.List;

class LoadLauncherAppsTask
        extends
        AsyncTask<Void, Void, ArrayList>
{

    final AppleDrawerService service;

    LoadLauncherAppsTask(AppleDrawerService service) {
        this.service = service;
    }

    protected ArrayList loadLauncherApps(
            Void... params) {
        PackageManager pm = service.context.getPackageManager();
        List<ResolveInfo> list = null;
        Intent launchable = new Intent(
                Intent.ACTION_MAIN, null);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> launchableList = pm
                .queryIntentActivities(
                        launchable, 0);

        launchableList = service.prioritizeApps(launchableList);
        if (list == null) {
            list = launchableList;
        } else {
            list.addAll(launchableList);
        }
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            // Null entries in the prioritized list are skipped.
            if (info == null) {
                continue;
            }

            AppInfo appInfo = new AppInfo(
                    service.context, pm, info);
            if (appInfo != null) {
                // New entries are added to whatever appList already holds, because the list is not
                // cleared first.
                service.appList.add(appInfo);
            }
        }
        // Inserting at index 0 puts the clock apps ahead of all others; with 2 clock apps and 10
        // launcher apps, the clock apps take positions 0 and 1.
        service.appList.addAll(0, service.getClockApps(pm));
        return service.appList;
    }

    protected void onAppsLoaded(
            ArrayList apps) {

        service.appsLoaded = true;
    }

    @Override
    protected ArrayList doInBackground(
            Void[] params) {
        return loadLauncherApps(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        onAppsLoaded(result);
    }
}
