/*
 * Drives the watch's StepBubbleService with items as the phone would send them, and checks four
 * flows: music arriving in Base64 chunks, the app list and uninstall requests, health rows
 * recorded from sensors and sent back, and the pedometer service. Items are built with
 * SyncTestBase's item helpers and handed over with deliver. The watch's answers are read from
 * DataLayer through put(path), or through DataLayer.items when one path gets several answers.
 * Sensor readings come from shadow sensors: sensor() registers them and sense() pushes a value and
 * then runs the main looper. Health rows go to the two provider URIs below, and HealthSyncUtil
 * reads back those not yet sent.
 */
package com.norratix.store.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Base64;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.norratix.clean.R;
import com.norratix.store.BatteryListenerService;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.step.StepService;
import com.norratix.store.watch.FaceResources;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;

/** Music transfer, the watch's app list, health data and the pedometer. */
@RunWith(RobolectricTestRunner.class)
public class MusicAppsHealthSyncTest extends SyncTestBase {
    /**
     * Provider URI of the step rows, passed to HealthSyncUtil when reading unsent steps.
     */
    static final String STEPS = "content://cn.norratix.wearaday.wear.provider/wear_health_step";
    /**
     * Provider URI of the heart-rate rows, used both for inserting readings and for reading back
     * the unsent ones.
     */
    static final String RATES = "content://cn.norratix.wearaday.wear.provider/wear_health_heart_rate";
    /**
     * 32 ASCII bytes, cut by chunk() into pieces of 11 bytes, 11 bytes and 10 bytes.
     */
    static final byte[] SONG = "ID3 a small song of thirty bytes".getBytes();

    /** Chunk i of 3 of SONG, as the phone cuts it. */
    static PutDataMapRequest chunk(int i) {
        // The start is i * 11 and the end is clipped to the song's length: chunk 2 runs from 22 to
        // min(32, 33) = 32.
        int from = i * 11, to = Math.min(SONG.length, from + 11);
        // The chunk's bytes travel as Base64 text under key_music_sync, next to the entries set
        // below: the id 7, the chunk's byte offset, the whole length, the count of 3 chunks and
        // the uuid.
        PutDataMapRequest request = item("/music", "key_music_sync", Base64.encodeToString(Arrays.copyOfRange(SONG, from, to), Base64.DEFAULT));
        DataMap map = request.getDataMap();
        map.a("key_music_id", 7);
        // The name is sent URL-encoded; the tests expect the file as "my song.mp3", with %20
        // turned into a space.
        map.putString("key_music_file_name", "my%20song.mp3");
        map.putString("key_music_name", "My song");
        map.a("key_music_file_pos", (long) from);
        map.a("key_music_file_length", (long) SONG.length);
        map.a("key_music_total_count", 3);
        map.putString("key_music_uuid", "u-7");
        return request;
    }

    @Test
    public void musicChunksAreReassembledWithProgressAndSuccess() throws Exception {
        // Progress follows the chunk count, not the bytes: 1 * 100 / 3 = 33 and 2 * 100 / 3 = 66,
        // and the third chunk sends the finish action instead of a progress value.
        deliver(chunk(0), chunk(1), chunk(2));
        String path = FaceResources.getMusicDir() + "my song.mp3";
        assertArrayEquals(SONG, read(path));
        List<Intent> progress = shadowOf(app).getBroadcastIntents();
        assertEquals(33, progress.get(0).getIntExtra("progress", 0));
        assertEquals(66, progress.get(1).getIntExtra("progress", 0));
        assertEquals("com.norratix.store.action.musicprogressfinish", progress.get(2).getAction());
        // The watch confirms the finished file by putting the music id on the success path.
        assertEquals(7, put("/music_sync_success_path").c("key_music_id"));
        // The finished file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void chunksGoToTheirOffsetsAndOnlyTheLastFinishesTheFile() throws Exception {
        // After chunks 2 and 0 no file exists under the final name and no success is put; the
        // missing middle chunk then completes the file with each piece at its own offset.
        deliver(chunk(2), chunk(0));
        assertFalse(new File(FaceResources.getMusicDir() + "my song.mp3").exists());
        assertNull(put("/music_sync_success_path"));
        deliver(chunk(1));
        assertArrayEquals(SONG, read(FaceResources.getMusicDir() + "my song.mp3"));
    }

    @Test
    public void musicListAnswersWithTheReceivedMusic() throws Exception {
        // Asked before any music has arrived, the watch answers with its is-null flag set.
        deliver(item("/music_sync_list_wear_path"));
        assertTrue(put("/music_sync_list_mobile_path").b("key_music_sync_list_mobile_is_null"));
        // Once a whole song has arrived, the list answer holds it as JSON, with the id and uuid
        // the chunks carried.
        deliver(chunk(0), chunk(1), chunk(2), item("/music_sync_list_wear_path"));
        DataMap answer = put("/music_sync_list_mobile_path");
        assertFalse(answer.b("key_music_sync_list_mobile_is_null"));
        JSONObject music = new JSONObject(answer.e("key_music_sync_list_mobile")).getJSONArray("key_music_list").getJSONObject(0);
        assertEquals(7, music.getInt("key_music_id"));
        assertEquals("u-7", music.getString("key_music_uuid"));
    }

    /**
     * Registers a package with the shadow PackageManager; passing FLAG_SYSTEM in flags makes it a
     * system app.
     */
    void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appListPutsEachNonSystemAppAndUninstallAsks() throws Exception {
        install("com.example.one", 0);
        install("com.example.two", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // as on a watch, this app is a user app and its icon is the manifest's own
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(R.drawable.ic_launcher));
        // The request is answered with one item per app on /app_manage_wear_sync, so the loop
        // reads every item on that path.
        deliver(item("/app_manage_sync", "uuid", "x"));
        List<String> sent = new ArrayList<>();
        for (DataMap map : DataLayer.items("/app_manage_wear_sync")) {
            JSONObject info = new JSONObject(map.e("key_app_manage_info"));
            sent.add(info.getString("packageName"));
            // Only user apps are sent, so each entry has isSystemApp false and the system package
            // is left out.
            assertFalse(info.getBoolean("isSystemApp"));
            if (info.getString("packageName").equals(app.getPackageName())) {
                // This app's own icon is sent as Base64 and must decode to at least one byte.
                assertTrue(Base64.decode(info.getString("icon"), Base64.DEFAULT).length > 0);
            }
        }
        assertTrue(sent.containsAll(Arrays.asList(app.getPackageName(), "com.example.one", "com.example.two")));
        assertFalse(sent.contains("com.example.system"));

        // A delete request starts the system uninstall activity, with the package as a package:
        // URI.
        deliver(item("/app_manage", "key_app_manage_delete", "com.example.one"));
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.one", delete.getDataString());
    }

    SensorManager sensors() {
        return app.getSystemService(SensorManager.class);
    }

    /**
     * Creates a shadow sensor of the given type and registers it with the SensorManager, so code
     * that looks this type up finds it.
     */
    Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors()).addSensor(sensor);
        return sensor;
    }

    /**
     * Sends one single-value event with timestamp 1 to the listeners of this sensor, then runs the
     * main looper so that work the listener posts is done before the test goes on.
     */
    void sense(Sensor sensor, float value) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {value}).setTimestamp(1).build(), sensor);
        idle();
    }

    /**
     * The DataLayer is cleared first, so put() returns the answer to this fetch and not an older
     * one; the answer holds JSON with the healthsteps and healthrate arrays.
     */
    JSONObject fetch() throws Exception {
        DataLayer.clear();
        deliver(item("/health_fetch_path"));
        return new JSONObject(put("/sensor_path").e("key_health_step"));
    }

    @Test
    public void recordedHealthRowsAreSentAndMarkedSentAfterThePost() throws Exception {
        // Both sensors exist before the service is created, so it can register for them when it
        // starts.
        Sensor counter = sensor(Sensor.TYPE_STEP_COUNTER), heart = sensor(Sensor.TYPE_HEART_RATE);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55).putExtra("scale", 100));
        Robolectric.buildService(BatteryListenerService.class).create();
        idle();
        // Creating the service puts the sticky battery level of 55 on the watch battery path.
        assertEquals(55, put("/norratix/watch/battery").c("battery"));
        // two readings: the first one after midnight is stored as 0, the second is the total at any hour
        sense(counter, 1100);
        sense(counter, 1200);
        sense(heart, 72);
        // Moves the main looper's clock 15 seconds ahead, so any work posted with a delay up to
        // then runs before the fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        JSONObject sent = fetch();
        JSONArray steps = sent.getJSONArray("healthsteps"), rates = sent.getJSONArray("healthrate");
        // The last step row holds the latest total of 1200.
        assertEquals(1200, steps.getJSONObject(steps.length() - 1).getInt("totalstep"));
        assertEquals(72, rates.getJSONObject(0).getInt("heartrate"));
        // Posting the fetched rows back marks them as sent, after which neither provider has
        // unsent rows and both reads return null.
        deliver(item("/health_post_step_path", "key_health_post_step", steps.toString()),
                item("/health_post_rate_path", "key_health_post_rate", rates.toString()));
        assertNull(HealthSyncUtil.getUnsubmittedSteps(app, STEPS));
        assertNull(HealthSyncUtil.getUnsubmittedHeartRates(app, RATES));
    }

    @Test
    public void onlyUnsentRowsAreSent() throws Exception {
        // Rows are inserted directly, without any sensor.
        HealthSyncUtil.insertHeartRate(app, 60, RATES);
        HealthSyncUtil.insertHeartRate(app, 70, RATES);
        JSONArray rates = fetch().getJSONArray("healthrate");
        assertEquals(2, rates.length());
        // Only the first of the two rows is posted back, so the next fetch returns only the row
        // with 70.
        deliver(item("/health_post_rate_path", "key_health_post_rate", new JSONArray().put(rates.get(0)).toString()));
        rates = fetch().getJSONArray("healthrate");
        assertEquals(1, rates.length());
        assertEquals(70, rates.getJSONObject(0).getInt("heartrate"));
    }

    /**
     * Builds a settings item with the given state and step state and a step offset of 5.
     */
    PutDataMapRequest settings(int state, int stepState) {
        PutDataMapRequest request = item("/health_setting_config_path", "key_health_setting_state", state);
        request.getDataMap().a("key_health_setting_step_state", stepState);
        request.getDataMap().a("key_health_setting_step_offset", 5);
        return request;
    }

    @Test
    public void healthSettingsStartOrStopTheRecording() {
        Sensor counter = sensor(Sensor.TYPE_STEP_COUNTER);
        BatteryListenerService recorder = Robolectric.buildService(BatteryListenerService.class).create().get();
        // The recorder registers for the step counter as soon as it is created.
        assertTrue(shadowOf(sensors()).hasListener(recorder, counter));
        // State 1 stores the offset of 5, broadcasts the stop action and removes the recorder's
        // step listener.
        deliver(settings(1, 0));
        assertEquals(5, HealthSyncUtil.getHealthStoreStopOffset(app));
        assertTrue(broadcasts().contains("com.norratix.store.stop.health"));
        assertFalse(shadowOf(sensors()).hasListener(recorder, counter));
        // State 0 broadcasts the start action and registers the listener again.
        deliver(settings(0, 0));
        assertTrue(broadcasts().contains("com.norratix.store.start.health"));
        assertTrue(shadowOf(sensors()).hasListener(recorder, counter));
        // With state 0 but a step state of 1, the step listener is removed again.
        deliver(settings(0, 1));
        assertFalse(shadowOf(sensors()).hasListener(recorder, counter));
    }

    @Test
    public void stepOpenBindsThePedometerAndItsStepsReachTheStore() throws Exception {
        Sensor counter = sensor(Sensor.TYPE_STEP_COUNTER);
        StepService pedometer = Robolectric.buildService(StepService.class).create().get();
        Intent bind = new Intent(app, StepService.class);
        // Binding with this intent is routed to the pedometer's own binder, so the bind that
        // step_open makes connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), pedometer.onBind(bind));
        deliver(item("/acmstore", "key_store_wear", "step_open"));
        // The two readings reach the step store through the pedometer, and the last row holds the
        // total of 480.
        sense(counter, 470);
        sense(counter, 480);
        JSONArray steps = HealthSyncUtil.getUnsubmittedSteps(app, STEPS);
        assertEquals(480, steps.getJSONObject(steps.length() - 1).getInt("totalstep"));
        // step_close unbinds the one connection that step_open made.
        deliver(item("/acmstore", "key_store_wear", "step_close"));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
