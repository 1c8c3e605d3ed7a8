/*
 * Binder callback for the reflective getPackageSizeInfo call. It does not touch cacheTotal itself;
 * it wraps the stats in a what=1 message so CacheSizeHandler adds them on its own thread, whatever
 * succeeded says.
 */
package com.norratix.store.battery;

import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Message;

class PackageStatsObserver extends android.content.pm.IPackageStatsObserver.Stub {
  final BatteryService service;

  PackageStatsObserver(BatteryService service) {
    super();
    this.service = service;
  }

  @Override public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
    Message msg = service.handler.obtainMessage(1);
    Bundle data = new Bundle();
    data.putParcelable("PackageStats", packageStats);
    msg.setData(data);
    service.handler.sendMessage(msg);
  }
}
