/*
 * A background worker that the clean screen starts with an integer "task" extra and that reports
 * its results through broadcasts. As an IntentService it runs onHandleIntent on a worker thread,
 * one intent at a time. Each task measures memory, scans caches and junk paths, changes brightness
 * or timeout, kills processes or deletes junk. Per-package cache sizes arrive asynchronously:
 * PackageStatsObserver posts each result to handler, and CacheSizeHandler adds it into cacheTotal,
 * which the file-size broadcast then includes.
 */
package com.norratix.store.battery;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BatteryService extends IntentService {
  private ContentResolver resolver;
  /**
   * Sum of cacheSize over the stats delivered so far. measureInstalledCaches resets it to 0 and
   * CacheSizeHandler adds to it.
   */
  long cacheTotal = 0;
  /**
   * Built with the no-argument Handler constructor, so it uses the looper of the thread that
   * constructs the service, not the worker thread of onHandleIntent.
   */
  Handler handler = new CacheSizeHandler(this);

  public BatteryService() {
    super(BatteryService.class.getCanonicalName());
  }

  private void sendMemorySize() {
    long memSize = CacheUtils.getTotalPrivateDirtyMemory(this);
    Intent intent = new Intent("com.norratix.store.memSize");
    intent.putExtra("memSize", memSize);
    sendBroadcast(intent);
  }

  private void sendFileChangeBroadcasts() {
    // Runs only while external storage is mounted; otherwise no broadcast is sent.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
      String[] suffix = { ".log", "log.txt", ".apk" };

      List<String> paths = new ArrayList<String>();
      paths.add("/data/local/tmp");
      paths.add("/data/tmp");
      paths.add("/data/usagestats");
      paths.add("/.thumbnails");
      paths.add("/data/cache");
      paths.add("/sdcard/Android/");
      // The fixed paths above are broadcast only when this lookup returns non-null. Each path in
      // the combined list becomes one checkFileChange broadcast, with the path in the fileChange
      // extra.
      List<String> junkDirs = CacheUtils.findMatchingParentPaths(sdcardPath, suffix);
      if (junkDirs != null) {
        paths.addAll(junkDirs);
        for (int i = 0; i < paths.size(); i++) {
          Intent intent = new Intent("com.norratix.store.checkFileChange");
          intent.putExtra("fileChange", paths.get(i));
          sendBroadcast(intent);
        }
      }
    }
  }

  private void sendFileSizeBroadcast() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
      String[] suffix = { ".log", "log.txt", ".apk" };
      // The total adds three parts: files under the card matching the suffixes, DCIM/.thumbnails
      // if it exists, and whatever cacheTotal holds at that moment.
      long totalSize = CacheUtils.getSizeOfMatchingFiles(sdcardPath, suffix);
      File thumbsDir = new File(sdcardPath + "/DCIM/.thumbnails");
      totalSize += (thumbsDir.exists() ? FileSizeUtils.getFileOrDirectorySize(thumbsDir) : 0);

      totalSize += cacheTotal;

      Intent intent = new Intent("com.norratix.store.fileSize");
      intent.putExtra("fileSize", totalSize);
      sendBroadcast(intent);
    }
  }

  private void measureInstalledCaches() {
    cacheTotal = 0;
    PackageManager packageManager = getPackageManager();
    List<PackageInfo> packages = packageManager.getInstalledPackages(0);
    for (PackageInfo info : packages) {
      // Only packages whose FLAG_SYSTEM bit is clear are queried.
      if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
        try {
          requestPackageSize(info.packageName);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void enableAutoBrightness() {
    SettingsHelper.enableAutoBrightness(resolver);
  }

  private void setScreenTimeout() {
    // SCREEN_OFF_TIMEOUT is in milliseconds, so this sets a five-second timeout.
    SettingsHelper.setScreenTimeout(resolver, 5000);
  }

  private void killBackgroundProcesses() {
    long killMemSize = CacheUtils.killBackgroundProcesses(this);
    Intent intent = new Intent("com.norratix.store.killmemSize");
    intent.putExtra("killMemSize", killMemSize);
    sendBroadcast(intent);
  }

  public void requestPackageSize(String packageName) {
    PackageManager packageManager = getPackageManager();
    try {
      // getPackageSizeInfo is hidden from the public PackageManager API, so it is looked up by
      // reflection. Any failure, including a missing method, is printed and that package is
      // skipped.
      Method getPackageSizeInfo = packageManager.getClass()
              .getMethod("getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class);
      getPackageSizeInfo.invoke(packageManager, packageName, new PackageStatsObserver(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void onHandleIntent(Intent intent) {
    resolver = getContentResolver();
    // A missing task extra defaults to 0, which matches no case and does nothing.
    int task = intent.getIntExtra("task", 0);
    switch (task) {
      case 1:
        sendMemorySize();
        break;
      case 2:
        measureInstalledCaches();
        sendFileChangeBroadcasts();
        sendFileSizeBroadcast();
        break;
      case 3:
        enableAutoBrightness();
        break;
      case 4:
        setScreenTimeout();
        break;
      case 5:
        killBackgroundProcesses();
        break;
      case 6:
        CacheUtils.deleteJunkFiles();
        break;
    }
  }
}
