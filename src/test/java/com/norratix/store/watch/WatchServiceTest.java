/*
 * Robolectric tests of WatchService's face engine, drawing a face like WatchActivityTest's with
 * hour digits, a time text and a turned bar added. setUp writes face f1's JSON, three one-colour
 * pictures, ten digit pictures and a sticky battery broadcast. start() stores the face id, builds
 * the service, takes its engine and runs onCreate by hand. Tests draw a 320x320 frame through the
 * engine, send taps as wallpaper commands, and follow each broadcast with an idle main looper so
 * it is delivered before the next frame.
 */
package com.norratix.store.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import com.google.android.gms.wearable.DataLayer;
import com.norratix.clean.R;
import com.norratix.store.launcher.ApolloCalendarActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import org.junit.Before;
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
public class WatchServiceTest {
    // blue background, red square (tap: calendar), hour digits, a white time text, a green bar
    // turned upright by a Lua rotation, a small picture turned by a day condition and a magenta square
    // hung below and right of its point
    static final String FACE = "[{\"type\":\"image\",\"id\":1,\"r\":\"0\",\"hash\":\"bg.png\"},"
            + "{\"type\":\"shape\",\"shape_type\":1,\"x\":\"100\",\"y\":\"100\",\"width\":\"60\","
            + "\"height\":\"60\",\"color\":\"#FF0000\",\"action\":4},"
            + "{\"type\":\"digit\",\"r\":\"hour\",\"x\":20,\"y\":250,\"width\":20,\"height\":30},"
            + "{\"type\":\"text\",\"x\":\"160\",\"y\":\"300\",\"alignment\":1,\"text\":\"#DHZ#:#DmZ#\","
            + "\"size\":\"30\",\"color\":\"#FFFFFF\"},"
            + "{\"type\":\"image\",\"id\":2,\"hash\":\"bar.png\",\"x\":\"220\",\"y\":\"40\",\"width\":\"60\","
            + "\"height\":\"10\",\"r\":\"45*2\"},"
            + "{\"type\":\"image\",\"id\":3,\"hash\":\"bg.png\",\"x\":\"290\",\"y\":\"0\",\"width\":\"30\","
            + "\"height\":\"30\",\"r\":\"$#DE#=" + WatchActivityTest.TOMORROW + "?90:180.0$\"},"
            + "{\"type\":\"image\",\"id\":4,\"hash\":\"dot.png\",\"x\":\"20\",\"y\":\"150\",\"width\":\"40\","
            + "\"height\":\"40\",\"r\":\"360\",\"alignment\":8}]";

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each digit has its own colour, with blue rising by 25: 0 is (255,255,0), 7 is (255,255,175)
     * and 9 is (255,255,225), so a pixel shows which digit was drawn.
     */
    static int digitColor(int n) {
        return Color.rgb(255, 255, 25 * n);
    }

    static void png(File file, int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Before
    public void setUp() throws Exception {
        DataLayer.clear();
        // Level 80 of scale 100, sent with both extras, unlike WatchActivityTest, which sends only
        // the level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        File dir = new File(FaceResources.getFaceDir("f1"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "watchface.json"))) {
            out.write(FACE.getBytes("UTF-8"));
        }
        png(new File(dir, "bg.png"), Color.BLUE);
        png(new File(dir, "bar.png"), Color.GREEN);
        png(new File(dir, "dot.png"), Color.MAGENTA);
        for (int i = 0; i < 10; i++)
            png(new File(dir, "digit" + i + ".png"), digitColor(i));
    }

    /**
     * commit() stores the id synchronously before the service is built; the test itself calls
     * onCreate with the engine's own surface holder.
     */
    private WatchFaceEngine start(String faceId) {
        app.getSharedPreferences("watch", Context.MODE_PRIVATE).edit().putString("id", faceId).commit();
        WatchService service = Robolectric.buildService(WatchService.class).create().get();
        WatchFaceEngine engine = (WatchFaceEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    private static Bitmap draw(WatchFaceEngine engine) {
        Bitmap bmp = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.a(new Canvas(bmp), new Rect(0, 0, 320, 320));
        return bmp;
    }

    @Test
    public void drawsTheFaceFromItsJson() {
        WatchFaceEngine engine = start("f1");
        // Idling the main looper delivers the time tick before the hour is read and the frame
        // drawn.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Bitmap bmp = draw(engine);

        assertEquals(Color.BLUE, bmp.getPixel(20, 20));
        assertEquals(Color.RED, bmp.getPixel(130, 130));
        // Digit boxes are 20 px wide from x 20: tens at 20..40 (probed at 30), units at 40..60
        // (probed at 50), both at y 265 inside 250..280. At 14:xx that is digitColor(1) then
        // digitColor(4).
        assertEquals(digitColor(hour / 10), bmp.getPixel(30, 265));
        assertEquals(digitColor(hour % 10), bmp.getPixel(50, 265));
        // The bar's flat box is 220..280 by 40..50. Turned a quarter about its centre (250,45), it
        // spans 245..255 by 15..75, so (250,20) is green and (225,45) background blue only when
        // the turn was applied.
        assertEquals(Color.GREEN, bmp.getPixel(250, 20));
        assertEquals(Color.BLUE, bmp.getPixel(225, 45));
        // The magenta picture hangs from (20,150) to cover 20..60 by 150..190, and (40,170) is its
        // centre.
        assertEquals(Color.MAGENTA, bmp.getPixel(40, 170));
        // Glyph shapes are not checked: more than 20 white pixels are enough in the box 60 px
        // either side of x 160 and 30 px above y 300, the text's size.
        int white = 0;
        for (int x = 100; x < 220; x++)
            for (int y = 270; y < 300; y++)
                if (bmp.getPixel(x, y) == Color.WHITE) white++;
        assertTrue("time text drawn", white > 20);
    }

    @Test
    public void tapOnAnElementStartsItsAction() {
        WatchFaceEngine engine = start("f1");
        draw(engine);
        // android.wallpaper.tap is the wallpaper tap command, and (130,130) lies inside the red
        // square whose action 4 opens the calendar.
        engine.onCommand("android.wallpaper.tap", 130, 130, 0, null, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ApolloCalendarActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void faceChangeReloadsTheFaceAndTellsThePhone() {
        // No folder is written for default, so the red square must be missing until the id changes
        // to f1 and the face-change broadcast is delivered.
        WatchFaceEngine engine = start("default");
        assertNotEquals(Color.RED, draw(engine).getPixel(130, 130));

        app.getSharedPreferences("watch", Context.MODE_PRIVATE).edit().putString("id", "f1").commit();
        app.sendBroadcast(new Intent("norratix.face.change"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.RED, draw(engine).getPixel(130, 130));
        assertEquals("f1", DataLayer.get("/norratix/watch").e("faceId"));
    }

    @Test
    public void compassHeadingJustBelowNorthIsNorth() {
        // The expectations fit equal sectors centred on each point. With 8 points each spans 45°,
        // so N starts at 337.5° and takes 355°. With 16 points each spans 22.5°, so N starts at
        // 348.75° and takes 350°, while 340° falls in NNW's 326.25° to 348.75°.
        assertEquals(R.string.orientation_N, FaceResources.getDirection(355f, 8).getLabelRes());
        assertEquals(R.string.orientation_N, FaceResources.getDirection(350f, 16).getLabelRes());
        assertEquals(R.string.orientation_NNW, FaceResources.getDirection(340f, 16).getLabelRes());
    }
}
