/*
 * List adapter that shows one AppInfo item per position. getView inflates drawer_apollo_item when
 * no view is supplied, finds the icon and title through ViewHolderHelper, and fills them from the
 * app at that position. A null list counts as empty, so getCount returns 0 for it.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.AppInfo;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

	Context context = null;
	ArrayList appList = null;
	public GridAdapter(Context context,ArrayList list) {
		this.context = context;
		this.appList = list;
	}
	public AppInfo getAppInfo(int pos)
	{
		// A null list yields null, but an index outside a non-null list throws.
		if(appList == null)
			return  null;
		return (AppInfo)appList.get(pos);
	}
	@Override
	public int getCount() {
		return appList == null ? 0:appList.size();
	}

	@Override
	public Object getItem(int pos) {
		return getAppInfo(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position itself serves as the item id.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if(view == null)
			view = LayoutInflater.from(this.context).inflate(R.layout.drawer_apollo_item, null);
		ImageView icon = (ImageView) ViewHolderHelper.get(view, R.id.apollo_app_icon);
		TextView label = (TextView) ViewHolderHelper.get(view,R.id.apollo_app_title);

		Log.e("", "GridViewWithHeaderAndFooter------ApolloAdapter");
		Log.e("", "ApolloAdapter position:"+pos);
		AppInfo app = getAppInfo(pos);
			if (app!=null) {
				if(app.icon ==null)
					app = getAppInfo(pos);
				// Falls back to a direct lookup if the helper returned no icon view.
				if(icon == null)
					icon = (ImageView) view.findViewById(R.id.apollo_app_icon);
				icon.setImageDrawable(app.icon);
				label.setText(app.title);
			}

		return view;

	}

}
