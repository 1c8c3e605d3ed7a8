/*
 * Turns a list of AppInfo into rows. The row count is the list's size. Each new row is
 * drawer_list_item inflated without a parent and wrapped in aw. Binding a position fills that
 * row's app_title and app_icon from the entry.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.support.v7.widget.bg;
import android.support.wearable.view.an;
import android.support.wearable.view.aw;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.AppInfo;

import java.util.ArrayList;

/**
 * The list drawer's rows: one app (icon and title) a row.
 */
public class AppListAdapter extends an {
	/**
	 * Raw list: each element must be an AppInfo, or binding throws ClassCastException.
	 */
	ArrayList appList = null;
	private final LayoutInflater inflater;

	public AppListAdapter(Context context, ArrayList list) {
		appList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int a() {
		return appList.size();
	}

	@Override
	public bg a(ViewGroup parent, int viewType) {
		// With a null parent, the layout params of the XML root are not applied.
		return new aw(inflater.inflate(R.layout.drawer_list_item, null));
	}

	@Override
	public void a(bg holder, int pos) {
		AppInfo app = (AppInfo) appList.get(pos);
		((TextView) holder.a.findViewById(R.id.app_title)).setText(app.title);
		((ImageView) holder.a.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
	}
}
