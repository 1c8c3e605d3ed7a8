/*
 * Activity-side receiver for the two face-change broadcasts that WatchActivity registers. A face
 * change shows a centered toast, reads the saved face id from the "watch" preferences, installs it
 * on the activity's clock, then hands the id to HealthSyncUtil for sending and copying. A
 * face-data change calls WatchActivity.resetFace with the saved id.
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

class FaceChangeReceiver extends BroadcastReceiver {
    final WatchActivity activity;

    FaceChangeReceiver(WatchActivity activity) {
        this.activity = activity;
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("norratix.face.change")) {
            Toast toast = Toast.makeText(context, R.string.sync_text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            SharedPreferences sp = context.getSharedPreferences("watch", Context.MODE_PRIVATE);
            String faceId = sp.getString("id", "default");
            // An empty or "default" id leaves the clock's current face untouched, though it is
            // still sent and copied below.
            if (!TextUtils.isEmpty(faceId) && !"default".equals(faceId)) {
                WatchFaceData watchFaceData = new WatchFaceData(faceId);
                activity.clock.setWatchData(watchFaceData);
            }
            HealthSyncUtil.sendWearData(activity.apiClient,"/norratix/watch","faceId",faceId);
            HealthSyncUtil.copyFaceFile(faceId);
        } else if (intent.getAction().equals("norratix.face.change.data")) {
            SharedPreferences sp = context.getSharedPreferences("watch", Context.MODE_PRIVATE);
            String faceId = sp.getString("id", "default");
            activity.resetFace(faceId);
        }
    }
}
