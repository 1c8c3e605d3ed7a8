/*
 * Each page is as large as the layout and sits at x = index × width. Paging works by scrolling the
 * layout itself, not by moving the children. onInterceptTouchEvent takes a horizontal drag away
 * from the children, and onTouchEvent moves the scroll with the finger. On release it picks a page
 * by fling speed, or else the nearest page. snapToScreen starts the Scroller, which computeScroll
 * steps frame by frame. currentScreen is the page state that onLayout applies again and that the
 * page listener is told about.
 */
package com.norratix.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal pager: its children are pages of its own size side by side;
 * a swipe snaps to the next or previous page and tells the page listener.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * Pixels per second, because the velocity is computed with a 1000 ms unit in onTouchEvent.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private StepIndexListener pageListener;
    private int currentScreen = 0;
    private float lastMotionX;
    private boolean dragging = false;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageListener(StepIndexListener listener) {
        pageListener = listener;
    }

    /** Shows page which at once. */
    public void setToScreen(int which) {
        // Stopping the scroller lets onLayout apply currentScreen again. Called before the first
        // layout, getWidth() is 0, so the later layout scrolls to the right page.
        scroller.forceFinished(true);
        currentScreen = which;
        scrollTo(which * getWidth(), 0);
        notifyPage();
    }

    /** Scrolls to page which. */
    public void snapToScreen(int which) {
        // Clamps to an existing page: with 3 children, 5 becomes 2 and -1 becomes 0. With no
        // children, min gives -1 and max brings it back to 0.
        which = Math.max(0, Math.min(which, getChildCount() - 1));
        int delta = which * getWidth() - getScrollX();
        // The duration is twice the distance in milliseconds. At width 320, scrolling from 100 to
        // page 1 is delta 220 over 440 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        // The page and the listener are updated when the animation starts, not when it ends.
        currentScreen = which;
        notifyPage();
        invalidate();
    }

    private void notifyPage() {
        if (pageListener != null) {
            pageListener.setStepIndex(currentScreen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the parent's own specs, so every page matches the layout's size.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // At width 320, page 2 spans 640 to 960.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Skipped while a snap is animating, so a relayout does not cut the scroll short.
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Called during drawing. postInvalidate asks for another frame until the scroller reports
        // it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch that lands during a snap animation is taken at once, so the finger can
                // catch the moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, because lastMotionX is not updated on moves here.
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                // Up or cancel ends any drag, so the next gesture starts over.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which scrolls towards the next
                // page.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                int max = (getChildCount() - 1) * getWidth();
                // Keeps the scroll between the first page (0) and the last page's offset.
                scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, max)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, so the previous page is chosen.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    int width = Math.max(getWidth(), 1);
                    // Rounds to the nearest page: at width 320, scrollX 170 gives (170+160)/320 =
                    // 1. The max(…,1) above keeps the division safe at width 0.
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                // The tracker is recycled at the end of each gesture, and the next event obtains a
                // new one.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
