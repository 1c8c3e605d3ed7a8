/*
 * Drags go through a ViewDragHelper with BubbleDragCallback, which gets this layout. dragLeft and
 * dragTop hold the field's offset and are applied on every layout. The centred home offset is
 * computed on the first layout and on every size change, which also resets the offset to it.
 * handleRelease clamps the offset once a drag ends.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the bubble field (its only child, dragView) and lets it be dragged around;
 * on release the field is kept on the screen.
 */
public class BubbleViewDragLayout extends FrameLayout {

	/**
	 * Package-visible so the drag callback can move the field by changing these two.
	 */
	int dragLeft = 0;
	int dragTop = 0;
	View dragView = null;
	private BubbleDragPosition home = null;
	private final ViewDragHelper dragHelper;

	public BubbleViewDragLayout(Context context) {
		this(context, null);
	}

	public BubbleViewDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new BubbleDragCallback(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must have a child in its XML, because measuring and layout use dragView
		// unchecked.
		dragView = getChildAt(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the field may be larger than the screen
		dragView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (home == null || changed) {
			// Centres the field: a 600 px field on a 320 px screen gives (320-600)/2 = -140,
			// leaving 140 px off each side.
			home = new BubbleDragPosition(this, (getWidth() - dragView.getMeasuredWidth()) / 2,
					(getHeight() - dragView.getMeasuredHeight()) / 2);
			dragLeft = (int) home.posX;
			dragTop = (int) home.posY;
		}
		// Placed at the current offsets, which drags change between layouts.
		dragView.layout(dragLeft, dragTop, dragLeft + dragView.getMeasuredWidth(), dragTop + dragView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Always true, so the helper receives every event of a gesture that starts here.
		return true;
	}

	/** Keeps the field on the screen after a drag. */
	void handleRelease() {
		int spareX = getWidth() - dragView.getWidth();
		int spareY = getHeight() - dragView.getHeight();
		// A field larger than the screen (spare -280) keeps its left edge in [-280, 0], so it
		// always covers the screen. A smaller one (spare 40) stays in [0, 40]. For example,
		// dragLeft 50 with spare -280 becomes 0.
		dragLeft = Math.max(Math.min(0, spareX), Math.min(dragLeft, Math.max(0, spareX)));
		dragTop = Math.max(Math.min(0, spareY), Math.min(dragTop, Math.max(0, spareY)));
	}

	/** Closes the drawer. */
	public void dismiss() {
		getContext().sendBroadcast(new Intent("com.norratix.store.closeLauncher"));
	}
}
