/*
 * Watch face service whose three engine factory methods, including onCreateEngine, each return a
 * new WatchFaceEngine bound to this service. onCreate stores the service as its context before
 * connecting the API client, and onDestroy releases the client.
 */
package com.norratix.store.watch;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

import com.google.android.gms.wearable.y;

public class WatchService extends android.support.wearable.watchface.a {

    /**
     * Assigned in onCreate, so getContext returns null before then.
     */
    Context context;

    com.google.android.gms.common.api.p apiClient = null;

    private void connectApiClient() {
        if (apiClient == null)
            apiClient = new com.google.android.gms.common.api.q(context).a(y.k).b();

        if (!apiClient.d())
            apiClient.b();
    }

    @Override
    public android.support.wearable.watchface.b a() {
        return createEngine();
    }

    @Override
    public android.support.wearable.watchface.i b() {
        return createEngine();
    }

    public Context getContext() {
        return context;
    }

    public WatchFaceEngine createEngine() {
        return new WatchFaceEngine(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before connectApiClient, which builds the client from this field.
        context = this;
        connectApiClient();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return createEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null)
            apiClient.c();
    }
}
