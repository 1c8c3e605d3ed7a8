/*
 * Sets up each sync test with a fresh StepBubbleService and gives it helpers to act as the phone.
 * Before each test the DataLayer is cleared, AsyncTasks are made to run inline, and the service is
 * created and started. Items are built with item(), handed to the service by deliver(), which then
 * runs the main looper, and the watch's answers are read back by path with put(). Further helpers
 * list broadcast actions, build zip and PNG bytes, and read files.
 */
package com.norratix.store.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.norratix.store.StepBubbleService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The phone's side: items for the watch's StepBubbleService, delivered as Play Services would. */
abstract class SyncTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created anew before each test, and the target of every deliver.
     */
    StepBubbleService service;

    @Before
    public void startService() {
        // Clearing first means put() sees only what the watch puts during this test.
        DataLayer.clear();
        // AsyncTasks run at once, so a test sees their work when deliver returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Started with flags 0 and start id 1, as the system would start it.
        service = Robolectric.buildService(StepBubbleService.class).create().startCommand(0, 1).get();
    }

    /**
     * Runs every task on the main looper that is due at the current time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PutDataMapRequest item(String path) {
        return PutDataMapRequest.create(path);
    }

    static PutDataMapRequest item(String path, String key, String value) {
        PutDataMapRequest request = item(path);
        request.getDataMap().putString(key, value);
        return request;
    }

    static PutDataMapRequest item(String path, String key, int value) {
        PutDataMapRequest request = item(path);
        request.getDataMap().a(key, value);
        return request;
    }

    /**
     * All the requests go to the service in a single call, and the main looper is run afterwards
     * so that posted work is done before the test checks.
     */
    void deliver(PutDataMapRequest... requests) {
        DataLayer.deliver(service, requests);
        idle();
    }

    /**
     * Returns what the watch put at this path, or null if nothing was put there.
     */
    static DataMap put(String path) {
        return DataLayer.get(path);
    }

    /**
     * Returns the actions of all broadcasts sent so far, in the order they were sent.
     */
    List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) actions.add(intent.getAction());
        return actions;
    }

    /**
     * Closing the stream in the try block writes the zip's end records, so toByteArray returns a
     * complete archive with one UTF-8 entry.
     */
    static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    /**
     * A 4 by 4 PNG with every pixel set to 0.
     */
    static byte[] png() {
        return png(4, 0);
    }

    /**
     * A square PNG of the given size, filled with a single ARGB colour.
     */
    static byte[] png(int size, int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }
}
