/*
 * A Robolectric test of SlidingRightLayout that logs the calls it makes to a RangeListener. The
 * layout is inflated from launcher_layout and laid out at 320 by 400 after every event, so each
 * check sees the drawer's position. One drag opens the drawer from the left, a tap out of range
 * leaves it open, and a drag started in range closes it. The last broadcast action is checked when
 * the drawer starts to open and again once it has closed.
 */
package com.norratix.store.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import com.norratix.clean.R;
import com.norratix.store.RangeListener;
import com.norratix.store.SlidingRightLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingRightLayoutTest {
    /**
     * Logs each listener call as its name and first argument, in call order.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * A fixed base time; event times add the number of calls logged so far.
     */
    private final long time = SystemClock.uptimeMillis();

    // the listener puts touches at the right edge (x > 280) in range
    private final RangeListener listener = new RangeListener() {
        // Logs its width and returns false.
        public boolean onInRange(int width, int height) {
            calls.add("in " + width);
            return false;
        }

        // The only method that decides range: true only for x above 280.
        public boolean onMoveInRange(int x, int y) {
            calls.add("move " + x);
            return x > 280;
        }

        public boolean onLeaveRange(int width, int height) {
            calls.add("leave " + width);
            return false;
        }
    };

    private void touch(SlidingRightLayout layout, int action, float x) {
        // The event time grows only when calls are logged, so some events share a time.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + calls.size(), action, x, 100, 0));
        relayout(layout);
    }

    private static void relayout(SlidingRightLayout layout) {
        // Exact specs fix the layout at 320 by 400 whatever the content asks for.
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 320, 400);
    }

    private String lastBroadcast(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The action of the most recent broadcast; with none sent, get(-1) throws.
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void dragTellsItsListenerAsItEntersMovesAndLeavesItsRange() {
        Application app = RuntimeEnvironment.getApplication();
        // No parent is given, so the layout has no window and is measured and placed by relayout.
        SlidingRightLayout layout = (SlidingRightLayout) LayoutInflater.from(app).inflate(R.layout.launcher_layout, null);
        layout.setCallback(listener);
        relayout(layout);

        // A down at x 10 logs "in -1" and sends the stop broadcast.
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        assertEquals(List.of("in -1"), calls);
        assertEquals("com.norratix.store.stopWachFace", lastBroadcast(app));
        touch(layout, MotionEvent.ACTION_MOVE, 200);
        touch(layout, MotionEvent.ACTION_UP, 200);
        // The move and up at 200 add "leave -1" and leave the drawer open at left 0.
        assertEquals(List.of("in -1", "leave -1"), calls);
        assertEquals(0, layout.mainView.getLeft());
        assertEquals(View.VISIBLE, layout.mainView.getVisibility());

        // open: a touch out of range is the drawer content's, one in range drags it back
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_UP, 100);
        // x 100 is not above 280: only the move check is logged and the drawer stays at left 0.
        assertEquals(List.of("in -1", "leave -1", "move 100"), calls);
        assertEquals(0, layout.mainView.getLeft());
        calls.clear();
        touch(layout, MotionEvent.ACTION_DOWN, 300);
        touch(layout, MotionEvent.ACTION_MOVE, 250);
        touch(layout, MotionEvent.ACTION_MOVE, 40);
        touch(layout, MotionEvent.ACTION_UP, 40);
        // The down at 300 is in range; the drags to 250 and 40 log "in -1" and "in 40", and the
        // release logs "leave 40".
        assertEquals(List.of("move 300", "in -1", "in 40", "leave 40"), calls);
        // Closed: the content is hidden and the start broadcast is the last one sent.
        assertEquals(View.INVISIBLE, layout.mainView.getVisibility());
        assertEquals("com.norratix.store.startWachFace", lastBroadcast(app));
    }
}
