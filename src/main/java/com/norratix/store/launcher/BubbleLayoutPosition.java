/*
 * Holds a mutable x and y pair as doubles together with its owning BubbleViewLayout.
 */
package com.norratix.store.launcher;

class BubbleLayoutPosition {
	
	final BubbleViewLayout layout;
	double posX;
	double posY;
	
	public BubbleLayoutPosition(final BubbleViewLayout layout, double x, double y)
	{
		this.layout = layout;
		this.posX = x;
		this.posY = y;
	}

}
