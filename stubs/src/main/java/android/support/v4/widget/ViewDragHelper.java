// Stand-in for android.support.v4.widget.ViewDragHelper (support v4), for the layouts that drag a child:
// fed the parent's touch events (shouldInterceptTouchEvent / processTouchEvent), it captures the touched child
// the callback (ah) allows, moves it by the clamped finger motion and reports releases with their velocity.
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    /**
     * No settling state or settle animation here, unlike the real ViewDragHelper (STATE_SETTLING,
     * continueSettling).
     */
    public static final int STATE_DRAGGING = 1;

    private final ViewGroup parent;
    private final ah callback;
    private final float maxVelocity;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private View captured;
    private int state;
    private int pointerId = -1;
    private float downX, downY, lastX, lastY;

    private ViewDragHelper(ViewGroup parent, ah callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(parent.getContext());
        touchSlop = vc.getScaledTouchSlop();
        maxVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public static ViewDragHelper create(ViewGroup parent, ah callback) {
        return new ViewDragHelper(parent, callback);
    }

    /**
     * The real ViewDragHelper throws IllegalArgumentException for a child of another parent and
     * reports the capture and the state change through its callback; this stub only sets the
     * fields.
     */
    public void captureChildView(View child, int pointerId) {
        captured = child;
        this.pointerId = pointerId;
        state = STATE_DRAGGING;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE) captureAfterSlop(ev);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
        }
        return state == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        track(ev);
        // Only the first pointer is followed; the real helper also handles ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                tryCapture(findTopChildUnder((int) downX, (int) downY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_DRAGGING) {
                    int dx = (int) (ev.getX() - lastX);
                    int dy = (int) (ev.getY() - lastY);
                    dragTo(captured.getLeft() + dx, captured.getTop() + dy, dx, dy);
                } else {
                    captureAfterSlop(ev);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    callback.a(captured, up ? velocityTracker.getXVelocity() : 0, up ? velocityTracker.getYVelocity() : 0);
                    if (state == STATE_DRAGGING) setIdle();
                }
                cancel();
                break;
        }
    }

    public void cancel() {
        pointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public View findTopChildUnder(int x, int y) {
        // Plain reverse child order, whereas the real helper asks its callback for each ordered
        // child index.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void down(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = lastY = ev.getY();
        pointerId = ev.getPointerId(0);
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) cancel();
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void captureAfterSlop(MotionEvent ev) {
        View child = findTopChildUnder((int) downX, (int) downY);
        if (child == null) return;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        boolean horizontal = callback.a(child) > 0;
        boolean vertical = callback.b(child) > 0;
        boolean pastSlop = horizontal && vertical ? dx * dx + dy * dy > touchSlop * touchSlop
                : horizontal ? Math.abs(dx) > touchSlop
                : vertical && Math.abs(dy) > touchSlop;
        if (pastSlop) tryCapture(child);
    }

    private boolean tryCapture(View child) {
        if (child == captured && state == STATE_DRAGGING) return true;
        if (child != null && callback.a(child, pointerId)) {
            captureChildView(child, pointerId);
            return true;
        }
        return false;
    }

    private void dragTo(int left, int top, int dx, int dy) {
        int clampedX = left;
        int clampedY = top;
        int oldLeft = captured.getLeft();
        int oldTop = captured.getTop();
        if (dx != 0) {
            clampedX = callback.a(captured, left, dx);
            captured.offsetLeftAndRight(clampedX - oldLeft);
        }
        if (dy != 0) {
            clampedY = callback.b(captured, top, dy);
            captured.offsetTopAndBottom(clampedY - oldTop);
        }
        if (dx != 0 || dy != 0) callback.a(captured, clampedX, clampedY, clampedX - oldLeft, clampedY - oldTop);
    }

    private void setIdle() {
        state = STATE_IDLE;
        captured = null;
    }
}
