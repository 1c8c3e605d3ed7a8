package com.norratix.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class LoadLauncherAppsTask
        extends
        AsyncTask<Void, Void, ArrayList>
{

    final LauncherService service;

    LoadLauncherAppsTask(LauncherService service) {
        this.service = service;
    }

    protected ArrayList loadLauncherApps(
            Void... params) {
        PackageManager pm = service.context.getPackageManager();
        List<ResolveInfo> list = LauncherService.loadSpecialApps(
                service, pm);
        Intent launchable = new Intent(
                Intent.ACTION_MAIN, null);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> launchableList = pm
                .queryIntentActivities(
                        launchable, 0);

        launchableList = LauncherService.loadLaunchableApps(
                service, launchableList);
        if (list == null) {
            list = launchableList;
        } else {
            list.addAll(launchableList);
        }
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info == null) {
                continue;
            }

            AppInfo appInfo = new AppInfo(
                    service.context, pm, info);
            if (appInfo != null) {
                service.apps.add(appInfo);
            }
        }
        return service.apps;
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
