/*
 * Receives per-package stats from PackageStatsObserver as what=1 messages holding a PackageStats
 * under "PackageStats". It adds each cacheSize into the service's cacheTotal on the handler's
 * thread.
 */
package com.norratix.store.battery;

import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;

class CacheSizeHandler extends Handler {
  final BatteryService service;

  CacheSizeHandler(BatteryService service) {
    super();
    this.service = service;
  }

  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        PackageStats info = msg.getData().getParcelable("PackageStats");
        service.cacheTotal += info.cacheSize;
        break;
    }
  }
}
