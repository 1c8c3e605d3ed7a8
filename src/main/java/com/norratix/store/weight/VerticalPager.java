/*
 * Each child is sized to the pager and stacked one pager-height below the one before, and the
 * pager shows one of them by scrolling itself vertically. Once the finger passes the touch slop,
 * the pager takes the gesture and moves the scroll offset with it. On release it picks a page and
 * animates there through the Scroller and computeScroll. selectedPage remembers the last page
 * reported, so onPageSelected fires once per change while onPageScrolled gets every offset.
 */
package com.norratix.store.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** Pages its children vertically, one screen each, snapping to the nearest page. */
public class VerticalPager extends ViewGroup {
	/**
	 * Pixels per second, matching computeCurrentVelocity(1000); a faster fling turns one page
	 * however short the drag.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastMotionY;
	private boolean dragging;
	private int currentPage = 0;
	/**
	 * Starts at -1 so that the first notifySelected after layout reports page 0.
	 */
	private int selectedPage = -1;
	private PageChangeListener pageChangeListener;

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageChangeListener(PageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*height to (i+1)*height; with height 800, child 2 sits at 1600–2400.
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		// Only on a size change, re-align the scroll so the current page fills the view at its new
		// height.
		if (changed)
			scrollTo(0, currentPage * height);
		notifySelected();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = ev.getY();
				// A down that lands while a snap is still running is intercepted at once, so the
				// user can catch the page mid-flight.
				dragging = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getY() - lastMotionY) > touchSlop)
					dragging = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished())
					scroller.abortAnimation();
				lastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Clamps the scroll between the first and last page tops; with 3 children of
				// height 800 it stays within 0..1600.
				int maxScroll = Math.max(0, (getChildCount() - 1) * getHeight());
				int target = (int) (getScrollY() + lastMotionY - y);
				scrollTo(0, Math.max(0, Math.min(maxScroll, target)));
				lastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				// Nearest page by midpoint: scrollY 500 at height 800 gives (500+400)/800 = 1;
				// Math.max avoids dividing by zero before layout.
				int page = (getScrollY() + getHeight() / 2) / Math.max(1, getHeight());
				// A fast fling overrides that choice, moving one page from currentPage; positive
				// velocity (finger moving down) goes back a page.
				if (velocity > SNAP_VELOCITY && currentPage > 0)
					page = currentPage - 1;
				else if (velocity < -SNAP_VELOCITY && currentPage < getChildCount() - 1)
					page = currentPage + 1;
				snapToPage(page);
				velocityTracker.recycle();
				velocityTracker = null;
				dragging = false;
				break;
		}
		return true;
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		currentPage = page;
		int dy = page * getHeight() - getScrollY();
		// The duration is twice the distance in ms, so a 400 px snap takes 800 ms.
		scroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy) * 2);
		invalidate();
		notifySelected();
	}

	@Override
	public void computeScroll() {
		// Each draw advances the snap by one frame until the Scroller reports it finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(t);
	}

	private void notifySelected() {
		if (pageChangeListener != null && getChildCount() > 0 && selectedPage != currentPage) {
			selectedPage = currentPage;
			pageChangeListener.onPageSelected(currentPage);
		}
	}
}
