/*
 * Shows the apps one per row in a WearableListView inflated from the drawer_list stub. Each enable
 * and each list update gives it a new AppListAdapter, and this service is registered through
 * setClickListener.
 */
package com.norratix.store.launcher;

import android.support.wearable.view.WearableListView;
import android.support.wearable.view.ao;
import android.support.wearable.view.aw;
import android.view.ViewStub;

import com.norratix.clean.R;
import com.norratix.store.AppInfo;

/**
 * Launcher mode 0: the apps in a WearableListView, one a row.
 */
public class ListDrawerService extends LauncherService implements ao {

	WearableListView listView = null;
	AppListAdapter adapter = null;

	@Override
	public void onWindowReady() {
		super.onWindowReady();
		listView = (WearableListView) ((ViewStub) slidingLayout.findViewById(
				R.id.drawer_list)).inflate();
		listView.setClickListener(this);
	}

	@Override
	public void enableLayout() {
		super.enableLayout();
		adapter = new AppListAdapter(context, appList);
		listView.setAdapter(adapter);
	}

	@Override
	public void updateAppList(String packageName, int mode) {
		super.updateAppList(packageName, mode);
		adapter = new AppListAdapter(context, appList);
		listView.setAdapter(adapter);
	}

	@Override
	public void a(aw holder) {
		// Starts the intent of the appList entry at position holder.f(), then hides the layout.
		AppInfo app = (AppInfo) appList.get(holder.f());
		startActivity(app.intent);
		hideLayout();
	}

	@Override
	public void a() {
	}
}
