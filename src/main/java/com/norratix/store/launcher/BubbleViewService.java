/*
 * Shows the apps as the bubble field. onWindowReady inflates the drawer_bubble stub and routes
 * taps to BubbleAppLaunchListener. Each enable or list update then rebuilds the field from appList
 * after the superclass call. onWindowReady has to run first, because both other methods use
 * bubbleLayout.
 */
package com.norratix.store.launcher;

import android.view.ViewStub;

import com.norratix.clean.R;

/**
 * Launcher mode 2: the apps as a field of round icons that can be dragged around.
 */
public class BubbleViewService extends LauncherService {

	BubbleViewDragLayout bubbleView = null;
	BubbleViewLayout bubbleLayout = null;

	@Override
	public void onWindowReady() {
		super.onWindowReady();
		bubbleView = (BubbleViewDragLayout) ((ViewStub) slidingLayout.findViewById(
				R.id.drawer_bubble)).inflate();
		bubbleLayout = (BubbleViewLayout) bubbleView.findViewById(R.id.bubble_layout);
		bubbleLayout.itemSelectListener = new BubbleAppLaunchListener(this);
	}

	@Override
	public void enableLayout() {
		super.enableLayout();
		bubbleLayout.setAppList(appList);
	}

	@Override
	public void updateAppList(String packageName, int mode) {
		super.updateAppList(packageName, mode);
		bubbleLayout.setAppList(appList);
	}
}
