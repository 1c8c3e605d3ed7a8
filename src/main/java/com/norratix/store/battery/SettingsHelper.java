/*
 * Static helpers for display settings and memory figures. The readers return fallback values
 * instead of throwing, and the writers put values into Settings.System. saveSettings copies the
 * current brightness and timeout into the app's preferences, and CleanActivity calls it before
 * asking the service to change them.
 */
package com.norratix.store.battery;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class SettingsHelper {
  public static int getScreenBrightness(Context context)  {
    // Returns -1 when context is null or the setting is missing.
    int brightness = -1;
    if (context != null) {
      try {
        brightness = Settings.System.getInt(
            context.getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS);
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
    }
    return brightness;
  }

  public static long getMemoryInfo(Context context, int type) {
    // type selects the field: 1 is threshold, 2 totalMem, 3 availMem, and 4 lowMemory as 1 or 0.
    // Any other type, or a null context, returns -1.
    long ret = -1;
    if (context != null) {
      ActivityManager am = (ActivityManager) context.getSystemService(
          Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(memoryInfo);
      switch (type) {
        case 1:
          ret = memoryInfo.threshold;
          break;
        case 2:
          ret = memoryInfo.totalMem;
          break;
        case 3:
          ret = memoryInfo.availMem;
          break;
        case 4:
          ret = memoryInfo.lowMemory ? 1 : 0;
          break;
      }
    }
    return ret;
  }

  public static void enableAutoBrightness(ContentResolver resolver) {
    if (resolver != null) {
      Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
          Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
  }

  public static void setScreenTimeout(ContentResolver resolver, int timeout) {
    // Unlike enableAutoBrightness, this has no null check; the resolver goes straight to
    // Settings.System.
    Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
  }

  public static int getScreenTimeout(Context context) {
    // Returns 0 when the setting is missing; a null context throws NullPointerException.
    int timeout = 0;
    try {
      timeout = Settings.System.getInt(context.getContentResolver(),
          Settings.System.SCREEN_OFF_TIMEOUT);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    return timeout;
  }

  public static void saveSettings(Context context) {
    saveBrightness(context);
    saveTimeout(context);
  }

  public static void saveBrightness(Context context) {
    int brightness = getScreenBrightness(context);
    // The preferences file is named after the package and the key is brightness_setting; commit
    // writes synchronously.
    SharedPreferences sharedPreferences = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt("brightness_setting", brightness);
    editor.commit();
  }

  public static void saveTimeout(Context context) {
    int timeout = getScreenTimeout(context);
    SharedPreferences sharedPreferences = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Same file as saveBrightness; a missing timeout setting is stored as 0.
    editor.putInt("timeout_setting", timeout);
    editor.commit();
  }
}
