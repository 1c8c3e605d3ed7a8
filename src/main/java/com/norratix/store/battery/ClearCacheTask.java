package com.norratix.store.battery;

import android.content.Context;
import android.os.AsyncTask;

/** The phone's /clear_cache: the same cleaning as CleanActivity's (BatteryService tasks 5 and 6). */
public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
  private final Context context;

  public ClearCacheTask(Context context) {
    this.context = context;
  }

  @Override protected Void doInBackground(Void... params) {
    CacheUtils.saveCleanTime(context);
    CacheUtils.killBackgroundProcesses(context);
    CacheUtils.deleteJunkFiles();
    return null;
  }
}
