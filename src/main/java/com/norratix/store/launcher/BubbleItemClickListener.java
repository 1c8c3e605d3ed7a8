/*
 * Click handler bound to one bubble item's fixed index; it forwards the click to the layout's
 * itemSelectListener, or does nothing when none is set.
 */
package com.norratix.store.launcher;

import android.view.View;

class BubbleItemClickListener implements View.OnClickListener {

	final BubbleViewLayout layout;
	final int index;
	
	BubbleItemClickListener(final BubbleViewLayout layout,int index)
	{
		
		this.layout = layout;
		this.index = index;
		
	}
	
	@Override
	public void onClick(View view) {
		
		if(this.layout.itemSelectListener != null){
  		
			this.layout.itemSelectListener.onItemSelected(this.layout,this.index);
  		
  		}
		
	}

}
