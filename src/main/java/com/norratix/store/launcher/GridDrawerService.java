/*
 * Shows the apps two per row. onWindowReady inflates the drawer_grid stub into a WearableListView.
 * Enabling and every list update each give it a new AppGridAdapter built over the current appList.
 * onWindowReady must come first, or gridView is still null.
 */
package com.norratix.store.launcher;

import android.support.wearable.view.WearableListView;
import android.view.ViewStub;

import com.norratix.clean.R;

/**
 * Launcher mode 1: the apps in a WearableListView, two a row (AppGridAdapter).
 */
public class GridDrawerService extends LauncherService {

	WearableListView gridView = null;
	AppGridAdapter adapter = null;

	@Override
	public void onWindowReady() {
		super.onWindowReady();
		gridView = (WearableListView) ((ViewStub) slidingLayout.findViewById(
				R.id.drawer_grid)).inflate();
	}

	@Override
	public void enableLayout() {
		super.enableLayout();
		adapter = new AppGridAdapter(context, appList);
		gridView.setAdapter(adapter);
	}

	@Override
	public void updateAppList(String packageName, int mode) {
		super.updateAppList(packageName, mode);
		adapter = new AppGridAdapter(context, appList);
		gridView.setAdapter(adapter);
	}
}
