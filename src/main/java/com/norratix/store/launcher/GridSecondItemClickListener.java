package com.norratix.store.launcher;

import android.content.Intent;
import android.view.View;

import com.norratix.store.AppInfo;

class GridSecondItemClickListener implements android.view.View.OnClickListener
{

	final AppGridAdapter adapter;
	final AppInfo ai1;
	
	GridSecondItemClickListener(AppGridAdapter apptoallfragment,AppInfo appinfo)
	{
		adapter = apptoallfragment;
		ai1 = appinfo;
	}

	public void onClick(View view)
	{
		adapter.context.startActivity(ai1.intent);
        Intent intent = new Intent("com.norratix.store.closeLauncher");
        adapter.context.sendBroadcast(intent);
	}
}
