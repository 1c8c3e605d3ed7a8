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
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if(view == null)
			view = LayoutInflater.from(this.context).inflate(R.layout.drawer_apollo_item, null);
		ImageView img = (ImageView) ViewHolderHelper.get(view, R.id.apollo_app_icon);
		TextView label = (TextView) ViewHolderHelper.get(view,R.id.apollo_app_title);

		Log.e("", "GridViewWithHeaderAndFooter------ApolloAdapter");
		Log.e("", "ApolloAdapter position:"+pos);
		AppInfo ai = getAppInfo(pos);
			if (ai!=null) {
				if(ai.icon ==null)
					ai = getAppInfo(pos);
				if(img == null)
					img = (ImageView) view.findViewById(R.id.apollo_app_icon);
				img.setImageDrawable(ai.icon);
				label.setText(ai.title);
			}

		return view;

	}

}
