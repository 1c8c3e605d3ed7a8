/*
 * Places one round ImageView per app on hexagonal rings around the centre. setAppList rebuilds the
 * children and the positions list in the same loop, so child i always sits at positions.get(i),
 * and a click reports that index i through BubbleItemClickListener. onMeasure sizes the view from
 * the largest offsets, and onLayout centres each bubble on the view's centre plus its offset.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norratix.clean.R;
import com.norratix.store.AppInfo;

import java.util.ArrayList;

/**
 * The bubble drawer's field: the apps as round icons on a honeycomb, the first in the middle
 * and the others on rings around it; a tap on an icon tells itemSelectListener.
 */
public class BubbleViewLayout extends ViewGroup {

	BubbleItemSelectListener itemSelectListener = null;
	/**
	 * Pixel offsets from the view centre, one per child and in child order. onLayout reads them by
	 * child index, so they may only change together with the children.
	 */
	private final ArrayList positions = new ArrayList();
	private final int bubbleSize;
	private final int distance;

	public BubbleViewLayout(Context context) {
		this(context, null);
	}

	public BubbleViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		bubbleSize = getResources().getDimensionPixelSize(R.dimen.bubble_size);
		// The centre-to-centre spacing is an eighth of a bubble more than the bubble, with integer
		// division: 64 px gives 72, 60 px gives 67.
		distance = bubbleSize + bubbleSize / 8;
	}

	public void setAppList(ArrayList apps) {
		removeAllViews();
		positions.clear();
		int ring = 0;
		int index = 0;
		for (int i = 0; i < apps.size(); i++) {
			if (i == 0) {
				positions.add(new BubbleLayoutPosition(this, 0, 0));
			} else {
				// Ring r holds 6r bubbles. The second app opens ring 1 because index 0 equals 6 *
				// 0, and after six entries index 6 opens ring 2.
				if (index == 6 * ring) {
					ring++;
					index = 0;
				}
				positions.add(ringPosition(ring, index++));
			}
			ImageView icon = new ImageView(getContext());
			icon.setImageDrawable(((AppInfo) apps.get(i)).icon);
			icon.setOnClickListener(new BubbleItemClickListener(this, i));
			addView(icon);
		}
		requestLayout();
	}

	// the index-th point of a hexagonal ring: along side j from corner j towards corner j + 1
	private BubbleLayoutPosition ringPosition(int ring, int index) {
		// For ring 2, index 1: side 0 and step 1, so corner (2d, 0) moves one spacing along 120
		// degrees to about (1.5d, 0.87d), halfway to the next corner.
		int side = index / ring;
		int step = index % ring;
		double corner = Math.toRadians(60 * side);
		double along = Math.toRadians(60 * (side + 2));
		double x = distance * (ring * Math.cos(corner) + step * Math.cos(along));
		double y = distance * (ring * Math.sin(corner) + step * Math.sin(along));
		return new BubbleLayoutPosition(this, x, y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		double maxX = 0;
		double maxY = 0;
		for (int i = 0; i < positions.size(); i++) {
			BubbleLayoutPosition p = (BubbleLayoutPosition) positions.get(i);
			maxX = Math.max(maxX, Math.abs(p.posX));
			maxY = Math.max(maxY, Math.abs(p.posY));
		}
		int spec = MeasureSpec.makeMeasureSpec(bubbleSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		// The field plus one spacing, which is half a bubble and gap on each side. It is never
		// less than the size the parent offers, whatever the spec mode.
		int width = Math.max((int) (2 * maxX) + distance, MeasureSpec.getSize(widthMeasureSpec));
		int height = Math.max((int) (2 * maxY) + distance, MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int centerX = (r - l) / 2;
		int centerY = (b - t) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			BubbleLayoutPosition p = (BubbleLayoutPosition) positions.get(i);
			int left = centerX + (int) p.posX - bubbleSize / 2;
			int top = centerY + (int) p.posY - bubbleSize / 2;
			child.layout(left, top, left + bubbleSize, top + bubbleSize);
		}
	}
}
