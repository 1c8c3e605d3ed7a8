/*
 * Reads the music rows through a content URI into JSON.
 */
package com.norratix.store.player;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListUtil {

    /** The music the phone has sent to the watch, by the keys of its /music items; null when there is none. */
    public static JSONObject queryMusicList(Context context, String contentUri) {
        // All rows are read with every column and no filter. A null cursor gives null, just as an
        // empty table does.
        Cursor cursor = context.getContentResolver().query(Uri.parse(contentUri), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        JSONArray musics = new JSONArray();
        try {
            while (cursor.moveToNext()) {
                JSONObject music = new JSONObject();
                // The title column must hold the numeric music id. A non-number throws
                // NumberFormatException, which the JSON catch below does not take, but finally
                // still closes the cursor.
                music.put("key_music_id", Integer.parseInt(cursor.getString(cursor.getColumnIndex("title"))));
                music.put("key_music_uuid", cursor.getString(cursor.getColumnIndex("uuid")));
                music.put("key_music_total_count", cursor.getInt(cursor.getColumnIndex("count")));
                musics.put(music);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        // An empty list gives null, so callers only need to handle null.
        if (musics.length() == 0) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            // The result has one key, key_music_list, whose array holds one object per row with
            // the id, uuid and total chunk count.
            result.put("key_music_list", musics);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
