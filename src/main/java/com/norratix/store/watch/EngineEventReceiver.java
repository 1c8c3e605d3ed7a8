/*
 * Receives time zone and face-change broadcasts for a WatchFaceEngine. A time zone change resets
 * the engine calendar; a face change shows a centered toast, applies the face id saved in the
 * "watch" preferences to the engine, and passes that id to HealthSyncUtil for sending and copying;
 * a face-data change calls engine.resetFace with the saved id. Whatever the action, the receiver
 * ends by calling updateTime and then a on the engine.
 */
package com.norratix.store.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.norratix.clean.R;
import com.norratix.store.HealthSyncUtil;

import java.util.TimeZone;

/**
 * BroadcastReceiver 方式的广播接收
 */
class EngineEventReceiver extends BroadcastReceiver {
    final WatchFaceEngine engine;
    /**
     * Sentinel id meaning no custom face; it is the preference fallback and is never turned into a
     * WatchFaceData.
     */
    private final String defaultFaceId = "default";
    EngineEventReceiver(WatchFaceEngine engine) {
        this.engine = engine;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // 1.这里只是接收到手表时区变化
        if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            String tz = intent.getStringExtra("time-zone");
            engine.calendar.setTimeZone(TimeZone.getTimeZone(tz));
        }
        else if (intent.getAction().equals("norratix.face.change")) {
            // 2.切换表盘后刷新手表表盘
            Toast toast = Toast.makeText(context,R.string.sync_text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            SharedPreferences sp = context.getSharedPreferences("watch", Context.MODE_PRIVATE);
            String faceId = sp.getString("id", defaultFaceId);
            // Example: a stored id of "default" or an empty one skips applyFace, but that id is
            // still sent and copied below.
            if (!TextUtils.isEmpty(faceId) && !defaultFaceId.equals(faceId)) {
                WatchFaceData watchFaceData = new WatchFaceData(faceId);
                engine.applyFace(watchFaceData);
            }
            HealthSyncUtil.sendWearData(engine.service.apiClient,"/norratix/watch","faceId",faceId);
            HealthSyncUtil.copyFaceFile(faceId);
        }
        else if (intent.getAction().equals("norratix.face.change.data")) {
            SharedPreferences sp = context.getSharedPreferences("watch", Context.MODE_PRIVATE);
            String faceId = sp.getString("id", defaultFaceId);
            engine.resetFace(faceId);
        }
        engine.updateTime();
        engine.a();
    }
}
