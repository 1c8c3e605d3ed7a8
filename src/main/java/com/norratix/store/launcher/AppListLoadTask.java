/*
 * Loads the launcher's app list off the main thread and enables the sliding layout once it is
 * ready. doInBackground fills the service's shared appList with launcher activities in priority
 * order and then puts clock shortcut entries in front; onPostExecute, run on the main thread,
 * marks the apps loaded and turns the layout on.
 */
package com.norratix.store.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.norratix.store.AppInfo;

import java.util.ArrayList;
import java.util.List;

class AppListLoadTask extends AsyncTask<Void, String, ArrayList> {

    final LauncherService service;

    AppListLoadTask(LauncherService service) {
        this.service = service;
    }

    protected ArrayList loadInstalledApps(Void... params) {
        PackageManager pm = service.context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppList = pm.queryIntentActivities(mainIntent, 0);
        pkgAppList = service.prioritizeApps(pkgAppList);
        for (int i = 0; i < pkgAppList.size(); ++i) {
            ResolveInfo ri = pkgAppList.get(i);
            if (ri == null)
                continue;
            AppInfo newInfo = new AppInfo(service.context, pm, ri);
            if (newInfo != null) {
                service.appList.add(newInfo);
            }
        }

        // Must run after the loop: getClockApps drops any entry sharing a clock app's package,
        // then the clock entries go in at index 0.
        service.appList.addAll(0, service.getClockApps(pm));
        return service.appList;
    }

    protected void onAppsLoaded(ArrayList result) {
        service.appsLoaded = true;
        service.enableLayout();
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadInstalledApps(params);
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        onAppsLoaded(result);
    }

}
