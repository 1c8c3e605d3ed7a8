package com.norratix.store.battery;

import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
  final BatteryService service;

  ServiceHandler(BatteryService service) {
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
