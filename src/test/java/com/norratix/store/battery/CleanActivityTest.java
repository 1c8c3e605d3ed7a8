/*
 * Runs the cleaning flow against fake storage and fake processes. setUp creates junk and non-junk
 * files on mounted external storage plus two running processes, and ProcessMemory reports memory
 * per pid. The tests start cleaning three ways: from the launcher activity, from a /clear_cache
 * data item, or by starting BatteryService directly. They then check which files are deleted,
 * which package is killed and what memory is shown.
 */
package com.norratix.store.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.norratix.clean.R;
import com.norratix.store.StepBubbleService;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanActivityTest.ProcessMemory.class)
public class CleanActivityTest {

  /** The host's per-process memory (Robolectric's ActivityManager has none): pid * 10 MB. */
  @Implements(ActivityManager.class)
  public static class ProcessMemory extends ShadowActivityManager {
    /**
     * pid 5 gives 51200, and dalvikPrivateDirty is counted in kB, so that is 50 MB. pid 3 gives 30
     * MB.
     */
    @Implementation protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
      Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
      for (int i = 0; i < pids.length; i++) {
        infos[i] = new Debug.MemoryInfo();
        infos[i].dalvikPrivateDirty = pids[i] * 10 * 1024;
      }
      return infos;
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  private File sdcard;
  private File apk, log, logTxt, thumb, photo, logbook;

  @Before public void setUp() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    sdcard = Environment.getExternalStorageDirectory();
    // 20 << 20 is 20971520 bytes. setLength gives each file its size without writing any content.
    apk = junk("Download/old.apk", 20 << 20);
    log = junk("app/logs/crash.log", 1000);
    logTxt = junk("app/log.txt", 1000);
    thumb = junk("DCIM/.thumbnails/1.jpg", 1000);
    // photo and logbook are the non-junk files that must survive.
    photo = junk("DCIM/Camera/1.jpg", 1000);
    logbook = junk("Documents/ship.logbook.pdf", 1000); // a junk pattern inside the name only

    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    // This is 1 GiB, so the 80 MB of both processes is 7.8125%, shown as 7.81%. The 50 MB left
    // after the kill is 4.8828%, shown as 4.88%.
    memory.totalMem = 1024L << 20;
    shadowOf(am).setMemoryInfo(memory);
    // The app's own process is in the foreground and the music process is cached. The tests expect
    // the cached one's package to be the one killed.
    shadowOf(am).setProcesses(Arrays.asList(
        process(5, app.getPackageName(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
        process(3, "com.example.music", RunningAppProcessInfo.IMPORTANCE_CACHED)));
  }

  private File junk(String path, long size) throws Exception {
    File file = new File(sdcard, path);
    file.getParentFile().mkdirs();
    try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
      raf.setLength(size);
    }
    return file;
  }

  private static RunningAppProcessInfo process(int pid, String name, int importance) {
    RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, new String[] { name });
    info.importance = importance;
    return info;
  }

  /** The host's part: runs the BatteryService tasks the app asked for, then delivers their broadcasts. */
  private void runBatteryTasks() {
    Intent intent;
    // Each call removes one queued start, so intents for other services are dropped.
    // BatteryService intents run onHandleIntent directly on the test thread.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      if (BatteryService.class.getName().equals(intent.getComponent().getClassName())) {
        Robolectric.buildService(BatteryService.class, intent).create().get().onHandleIntent(intent);
      }
    }
    // Delivers the broadcasts and posted work the tasks produced, so the activity shows their
    // results.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String backgroundKilled() {
    // The package the app last asked to kill in the background, as Robolectric's shadow records
    // it.
    return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
  }

  @Test public void scanShowsMemoryAndJunkThenCleansAndCloses() {
    CleanActivity activity = Robolectric.buildActivity(CleanActivity.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    runBatteryTasks();

    // both processes: 80 MB of 1024 MB
    assertEquals("Memory: 7.81%", text(activity, R.id.mem_info));
    String junkSize = text(activity, R.id.file_size);
    assertTrue(junkSize, junkSize.endsWith("MB") && Double.parseDouble(junkSize.replace("MB", "")) >= 21);

    // Moves the main looper clock six seconds ahead so the activity's delayed steps run. The next
    // runBatteryTasks runs the cleaning tasks those steps start.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertTrue(text(activity, R.id.file_name).startsWith("/")); // a scanned path
    runBatteryTasks();

    assertFalse(apk.exists() || log.exists() || logTxt.exists() || thumb.exists());
    assertEquals("com.example.music", backgroundKilled());
    // the 30 MB background process ended: 50 MB left
    assertEquals("Memory: 4.88%", text(activity, R.id.mem_info));

    // Five more seconds of clock bring the completed title and the finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(activity.getString(R.string.clean_complete), text(activity, R.id.title));
    assertTrue(activity.isFinishing());
  }

  @Test public void phoneClearCacheCleansToo() {
    // AsyncTask work then runs at once on the calling thread, so cleaning is over before the
    // assertions.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    StepBubbleService service = Robolectric.buildService(StepBubbleService.class).create().get();
    DataLayer.deliver(service, PutDataMapRequest.create("/clear_cache"));
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(apk.exists() || log.exists() || logTxt.exists() || thumb.exists());
    assertEquals("com.example.music", backgroundKilled());
  }

  @Test public void junkIsLogApkAndThumbnailFilesOnly() {
    // 20971520 + 3 × 1000 = 20974520 bytes. The broadcast must report exactly this, so neither
    // photo nor logbook may be counted.
    long junk = apk.length() + log.length() + logTxt.length() + thumb.length();
    app.startService(new Intent(app, BatteryService.class).putExtra("task", 2));
    app.startService(new Intent(app, BatteryService.class).putExtra("task", 6));
    runBatteryTasks();
    // findFirst().get() throws, failing the test, if no fileSize broadcast was sent.
    Intent sent = shadowOf(app).getBroadcastIntents().stream()
        .filter(i -> "com.norratix.store.fileSize".equals(i.getAction())).findFirst().get();
    assertEquals(junk, sent.getLongExtra("fileSize", 0));

    assertFalse(apk.exists() || log.exists() || logTxt.exists() || thumb.exists());
    assertTrue(photo.exists() && logbook.exists());
  }

  private static String text(CleanActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
