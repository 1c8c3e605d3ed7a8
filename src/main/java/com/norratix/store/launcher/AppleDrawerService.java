/*
 * Lays out the installed apps as pages of up to eighteen icons in a horizontal scroll layout
 * inside a sliding drawer, with one indicator dot per page. Pages are inserted at index 0, so the
 * first apps land on the last page, and every rebuild scrolls there. updateAppList and onInRange
 * clear and rebuild the pages. scrollToPage posts the page switch after a delay and closes the
 * drawer when there is nothing to show. onWindowReady must run first, because the other methods
 * use the scroll layout it inflates.
 */
package com.norratix.store.launcher;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norratix.clean.R;
import com.norratix.store.AppInfo;
import com.norratix.store.ScrollLayout;
import com.norratix.store.anim.AppsPanelView;

import java.util.ArrayList;

public class AppleDrawerService extends LauncherService {

	public int iconSize = 0;
	public int iconPadding = 0;
	public int subIconPadding = 0;
	public int currentPage = 0;
	private ScrollLayout scrollLayout = null;
	public ArrayList pageViews = new ArrayList();
	private LinearLayout pointsLayout = null;
	int stepCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Returns false and closes the drawer when apps are not loaded, when there are no pages or
	 * when page is past the end; otherwise the switch runs on a Handler 200 ms later and true is
	 * returned.
	 */
	boolean scrollToPage(int page) {
		boolean success = true;
		if (!appsLoaded) {
			slidingLayout.closeDrawer();
			success = false;
		} else if ((page < pageViews.size()) && (pageViews.size() != 0)) {
			Handler handler = new Handler();
			handler.postDelayed(new AppleDrawerPageRunnable(this, page), 200);
		} else {
			slidingLayout.closeDrawer();
			success = false;
		}

		return success;
	}

	private void buildPages() {
		int lengthRate = R.integer.config_square_length_rate;
		if (round) {
			lengthRate = R.integer.config_round_length_rate;
		}
		if (appList != null) {
			// The integer resource is a percentage, e.g. 80 becomes a length of 0.8.
			float length = ((float) context.getResources().getInteger(lengthRate)) / 100;
			int size = appList.size();
			// 18 apps per page
			int pageCount = size / 18;
			// Rounds up, e.g. 40 apps give 2 full pages plus one for the last 4, so 3 pages.
			if (size % 18 > 0) {
				pageCount ++;
			}
			for (int i = 0; i < pageCount; i ++) {
				AppsPanelView page = (AppsPanelView) LayoutInflater.from(this).inflate(R.layout.view_pager_item, null);
				AppsPanelView panel = (AppsPanelView) page.findViewById(R.id.apps_panel_view);
				panel.setLength(length);
				ImageButton centerButton = (ImageButton) page.findViewById(R.id.center_app);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) centerButton.getLayoutParams();
				params.width = iconSize;
				params.height = iconSize;
				centerButton.setLayoutParams(params);
				panel.setMainBtn(centerButton);

				int toIndex = (i + 1) * 18;
				if (toIndex > appList.size()) {
					toIndex = appList.size();
				}

				for (int j = i * 18; j < toIndex; j ++) {
					AppInfo app = (AppInfo) appList.get(j);
					int padding = iconPadding;
					// The first six items of each page, offsets 0 to 5, subtract iconPadding from
					// iconSize; the rest subtract subIconPadding.
					if ((j - i * 18) > 5) {
						padding = subIconPadding;
					}
					int itemSize = iconSize - padding;
					// The tag is the app's global index in appList, e.g. 20 for the third item on
					// the second page.
					panel.addAppItem(app.icon, itemSize, 0, j + "");
				}
				panel.setAppItemOnClickListener(new AppleDrawerPanelListener(this));
				// Inserting at 0 reverses the order: with 3 pages, apps 0 to 17 end up at position
				// 2.
				pageViews.add(0, page);
				scrollLayout.addView(panel, 0);
			}
		}
	}

	public void launchApp(int index) {
		AppInfo app = (AppInfo) appList.get(index);
		startActivity(app.intent);
		slidingLayout.closeDrawer();
	}

	private boolean setUpPages() {
		buildPages();
		return scrollToPage(pageViews.size() - 1);
	}

	@Override
	public void onWindowReady() {
		scrollLayout = (ScrollLayout) ((ViewStub) slidingLayout.findViewById(
				R.id.drawer_apple)).inflate();
		pointsLayout = (LinearLayout) slidingLayout.findViewById(R.id.apple_points);
		scrollLayout.setPageListener(new AppleDrawerPageListener(this));
	}

	// the page indicator: a point per page in the pager's order, the shown one bright
	public void drawPoints(int index) {
		pointsLayout.removeAllViews();
		for (int i = 0; i < pageViews.size(); i ++) {
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.page_point);
			point.setAlpha(i == index ? 1.0f : 0.4f);
			pointsLayout.addView(point);
		}
	}

	public void updateStepCount(int count) {
		stepCount = count;
	}

	@Override
	public void updateAppList(String packageName, int mode) {
		// An empty package name leaves the pages as they are.
		if (TextUtils.isEmpty(packageName)) {
		} else {
			slidingLayout.closeDrawer();
			pageViews.removeAll(pageViews);
			scrollLayout.removeAllViews();
			super.updateAppList(packageName, mode);
			setUpPages();
			// The last page holds the first apps, so the pager is moved there.
			currentPage = pageViews.size() - 1;
			scrollLayout.setToScreen(currentPage);
		}
	}

	@Override
	public void setRound(boolean isRound) {
		super.setRound(isRound);
		iconSize = (int) getResources().getDimension(isRound ? R.dimen.main_icon_round_size : R.dimen.main_icon_rect_size);
		iconPadding = (int) getResources().getDimension(isRound ? R.dimen.icon_padding_round : R.dimen.icon_padding_rect);
		subIconPadding = (int) getResources().getDimension(isRound ? R.dimen.icon_padding_sub_round : R.dimen.icon_padding_sub_rect);
		if (screenHeight < this.screenWidth) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
			// On landscape screens the bottom margin is negative by the height shortfall, e.g. 320
			// by 240 gives -80.
			params.setMargins(0, 0, 0, screenHeight - screenWidth);
			scrollLayout.setLayoutParams(params);
		}
	}

	@Override
	public boolean onInRange(int width, int height) {
		resizeWindow(width, height);
		boolean canDrop = true;
		// A width of -1 triggers a rebuild, and the result of scrolling to the last page decides
		// whether the drop is allowed.
		if (appsLoaded && (width == -1)) {
			pageViews.removeAll(pageViews);
			scrollLayout.removeAllViews();
			canDrop = setUpPages();
			currentPage = pageViews.size() - 1;
			scrollLayout.setToScreen(currentPage);
		}
		return canDrop;
	}

	@Override
	public boolean onMoveInRange(int x, int y) {
		boolean outSide = false;
		// Side 0 counts the last 40 px on the right as outside and any other side counts the first
		// 45 px on the left; the result is true only on the last page.
		if (screenSide == 0) {
			outSide = x > (screenWidth - 40);
		} else {
			outSide = x < 45;
		}
		return (currentPage == (scrollLayout.getChildCount() - 1)) && outSide;
	}

	@Override
	public void onDestroy() {
		pageViews.clear();
		super.onDestroy();
	}
}
