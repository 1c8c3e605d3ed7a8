/*
 * Activity that shows an AnalogClock face and keeps it in line with saved settings and display
 * state. onCreate loads the face id saved in the "watch" preferences, attaches a
 * DisplayStateMonitor that calls back into the four listener methods, registers
 * FaceChangeReceiver, and sets up the API client, and onDestroy releases the receiver and the
 * client. The display callbacks set screenDimmed and redraw the clock dark or light, while
 * onResume and onPause start and stop the clock's ticking.
 */
package com.norratix.store.watch;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norratix.clean.R;
import com.norratix.store.HealthSyncUtil;
import com.google.android.gms.wearable.y;

import java.io.File;

public class WatchActivity extends Activity implements DisplayStateListener {
    /**
     * Set by loadSavedFace from the layout; resetFace, the display callbacks and onPause/onResume
     * all use it, so it must be assigned before any of them runs.
     */
    AnalogClock clock;
    FaceChangeReceiver faceChangeReceiver;
    private final String defaultFaceId = "default";
    /**
     * True after screenDim, screenOff or watchFaceRemoved and false after awake; updateClock reads
     * it.
     */
    private boolean screenDimmed = false;

    com.google.android.gms.common.api.p apiClient = null;

    final void resetFace(String faceId) {
        // Deletes only the files directly inside the face directory, then has FaceResources unpack
        // the face again; when listFiles returns null the deletion is skipped.
        File faceDir = new File(FaceResources.getFaceDir(String.valueOf(faceId)));
        File[] faceFiles = faceDir.listFiles();
        if (faceFiles != null)
            for (File f : faceFiles)
                f.delete();
        FaceResources.unpackFace(faceId);
        // As in loadSavedFace, an empty or "default" id leaves the clock's data as it was.
        if (!TextUtils.isEmpty(faceId) && !defaultFaceId.equals(faceId)) {
            WatchFaceData watchFaceData = new WatchFaceData(faceId);
            clock.setWatchData(watchFaceData);
        }
    }

    private void connectApiClient() {
        // The client is built once and reused on later calls.
        if (apiClient == null)
            apiClient = new com.google.android.gms.common.api.q(this).a(y.k).b();

        Log.e("", "------------------ mGoogleApiClient.isConnected() = " + apiClient.d());
        if (!apiClient.d())
            apiClient.b();
    }

    private void loadSavedFace() {
        clock = (AnalogClock) findViewById(R.id.analogClock);
        SharedPreferences sp = getSharedPreferences("watch", MODE_PRIVATE);
        String faceId = sp.getString("id", defaultFaceId);
        if (!TextUtils.isEmpty(faceId) && !defaultFaceId.equals(faceId)) {
            WatchFaceData watchFaceData = new WatchFaceData(faceId);
            clock.setWatchData(watchFaceData);
        }
    }

    private void updateClock() {
        Log.d("WatchActivity", "updating UI - mScreenDim = " + screenDimmed);
        // Update UI to reflect dimmed state
        if (screenDimmed) {
            clock.setIsDark(true);
        } else {
            clock.setIsDark(false);
            // Stamped with the current time on every update that is not dimmed, including repeated
            // awake calls.
            clock.setExitAmbientModeTime(System.currentTimeMillis());
        }
    }

    @Override public void screenDim() {
        Log.d("WatchActivity", "onScreenDim()");
        screenDimmed = true;
        updateClock();
    }

    @Override public void awake() {
        Log.d("WatchActivity", "onAwake()");
        screenDimmed = false;
        updateClock();
    }

    @Override public void watchFaceRemoved() {
        Log.d("WatchActivity", "onWatchFaceRemoved()");
        // Unlike the other callbacks this one does not call updateClock, so the clock is not
        // redrawn dark here.
        screenDimmed = true;
    }

    @Override public void screenOff() {
        Log.d("WatchActivity", "onScreenOff()");
        screenDimmed = true;
        updateClock();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_face);
        loadSavedFace();
        // Comes after loadSavedFace so that clock is set before any display callback can reach
        // updateClock.
        DisplayLifecycleHelper.attach(this, savedInstanceState, this);

        faceChangeReceiver = new FaceChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("norratix.face.change");
        filter.addAction("norratix.face.change.data");
        registerReceiver(faceChangeReceiver, filter);
        connectApiClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceChangeReceiver != null)
            unregisterReceiver(faceChangeReceiver);
        if (apiClient != null)
            apiClient.c();
    }

    @Override
    protected void onPause() {
        super.onPause();
        clock.stopTicking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clock.startTicking();
        HealthSyncUtil.applyLauncherMode(this);
    }
}
