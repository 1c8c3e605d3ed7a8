/*
 * Drives the watch's StepBubbleService with phone items for faces, pictures, notifications,
 * weather, screen and battery settings and the launcher, and checks what each leaves behind. Items
 * are built with the item helpers of SyncTestBase, or with file() for those carrying bytes, and
 * are handed over with deliver, which runs the main looper before returning. The checks read files
 * under the FaceResources and PicturePaths folders, shared preferences, AppContext, broadcast
 * actions, notifications and the shadow's queues of started and stopped services. The detail
 * screen tests build OfflinePictureDetailActivity themselves and watch it ask the phone for a
 * picture and show it once it arrives.
 */
package com.norratix.store.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.norratix.clean.R;
import com.norratix.store.AppContext;
import com.norratix.store.BatteryListenerService;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.launcher.GridDrawerService;
import com.norratix.store.launcher.ListDrawerService;
import com.norratix.store.picture.OfflinePictureDetailActivity;
import com.norratix.store.picture.PicturePaths;
import com.norratix.store.watch.FaceResources;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Faces, pictures, notifications, weather and settings from the phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSyncTest extends SyncTestBase {

    /**
     * The bytes are wrapped as an Wearable Asset and added to an item that also carries the given
     * name, which may be null.
     */
    static PutDataMapRequest file(String path, String name, byte[] bytes) {
        PutDataMapRequest request = item(path, "name", name);
        request.getDataMap().a("file", Asset.createFromBytes(bytes));
        return request;
    }

    @Test
    public void faceZipIsUnpackedAndBecomesTheCurrentFace() throws Exception {
        // A leftover file is placed in the face's folder first, to show that unpacking a face
        // replaces what was there.
        File stale = new File(FaceResources.getFaceDir("f1") + "old.png");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        // The zip has a single entry, watchface.json, and the face id f1 is set on the item.
        PutDataMapRequest face = file("/face", null, zip("watchface.json", "{\"name\":\"f1\"}"));
        face.getDataMap().putString("id", "f1");
        deliver(face);
        assertEquals("{\"name\":\"f1\"}", new String(read(FaceResources.getFaceDir("f1") + "watchface.json")));
        assertFalse(stale.exists());
        // The new face id is stored under "id" in the "watch" preferences.
        assertEquals("f1", app.getSharedPreferences("watch", Context.MODE_PRIVATE).getString("id", null));
        assertTrue(broadcasts().contains("norratix.face.change"));
    }

    @Test
    public void thumbnailsAndDetailPictureLandInTheirFoldersAndRemovalRemoves() throws Exception {
        // The thumbnail zip carries a JSON list of ids, and the detail picture is delivered in the
        // same batch.
        PutDataMapRequest thumbs = file("/thumbnail_img", "thumbs.zip", zip("t1.png", "thumb"));
        thumbs.getDataMap().putString("json", "[\"t1\"]");
        deliver(thumbs, file("/img", "d1.png", png()));
        // The thumbnail zip is unpacked into the source folder, and the detail picture is saved as
        // is in the detail folder.
        assertEquals("thumb", new String(read(PicturePaths.sourceBaseDir + "t1.png")));
        assertArrayEquals(png(), read(PicturePaths.detailBaseDir + "d1.png"));
        // The thumbnail item is handled first, so the first broadcast is its action, with the JSON
        // list as its extra.
        Intent thumbnail = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.norratix.sync.thumbnail", thumbnail.getAction());
        assertEquals("[\"t1\"]", thumbnail.getStringExtra("json"));
        assertTrue(broadcasts().contains("com.norratix.sync.detail.image"));

        // A removal item deletes the file of that name from the source folder.
        deliver(item("/rmv_img", "name", "t1.png"));
        assertFalse(new File(PicturePaths.sourceBaseDir + "t1.png").exists());
    }

    @Test
    public void detailScreenAsksThePhoneAndShowsThePictureWhenItArrives() {
        // No file d2.png exists yet, so the screen has to ask the phone for it.
        Intent intent = new Intent(app, OfflinePictureDetailActivity.class).putExtra("imgPath", "d2.png").putExtra("imgId", "d2");
        OfflinePictureDetailActivity activity = Robolectric.buildActivity(OfflinePictureDetailActivity.class, intent).setup().get();
        idle();
        // The request goes to /offline_img_name and names the picture by its id, not by its file
        // name.
        assertEquals("d2", put("/offline_img_name").e("pic_name"));
        View loading = activity.findViewById(R.id.loading_progress_container);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // When the picture arrives, the screen hides its progress view and shows the image.
        deliver(file("/img", "d2.png", png()));
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.detail_img)).getDrawable());

        // saved now: shown at once
        activity = Robolectric.buildActivity(OfflinePictureDetailActivity.class, intent).setup().get();
        // Built again after the picture has been saved, the screen shows it straight away without
        // the progress view.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_progress_container).getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.detail_img)).getDrawable());
    }

    @Test
    public void closedDetailScreenHangsUpItsConnection() throws Exception {
        Intent intent = new Intent(app, OfflinePictureDetailActivity.class).putExtra("imgPath", "d3.png").putExtra("imgId", "d3");
        ActivityController<OfflinePictureDetailActivity> screen = Robolectric.buildActivity(OfflinePictureDetailActivity.class, intent).setup();
        // The screen's client is a private field, so it is read through reflection.
        Field field = OfflinePictureDetailActivity.class.getDeclaredField("googleApiClient");
        field.setAccessible(true);
        GoogleApiClient client = (GoogleApiClient) field.get(screen.get());
        // The same call on the client returns true while the screen is set up and false once it
        // has been paused, stopped and destroyed.
        assertTrue(client.d());
        screen.pause().stop().destroy();
        assertFalse(client.d());
    }

    /**
     * Every notification posted so far, as the shadow NotificationManager lists them.
     */
    List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Builds a notification item from a JSON text and the icon bytes.
     */
    PutDataMapRequest notice(String json, byte[] icon) {
        PutDataMapRequest request = item("/notification", "key_store_notification", json);
        request.getDataMap().a("key_store_notification_icon", icon);
        return request;
    }

    /** The wearable extras of the notification now posted. */
    Bundle wearable() {
        // Every posted notification is checked for a customSizePreset of 2 among its wearable
        // extras.
        Bundle wearable = notifications().get(0).extras.getBundle("android.wearable.EXTENSIONS");
        assertEquals(2, wearable.getInt("customSizePreset"));
        return wearable;
    }

    /**
     * Checks the background picture by its width and by the colour of its top-left pixel.
     */
    void assertBackground(int size, int color) {
        Bitmap background = wearable().getParcelable("background");
        assertEquals(size, background.getWidth());
        assertEquals(color, background.getPixel(0, 0));
    }

    @Test
    public void notificationIsPostedWithItsTextAndPicture() {
        // The title shown is the JSON's title and message joined with a colon.
        deliver(notice("{\"title\":\"Mum\",\"message\":\"Call me\"}", png(6, Color.RED)));
        assertEquals("Mum:Call me", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertBackground(6, Color.RED);
        // After the second post, the first notification in the list carries the second picture, 9
        // pixels wide and blue.
        deliver(notice("{\"title\":\"Dad\",\"message\":\"Hi\"}", png(9, Color.BLUE)));
        assertBackground(9, Color.BLUE);
    }

    @Test
    public void emptyOrBadJsonPostsNothingAndAMissingIconStillPostsWithTheFallbackPicture() {
        // An empty text and a text that is not JSON both post nothing.
        deliver(notice("", png()), notice("not json", png()));
        assertTrue(notifications().isEmpty());
        // Icon bytes that are empty still post the notification, with the watch_pop_bg drawable as
        // background; sameAs compares the two bitmaps pixel by pixel.
        deliver(notice("{\"title\":\"T\",\"message\":\"M\"}", new byte[0]));
        assertEquals("T:M", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Bitmap fallback = BitmapFactory.decodeResource(app.getResources(), R.drawable.watch_pop_bg);
        assertTrue(fallback.sameAs(wearable().getParcelable("background")));
        // no icon bytes at all
        deliver(item("/notification", "key_store_notification", "{\"title\":\"U\",\"message\":\"N\"}"));
        assertEquals("U:N", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(fallback.sameAs(wearable().getParcelable("background")));
    }

    @Test
    public void weatherReachesAppContextAndWeatherJson() throws Exception {
        String json = "{\"location\":\"Paris\",\"current_conditions\":{\"temp\":21}}";
        // The bad JSON comes first and does not stop the good item after it, which is stored in
        // AppContext and written as weather.json in the data folder.
        deliver(item("/weather", "key_store_wear", "not json"), item("/weather", "key_store_wear", json));
        assertEquals("Paris", AppContext.getInstance().weatherInfo.getLocation());
        assertEquals("Paris", new org.json.JSONObject(new String(read(FaceResources.getDataDir() + "weather.json"))).getString("location"));
    }

    @Test
    public void screenModeBatteryAndUnreadCountsAreStored() {
        // a switch for the watch first does not hold back the rest of the batch
        deliver(item("/acmstore", "key_store_wear", "sys_open"), item("/screen_on_mode", "screen_on_time_out", 30),
                item("/norratix/battery", "battery", 77),
                item("/norratix/unread/call", "unreadCall", 2), item("/norratix/unread/sms", "unreadSms", 3));
        // The stored timeout is checked as 25, while the toast repeats the 30 seconds the item
        // carried.
        assertTrue(HealthSyncUtil.isScreenOnMode(app));
        assertEquals(25, HealthSyncUtil.getScreenTimeout(app));
        assertEquals("Screen on for 30s", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts().contains("com.norratix.store.screenModeChanged"));
        assertEquals(77, AppContext.getInstance().getPhoneBatteryLevel());
        assertEquals(2, AppContext.getInstance().getCallCount());
        assertEquals(3, AppContext.getInstance().getMessageCount());
    }

    @Test
    public void aCrashOnAnyThreadIsLoggedAndHandedOnToTheSystemHandler() throws Exception {
        // The handler in place before the test is kept, so the finally block can put it back for
        // the tests that follow.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Android puts its own handler, which ends the process, in place before it creates the app
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            // onCreate installs the app's own handler, which passes each crash on to the handler
            // that was set just before.
            app.onCreate();
            Thread worker = new Thread(() -> { throw new IllegalStateException("sync failed"); });
            worker.start();
            // join waits until the thread has died, by which time the handler has run.
            worker.join();
            assertEquals(1, handedOn.size());
            assertEquals("sync failed", handedOn.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    /**
     * Takes every queued start or stop intent off the shadow's queue and returns their class
     * names, so each call sees only the services started or stopped since the last call.
     */
    List<String> services(boolean started) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null)
            names.add(intent.getComponent().getClassName());
        return names;
    }

    @Test
    public void launcherModeChangeStartsTheNewModeAndStopsTheOld() {
        String list = ListDrawerService.class.getName(), grid = GridDrawerService.class.getName();
        // Show mode and launcher mode are both set to 1 in a single batch.
        deliver(item("/launcher_show", "key_launcher_show_mode", 1), item("/launcher", "key_launcher_mode", 1));
        assertEquals(1, HealthSyncUtil.getLauncherShowMode(app));
        assertEquals(1, HealthSyncUtil.getLauncherMode(app));
        // The list drawer is stopped, and the grid drawer is started after the list drawer's last
        // start.
        assertTrue(services(false).contains(list));
        List<String> started = services(true);
        assertTrue(started.lastIndexOf(grid) > started.lastIndexOf(list));
        assertTrue(started.contains(BatteryListenerService.class.getName()));

        // switched off: stopped, and no later item starts it
        PutDataMapRequest off = item("/launcher_enable");
        off.getDataMap().a("key_launcher_enable", false);
        deliver(off);
        // Turning the launcher off stops the grid drawer.
        assertTrue(services(false).contains(grid));
        // started once, by the applyLauncherMode every item begins with, not again by the switch
        assertEquals(1, Collections.frequency(services(true), grid));
        // A later settings item stores its JSON and does not start the grid drawer again.
        deliver(item("/norratix/setting", "/init", "{\"wifi\":true}"));
        assertFalse(services(true).contains(grid));
        assertEquals("{\"wifi\":true}", HealthSyncUtil.getSettingJson());
    }
}
