/*
 * Shows an app list two to a row. The count method returns the number of rows, and the create
 * method inflates a row layout that holds two app slots. bindGridItem fills the first slot from
 * list index pos*2 and the second from pos*2+1, and hides a slot that has no app. Each filled slot
 * gets a GridAppClickListener, which uses this adapter's context to launch that app.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.support.v7.widget.bg;
import android.support.wearable.view.an;
import android.support.wearable.view.aw;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.AppInfo;

import java.util.ArrayList;

public class AppGridAdapter extends an {
	ArrayList appList = null;
	private final LayoutInflater inflater;
	Context context = null;

	public AppGridAdapter(Context context, ArrayList list) {

		this.context = context;
		appList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int a() {
		// Two apps per row, rounded up: 5 apps give 2 + 1 = 3 rows, and 4 apps give 2.
		return (appList.size() % 2 == 0) ? appList.size() / 2
				: (appList.size() / 2 + 1);
	}

	@Override
	public bg a(ViewGroup parent, int viewType) {
		return createGridItemViewHolder(parent, viewType);
	}

	@Override
	public void a(bg holder, int pos) {
		// Casts the holder to aw, the type that createGridItemViewHolder returns.
		bindGridItem((aw) holder, pos);
	}

	public void bindGridItem(aw holder, int pos) {

		// Row pos covers list indexes pos*2 and pos*2+1; a row that starts past the end of the
		// list is left untouched.
		if (pos * 2 <= appList.size()) {
			final RelativeLayout view1,view2;
			AppInfo firstApp = null,secondApp=null;
			TextView titleTv1 = (TextView) holder.a.findViewById(R.id.app_title);
			ImageView icon1 = (ImageView) holder.a.findViewById(R.id.app_icon);
			TextView titleTv2 = (TextView) holder.a.findViewById(R.id.app_title_1);
			ImageView icon2 = (ImageView) holder.a.findViewById(R.id.app_icon_1);
			view1 = (RelativeLayout) holder.a
					.findViewById(R.id.app_item_layout_1);
			view2 = (RelativeLayout) holder.a
					.findViewById(R.id.app_item_layout_2);
			// Both slots start visible, and the null checks below hide any slot that has no app.
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			Log.e("", "GridAdapter mListData size:" + appList.size()
					+ "-----pos:" + pos);
			// With 5 apps, rows 0 and 1 take this branch with two apps each; row 2 has 2*2+1 == 5
			// and so fills only the first slot.
			if (pos * 2 + 1 < appList.size()) {
				firstApp = (AppInfo) appList.get(pos * 2);
				secondApp = (AppInfo) appList.get(pos * 2 + 1);
				Log.e("", "GridAdapter mListData size1:" + appList.size()
						+ "-----pos:" + pos);
			} else if (pos * 2 + 1 == appList.size()) {
				firstApp = (AppInfo) appList.get(pos * 2);
				Log.e("", "GridAdapter mListData size2:" + appList.size()
						+ "-----pos:" + pos);
			}
			
			if(firstApp!=null){
				titleTv1.setText(firstApp.title);
				icon1.setImageDrawable(firstApp.icon);
				view1.setOnClickListener(new GridAppClickListener(this,firstApp));
			}else{
				// INVISIBLE rather than GONE keeps the empty slot's space in the row.
				view1.setVisibility(View.INVISIBLE);
			}
			
			if(secondApp!=null){
				titleTv2.setText(secondApp.title);
				icon2.setImageDrawable(secondApp.icon);
				view2.setOnClickListener(new GridAppClickListener(this,secondApp));
			}else{
				view2.setVisibility(View.INVISIBLE);
			}
			
		}

	}

	public aw createGridItemViewHolder(ViewGroup parent, int viewType) {

		// Inflating with no parent means the layout_ attributes on the XML root are not applied
		// against the grid.
		return new aw(inflater.inflate(R.layout.drawer_grid_item,
				null));
	}

}
