/*
 * Drag callback for BubbleViewDragLayout: only the layout's dragView may be dragged, each new left
 * or top is stored on the layout and accepted unchanged before a relayout, and a release is handed
 * to handleRelease.
 */
package com.norratix.store.launcher;

import android.view.View;

class BubbleDragCallback extends android.support.v4.widget.ah {

	final BubbleViewDragLayout layout;
	
	BubbleDragCallback(final BubbleViewDragLayout layout) {
		
		this.layout = layout;
		
	}

	@Override
	public int a(View child) {
		
		// Horizontal span: layout width minus child width, e.g. 320 - 80 = 240.
		return this.layout.getMeasuredWidth() - child.getMeasuredWidth();
		
	}

	@Override
	public int a(View child, int left, int dx) {
		
		this.layout.dragLeft = left;
		this.layout.requestLayout();
		return left;
		
	}

	@Override
	public void a(View releasedChild, float xvel, float yvel) {
		
		this.layout.handleRelease();
		this.layout.requestLayout();
		this.layout.invalidate();
	
	}

	@Override
	public boolean a(View child, int pointerId) {
		
		return child == this.layout.dragView;
		
	}

	@Override
	public int b(View child) {
		
		return this.layout.getMeasuredHeight() - child.getMeasuredHeight();
		
	}

	@Override
	public int b(View child, int top, int dy) {
		
		this.layout.dragTop = top;
		this.layout.requestLayout();
		return top;
		
	}

}
