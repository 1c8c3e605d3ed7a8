package com.norratix.store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Root of an edge window (launcher_layout, setting_layout): child 0 is the edge strip (sideView) a drag
 * starts from, child 1 the drawer (mainView) that the drag pulls in from the window's edge (mode 0: the
 * left one, 1: the right one). The RangeListener sizes the window: onInRange(-1, windowHeight) when a drag
 * starts (the whole screen), onInRange(strip width, windowHeight) when the drawer collapses;
 * onLeaveRange(-1, ..) when it has opened, onLeaveRange(strip width, ..) when it has closed; while
 * open, onMoveInRange(x, y) says whether a touch at that screen point drags the drawer rather than
 * going to its content.
 */
public class SlidingRightLayout extends ViewGroup {

    public View mainView;
    public View sideView;
    /** the view a drag takes: the strip while closed, the drawer while open */
    public View capturedView;
    public int mode = 0;
    /** the drag range: the drawer's width */
    public int range;
    /** mode 0: the drawer's right edge; mode 1: the strip's left edge (the drawer follows it) */
    public int offset;
    /** the width of the open window: the screen's */
    public int baseOffset;
    /** the window's height while the drawer moves */
    public int windowHeight = WindowManager.LayoutParams.MATCH_PARENT;
    public float offsetRatio;
    public Context context;
    public RangeListener rangeListener;

    private final ViewDragHelper dragHelper;
    private TouchListener touchListener;
    private boolean dragEnable = true;
    private boolean inRange;
    private boolean round;

    public SlidingRightLayout(Context context) {
        this(context, null);
    }

    public SlidingRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Fixed at construction; the drawer is always measured this wide.
        baseOffset = context.getResources().getDisplayMetrics().widthPixels;
        dragHelper = ViewDragHelper.create(this, new SlidingDragCallback(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sideView = getChildAt(0);
        mainView = getChildAt(1);
        // Starts closed: the strip takes drags and the drawer is hidden.
        capturedView = sideView;
        mainView.setVisibility(View.INVISIBLE);
    }

    public void setCallback(RangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    public void setRightLeft(int mode) {
        this.mode = mode;
        // 0 when the drawer sits left (mode 0), 1 when right (mode 1), matching the closed state.
        offsetRatio = mode == 0 ? 0 : 1;
        requestLayout();
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void close() {
        collapse();
    }

    public void closeDrawer() {
        collapse();
    }

    /** Shuts the drawer: back to the strip, and the watch face ticks again. */
    public void collapse() {
        // Width comes from the layout params, the size the window shrinks back to.
        int stripWidth = sideView.getLayoutParams().width;
        offset = 0;
        offsetRatio = mode == 0 ? 0 : 1;
        capturedView = sideView;
        mainView.setVisibility(View.INVISIBLE);
        requestLayout();
        if (rangeListener != null) {
            // In then leave, both with the strip width, so the listener shrinks the window and
            // marks it closed.
            rangeListener.onInRange(stripWidth, windowHeight);
            rangeListener.onLeaveRange(stripWidth, windowHeight);
        }
        // The drawer is shut, so the watch face is told to run again.
        context.sendBroadcast(new Intent("com.norratix.store.startWachFace"));
    }

    /** Opens the drawer over the whole window. */
    public void expand() {
        // Mode 0: drawer's right edge at its width, so it fills 0..width. Mode 1: strip shifted
        // out by its width (strip 20: -20..0), drawer from 0.
        offset = mode == 0 ? mainView.getMeasuredWidth() : -sideView.getMeasuredWidth();
        offsetRatio = mode == 0 ? 1 : 0;
        capturedView = mainView;
        mainView.setVisibility(View.VISIBLE);
        requestLayout();
        if (rangeListener != null) {
            rangeListener.onLeaveRange(-1, windowHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        measureChild(sideView, widthMeasureSpec, heightMeasureSpec);
        // The drawer is exactly screen-wide and full height whatever its own params say; range
        // follows it.
        mainView.measure(MeasureSpec.makeMeasureSpec(baseOffset, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        range = mainView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int sideWidth = sideView.getMeasuredWidth();
        int mainWidth = mainView.getMeasuredWidth();
        // Mode 0: drawer ends where the strip starts; mode 1: drawer starts where the strip ends.
        // Closed at offset 0, a 360 wide drawer sits at -360..0 in mode 0.
        int mainLeft = mode == 0 ? offset - mainWidth : offset + sideWidth;
        sideView.layout(offset, 0, offset + sideWidth, b - t);
        mainView.layout(mainLeft, 0, mainLeft + mainWidth, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragEnable)
            return false;
        if (capturedView == mainView) {
            // open: the listener says whether this touch drags the drawer or goes to its content
            inRange = rangeListener == null
                    || rangeListener.onMoveInRange((int) event.getRawX(), (int) event.getRawY());
            return inRange;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While open, a touch the listener sent to the content is not consumed here.
        if (!dragEnable || (capturedView == mainView && !inRange))
            return false;
        if (touchListener != null)
            touchListener.dispatchTouch(event);
        // Returning true keeps the rest of the gesture coming to this view.
        dragHelper.processTouchEvent(event);
        return true;
    }
}
