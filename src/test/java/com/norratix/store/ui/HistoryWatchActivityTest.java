/*
 * Robolectric tests of HistoryWatchActivity's pager of saved face previews. Each test writes
 * solid-colour PNGs into the preview folder under StoragePaths' base path, starts the activity,
 * then reads the pages back through the pager's children. Because every file has its own colour, a
 * pixel ties each page to its file. The tests cover page order by file time, the cap on kept
 * previews, the fallback page when there are none, and what a tap on a page stores and broadcasts.
 */
package com.norratix.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import com.norratix.clean.R;
import com.norratix.store.StoragePaths;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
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
public class HistoryWatchActivityTest {
    /**
     * There are seven colours, so previews() can write at most seven files; a larger count runs
     * past the array.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.CYAN,
            Color.MAGENTA, Color.YELLOW, Color.GRAY};

    // preview i is named "face<i>.png", has COLORS[i] and is newer the smaller i is
    private static File[] previews(int count) throws Exception {
        File dir = new File(StoragePaths.getBasePath() + "file/preview");
        dir.mkdirs();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(COLORS[i]);
            files[i] = new File(dir, "face" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Times step back one minute per index from 1,000,000,000,000 ms, so face0 is the
            // newest and face6, at 999,999,640,000 ms, is the oldest.
            files[i].setLastModified(1000000000000L - i * 60000L);
        }
        return files;
    }

    /**
     * Reads pixel (5,5) of the page image's background, not its src, so the page must be a child
     * of the pager and its background a BitmapDrawable, or the cast fails.
     */
    private static int shownColor(HistoryWatchActivity activity, int page) {
        ImageView image = activity.pager.getChildAt(page).findViewById(R.id.history_img);
        return ((BitmapDrawable) image.getBackground()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void swipeAndTapOnTheSecondPreviewChoosesThatFace() throws Exception {
        previews(3);
        HistoryWatchActivity activity = Robolectric.buildActivity(HistoryWatchActivity.class).setup().get();
        assertEquals(3, activity.pager.getChildCount());
        // Pages run newest first: with three files, page 0 is red, page 1 green and page 2 blue.
        for (int i = 0; i < 3; i++)
            assertEquals(COLORS[i], shownColor(activity, i));

        long t = SystemClock.uptimeMillis();
        // An upward drag at x 160 from y 250 to 50, one move per 50 px and 50 ms, lifted at 250
        // ms.
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 250, 0));
        for (int y = 200; y >= 50; y -= 50)
            activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 250 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
        activity.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 160, 50, 0));
        activity.pager.getChildAt(1).findViewById(R.id.history_img).performClick();

        // The stored id is the file name face1 without its .png ending.
        assertEquals("face1", activity.getSharedPreferences("watch", Context.MODE_PRIVATE).getString("id", null));
        List<android.content.Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must carry the face-change action, the same one WatchActivityTest
        // sends to make the watch face redraw.
        assertEquals("norratix.face.change.data", sent.get(sent.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPreviewsShowsTheDefaultFace() {
        HistoryWatchActivity activity = Robolectric.buildActivity(HistoryWatchActivity.class).setup().get();
        assertEquals(1, activity.pager.getChildCount());
        ImageView image = activity.pager.getChildAt(0).findViewById(R.id.history_img);
        assertEquals(R.drawable.face, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void keepsOnlyTheFiveNewestPreviews() throws Exception {
        File[] files = previews(7);
        HistoryWatchActivity activity = Robolectric.buildActivity(HistoryWatchActivity.class).setup().get();
        // Seven files are written and five pages kept; page 4 is the fifth newest, yellow.
        assertEquals(5, activity.pager.getChildCount());
        assertEquals(COLORS[4], shownColor(activity, 4));
        assertTrue(files[4].exists());
        // The two oldest, face5 and face6, are deleted from disk, not only left off the pager.
        assertFalse(files[5].exists());
        assertFalse(files[6].exists());
    }
}
