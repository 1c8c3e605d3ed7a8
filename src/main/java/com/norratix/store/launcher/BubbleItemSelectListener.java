/*
 * Callback told which item position was picked in a BubbleViewLayout.
 */
package com.norratix.store.launcher;

public interface BubbleItemSelectListener {
 
	public void onItemSelected(final BubbleViewLayout layout,int position);
	
}
