package com.norratix.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * A launchable activity as the launcher drawers show it.
 */
public class AppInfo {

    public CharSequence title;
    public Drawable icon;
    public Intent intent;
    public ComponentName component;

    public AppInfo(Context context, PackageManager pm, ResolveInfo info) {
        ActivityInfo activity = info.activityInfo;
        component = new ComponentName(activity.applicationInfo.packageName, activity.name);
        title = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        // started from the launcher's services, so in a task of its own
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
