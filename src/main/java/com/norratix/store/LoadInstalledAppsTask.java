/*
 * Scans every installed application on a background thread and keeps those without the system
 * flag. For each one it attaches the icon as Base64 text of the bytes from bitmapToBytes, marks it
 * wear-launchable, sends it through StepBubbleService.sendAppManageInfo and adds it to the
 * returned list. manageSyncing is true from the start of the scan until onPostExecute clears it on
 * the main thread.
 */
package com.norratix.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Base64;

import com.norratix.store.model.AppManageInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

class LoadInstalledAppsTask extends AsyncTask<Void, Void, List> {

    private Context context;
    final StepBubbleService service;

    public LoadInstalledAppsTask(StepBubbleService service, Context context) {
        this.service = service;
        this.context = context;
    }

    protected List loadInstalledApps(Void... params) {
        // Set on the worker thread and cleared only by onPostExecute, so a cancelled task leaves
        // the flag true.
        service.manageSyncing = true;
        List<AppManageInfo> appManageList = new ArrayList<>();
        List<ApplicationInfo> installedApps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        appManageList.clear();
        for (ApplicationInfo info : installedApps) {
            // The mask is 0 only for apps without FLAG_SYSTEM; updated system apps still carry
            // that flag, so they are skipped too.
            int masked = info.flags & ApplicationInfo.FLAG_SYSTEM;
            if (masked == 0) {
                // not a system package
                AppManageInfo appInfo = new AppManageInfo(context, info, false);
                Drawable drawable;
                try {
                    drawable = context.getPackageManager().getApplicationIcon(appInfo.getPackageName());
                    Bitmap bmp = service.drawableToBitmap(drawable);

                    final byte[] bytes = service.bitmapToBytes(bmp);
                    String icon = Base64.encodeToString(bytes, Base64.DEFAULT);
                    Logger.e("DownloadAppFragment img string:" + icon, "NORRATIX");
                    appInfo.setIcon(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                appInfo.setWearLaunchable(true);
                appInfo.setLaunchable(false);
                Logger.t("DownloadAppFragment").e(" wear send appinfo name:" + appInfo.getPackageName(), "NORRATIX");
                // Each app is sent as soon as it is built, so the receiver gets them one at a
                // time, not as one list.
                service.sendAppManageInfo(appInfo);
                appManageList.add(appInfo);
            }
        }
        Logger.e("DownloadAppFragment appManageList size:" + appManageList.size(), "NORRATIX");
        return appManageList;
    }

    protected void onAppsLoaded(List appManageList) {
        service.manageSyncing = false;
    }

    @Override
    protected List doInBackground(Void[] params) {
        return loadInstalledApps(params);
    }

    @Override
    protected void onPostExecute(List result) {
        onAppsLoaded(result);
    }
}
