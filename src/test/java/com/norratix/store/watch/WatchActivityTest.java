/*
 * Robolectric tests of WatchActivity drawing a JSON watch face. start() writes the face's
 * watchface.json and two full-size PNGs into the face folder, stores the face id under "id" in the
 * "watch" preferences and starts the activity. Each test then renders the clock view into its own
 * 320x320 bitmap and checks pixels at element centres, or taps the clock and reads which activity
 * started. Later tests switch the face by broadcast or change the display state, idling the main
 * looper so queued work runs before the next draw.
 */
package com.norratix.store.watch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import com.norratix.store.StoragePaths;
import com.norratix.store.launcher.ApolloCalendarActivity;
import com.norratix.store.launcher.ApolloWeatherActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp")
public class WatchActivityTest {
    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so DAY_OF_WEEK % 7 picks the next
     * day's name: Wednesday (4) gives Thu and Saturday (7) gives Sun.
     */
    static final String TOMORROW = new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}
            [Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7];
    // blue background (tap: weather), red square (tap: calendar), green square without action shown only
    // while the screen is awake, a small picture turned by a day condition and a magenta square hung
    // below and right of its point
    static final String FACE = "[{\"type\":\"image\",\"r\":\"0\",\"hash\":\"bg.png\",\"action\":5},"
            + "{\"type\":\"shape\",\"shape_type\":1,\"x\":\"100\",\"y\":\"100\",\"width\":\"60\","
            + "\"height\":\"60\",\"color\":\"#FF0000\",\"action\":4},"
            + "{\"type\":\"shape\",\"shape_type\":1,\"x\":\"200\",\"y\":\"200\",\"width\":\"60\","
            + "\"height\":\"60\",\"color\":\"#00FF00\",\"display\":1},"
            + "{\"type\":\"image\",\"id\":2,\"hash\":\"bg.png\",\"x\":\"290\",\"y\":\"0\",\"width\":\"30\","
            + "\"height\":\"30\",\"r\":\"$#DE#=" + TOMORROW + "?90:180.0$\"},"
            + "{\"type\":\"image\",\"id\":3,\"hash\":\"dot.png\",\"x\":\"20\",\"y\":\"200\",\"width\":\"40\","
            + "\"height\":\"40\",\"r\":\"360\",\"alignment\":8}]";

    /**
     * Each picture is the same 320x320 size as the bitmaps draw() fills.
     */
    static void writePng(OutputStream out, int color) {
        Bitmap bmp = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /**
     * The face files go into FaceResources.getFaceDir(id), and commit() writes the id
     * synchronously before the activity is built.
     */
    private WatchActivity start(String id) throws Exception {
        File dir = new File(FaceResources.getFaceDir(id));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "watchface.json"))) {
            out.write(FACE.getBytes("UTF-8"));
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "bg.png"))) {
            writePng(out, Color.BLUE);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "dot.png"))) {
            writePng(out, Color.MAGENTA);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("watch", Context.MODE_PRIVATE)
                .edit().putString("id", id).commit();
        // the system always holds the sticky battery broadcast
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        return Robolectric.buildActivity(WatchActivity.class).setup().get();
    }

    /**
     * Renders the clock view straight into a bitmap, so the pixels come from the view's own
     * drawing, not from the window.
     */
    private static Bitmap draw(AnalogClock clock) {
        Bitmap bmp = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * Sends a down and an up at one point 50 ms apart. getNextStartedActivity takes the intent off
     * Robolectric's queue, so each call sees only starts made since the last one, and null means
     * none.
     */
    private static Class<?> tap(WatchActivity activity, int x, int y) {
        long t = SystemClock.uptimeMillis();
        activity.clock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.clock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : shadowOf(started).getIntentClass();
    }

    @Test
    public void showsTheChosenFace() throws Exception {
        Bitmap bmp = draw(start("blue").clock);
        // Each pixel is an element centre: (130,130) in the red square's 100..160, (230,230) in
        // the green 200..260, and (40,220) in the magenta picture, which hung below and right of
        // (20,200) covers 20..60 by 200..240.
        assertEquals(Color.BLUE, bmp.getPixel(20, 20));
        assertEquals(Color.RED, bmp.getPixel(130, 130));
        assertEquals(Color.GREEN, bmp.getPixel(230, 230));
        assertEquals(Color.MAGENTA, bmp.getPixel(40, 220));
    }

    @Test
    public void tapOnAnElementStartsItsScreen() throws Exception {
        WatchActivity activity = start("blue");
        draw(activity.clock);
        assertEquals(ApolloCalendarActivity.class, tap(activity, 130, 130));
    }

    @Test
    public void tapGoesToTheTopmostElementWithAnAction() throws Exception {
        // The red square's action 4 gave the calendar above; here the background's action 5 must
        // give the weather screen.
        WatchActivity activity = start("blue");
        draw(activity.clock);
        // the green square has no action: the background under it answers
        assertEquals(ApolloWeatherActivity.class, tap(activity, 230, 230));
    }

    @Test
    public void faceChangeBroadcastRedrawsTheNewFace() throws Exception {
        WatchActivity activity = start("blue");
        // the new face arrives as its zip, as the phone sends it, its picture in a folder of its own
        File zip = new File(StoragePaths.getPath("file/"), "yellow.zip");
        // The JSON is the same face with every bg.png renamed pics/bg2.png, the small day picture
        // included. Nothing is written to the yellow face folder, so yellow can only come from
        // unpacking this zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("watchface.json"));
            out.write(FACE.replace("bg.png", "pics/bg2.png").getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("pics/bg2.png"));
            writePng(out, Color.YELLOW);
        }
        // The id is switched before the broadcast, and idling the main looper delivers it, so the
        // next draw must show the yellow background at (20,20).
        activity.getSharedPreferences("watch", Context.MODE_PRIVATE).edit().putString("id", "yellow").commit();
        activity.sendBroadcast(new Intent("norratix.face.change.data"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.YELLOW, draw(activity.clock).getPixel(20, 20));
    }

    @Test
    public void faceDimsWhenTheDisplayDozesAfterAnotherScreenClosed() throws Exception {
        WatchActivity activity = start("blue");
        // another screen of the app is opened and closed again
        Robolectric.buildActivity(ApolloCalendarActivity.class).setup().pause().stop().destroy();
        assertEquals(Color.GREEN, draw(activity.clock).getPixel(230, 230));

        // Once the display dozes, the green square is no longer drawn and the blue background
        // shows through at the same point.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setState(Display.STATE_DOZE_SUSPEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, draw(activity.clock).getPixel(230, 230));
    }
}
