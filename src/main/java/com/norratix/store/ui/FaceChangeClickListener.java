/*
 * On a tap, stores the chosen history entry's name without its extension as "id" in the "watch"
 * preferences, broadcasts norratix.face.change.data and closes the activity.
 */
package com.norratix.store.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.norratix.store.model.SortableEntry;

class FaceChangeClickListener implements View.OnClickListener {
    final HistoryWatchActivity activity;
    final SortableEntry item;

    FaceChangeClickListener(HistoryWatchActivity activity, SortableEntry entry) {
        this.activity = activity;
        this.item = entry;
    }

    @Override
    public void onClick(View view) {

        // Cuts at the last dot, so "face01.png" gives "face01"; a name with no dot makes
        // lastIndexOf return -1 and substring throw.
        String pluginId = item.getName().substring(0, item.getName().lastIndexOf("."));

        if (!TextUtils.isEmpty(pluginId)) {
            SharedPreferences prefs = activity.getSharedPreferences("watch", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("id", pluginId);
            // commit() writes synchronously, so the id is stored before the broadcast goes out.
            editor.commit();
        }
        // Sent even when the id was empty and nothing was saved.
        Intent intent = new Intent("norratix.face.change.data");
        activity.sendBroadcast(intent);
        activity.finish();

    }
}
