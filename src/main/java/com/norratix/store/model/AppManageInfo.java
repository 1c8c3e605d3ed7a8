/*
 * Holds one installed application's details for an app-management list and turns them into a JSON
 * string. The constructor reads the package name, display label and system flag from an
 * ApplicationInfo through the PackageManager. It then records whether the package has a launch
 * intent, storing the answer in one of two flags chosen by the isMobile argument. The icon is set
 * afterwards through its setter, and toJsonString writes every field, icon and both size fields
 * included, under fixed keys.
 */
package com.norratix.store.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppManageInfo {

    private String icon;

    /**
     * isMobile is a boxed Boolean that is unboxed at the if, so passing null throws
     * NullPointerException.
     */
    public AppManageInfo(Context context, ApplicationInfo info, Boolean isMobile) {

        PackageManager pm = context.getPackageManager();
        packageName = info.packageName;
        label = info.loadLabel(pm).toString();
        // FLAG_SYSTEM is a single bit of the flags mask, and masking then comparing with zero
        // tests only that bit.
        systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        // Each instance fills only one of the two launchable flags. The other keeps its false
        // default unless its setter is called later.
        if (isMobile) {
            isLaunchable = context.getPackageManager()
                    .getLaunchIntentForPackage(info.packageName) != null;
        } else {
            isWearLaunchable = context.getPackageManager()
                    .getLaunchIntentForPackage(info.packageName) != null;

        }

    }

    private boolean isLaunchable = false;
    private boolean systemApp;
    private boolean isWearLaunchable = false;
    private String label;//应用程序的名字
    /**
     * Both sizes start at -1, and toJsonString writes them out unchanged.
     */
    private long mobileSize = -1;
    private String packageName;//包名
    private long wearSize = -1;

    /**
     * If any put throws JSONException, the stack trace is printed and null is returned instead of
     * a partial string. A null label or icon leaves its key out, because JSONObject.put with a
     * null value removes the mapping.
     */
    public static String toJsonString(AppManageInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isLaunchable", info.isLaunchable());
            jsonObject.put("isSystemApp", info.isSystemApp());
            jsonObject.put("isWearLaunchable", info.isWearLaunchable());
            jsonObject.put("label", info.getLabel());
            jsonObject.put("mobileSize", info.getMobileSize());
            jsonObject.put("packageName", info.getPackageName());
            jsonObject.put("wearSize", info.getWearSize());
            jsonObject.put("icon", info.getIcon());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLaunchable(boolean isLaunchable) {

        this.isLaunchable = isLaunchable;

    }

    public void setWearLaunchable(boolean isWearLaunchable) {

        this.isWearLaunchable = isWearLaunchable;

    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public boolean isLaunchable() {
        return isLaunchable;
    }

    public boolean isWearLaunchable() {
        return isWearLaunchable;
    }

    public String getLabel() {
        return label;
    }

    public long getMobileSize() {
        return mobileSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getWearSize() {
        return wearSize;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "AppManageInfo{" +
                "isLaunchable=" + isLaunchable +
                ", isSystemApp=" + systemApp +
                ", isWearLaunchable=" + isWearLaunchable +
                ", label='" + label + '\'' +
                ", mobileSize=" + mobileSize +
                ", packageName='" + packageName + '\'' +
                ", wearSize=" + wearSize +
                '}';
    }
}
