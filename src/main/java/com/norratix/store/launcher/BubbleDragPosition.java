/*
 * Holds a mutable x and y pair as doubles, tied to the BubbleViewDragLayout it belongs to.
 */
package com.norratix.store.launcher;

class BubbleDragPosition
{
	final BubbleViewDragLayout layout;
	double posX;
	double posY;
	
	public BubbleDragPosition(final BubbleViewDragLayout layout, double x, double y)
	{
		this.layout = layout;
		this.posX = x;
		this.posY = y;
	}
}
