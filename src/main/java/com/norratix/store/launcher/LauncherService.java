/*
 * Runs the launcher as an overlay window: onCreate adds a 40 px edge-anchored SlidingRightLayout,
 * starts AppListLoadTask to fill appList, registers LauncherScreenReceiver for screen, package and
 * app broadcasts, and connects apiClient. The layout stays disabled until the load task calls
 * enableLayout, and the service is the layout's RangeListener, whose onInRange resizes the window
 * and onLeaveRange starts or stops SettingService. appList is shared by the load task, the package
 * receiver and the clock-app builder; its order is clock shortcuts, prioritized apps, the rest,
 * then later installs. onDestroy removes the window, unregisters the receiver, stops
 * SettingService and calls c() on the client.
 */
package com.norratix.store.launcher;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.norratix.clean.R;
import com.norratix.store.AppInfo;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.RangeListener;
import com.norratix.store.SlidingRightLayout;

import java.util.ArrayList;
import java.util.List;

public class LauncherService extends Service implements RangeListener {
    public WindowManager windowManager;
    public SlidingRightLayout slidingLayout;
    /**
     * Mode values understood by updateAppList; any other mode changes nothing.
     */
    private final int addMode = 0;
    private final int removeMode = 1;
    /**
     * Filled from display metrics in setUpWindow; the touch listener and onMoveInRange read
     * screenWidth.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Created in connectWearable and used for HealthSyncUtil data-map sends; onDestroy calls c()
     * on it when not null.
     */
    com.google.android.gms.common.api.p apiClient;
    /**
     * Set to true by AppListLoadTask on the main thread once loading ends.
     */
    public boolean appsLoaded = false;
    public Context context = null;
    /**
     * Raw list of AppInfo entries, written by AppListLoadTask in the background and by
     * updateAppList and buildAppInfo.
     */
    public ArrayList appList = new ArrayList();
    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the service.
     */
    LauncherVisibilityHandler handler = new LauncherVisibilityHandler(this);
    /**
     * Loop condition for LauncherRefreshThread; onDestroy sets it to false.
     */
    boolean running = true;
    private boolean active = false;

    public boolean round = true;

    /**
     * Edge the launcher sits on, read from HealthSyncUtil.getLauncherShowMode: 0 is left, 1 is
     * right.
     */
    public int screenSide = 0;

    public LauncherScreenReceiver screenReceiver = null;


    Thread refreshThread = new LauncherRefreshThread(this);


    /**
     * Returns null, so the service can be started but not bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // context must be set first, because setUpWindow and the load task both read it.
        context = this;
        setUpWindow();
        AppListLoadTask appLoadTask = new AppListLoadTask(this);
        appLoadTask.execute();
        screenReceiver = new LauncherScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.norratix.store.fixedSize");
        filter.addAction("com.norratix.store.closeLauncher");
        registerReceiver(screenReceiver, filter);
        // Package broadcasts carry a package: data URI, and a filter only matches such intents
        // when it lists that scheme, hence a second filter.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        // The same receiver is registered with both filters; the single unregisterReceiver call in
        // onDestroy removes them together.
        registerReceiver(screenReceiver, packageFilter);
        connectWearable();
    }

    public void onDestroy() {
        super.onDestroy();
        active = false;
        appList.clear();
        // Clearing running ends the LauncherRefreshThread loop at its next check.
        running = false;

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        windowManager.removeView(slidingLayout);
        clearWindow();
        stopService(new Intent(this, SettingService.class));
        if (apiClient != null) {
            apiClient.c();
        }
    }

    public void onWindowReady() {

    }

    private void clearWindow() {
        if (this.windowManager == null)
            return;

    }

    /**
     * Moves the first ResolveInfo of each high-priority package to the front, in list order, and
     * returns the same mutated list. Example: [app A, fitness, settings, app B] becomes [settings,
     * fitness, app A, app B]. The own package is listed twice, so up to two of its launcher
     * activities move up.
     */
    public List prioritizeApps(List apps) {
        String highPriorityList[] = new String[]{"com.google.android.apps.wearable.settings", "com.google.android.apps.fitness", context.getPackageName(),
                context.getPackageName()};
        List newApps = new ArrayList();
        for (int i = 0; i < highPriorityList.length; ++i) {
            int size = apps.size();
            for (int j = 0; j < size; ++j) {
                if (TextUtils.equals(highPriorityList[i], ((ResolveInfo) apps.get(j)).activityInfo.packageName)) {
                    // Breaking right after the removal keeps the cached size and index valid.
                    newApps.add(apps.remove(j));
                    break;
                }
            }
        }
        apps.addAll(0, newApps);
        return apps;
    }


    /**
     * Returns true only when the first foreground process's first package name is in packages; a
     * null list or no foreground process gives false.
     */
    private boolean isForegroundInList(ArrayList packages) {
        String packageName = "";
        boolean isLauncherForeground = false;
        if (packages == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();

        ActivityManager.RunningAppProcessInfo processInfo = null;
        // Stops at the first process with foreground importance.
        for (int i = 0; procs != null && i < procs.size() && processInfo == null; i++) {
            if (procs.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                processInfo = procs.get(i);
            }
        }

        if (processInfo != null && processInfo.pkgList != null && processInfo.pkgList[0] != null) {
            packageName = processInfo.pkgList[0];
        } else {
            return isLauncherForeground;
        }


        for (int i = 0; i < packages.size(); i++) {
            if (((String) packages.get(i)).equals(packageName)) {
                isLauncherForeground = true;
                break;

            }

        }

        return isLauncherForeground;
    }

    /**
     * Builds up to four clock shortcuts in the order show alarms, set alarm, stopwatch, timer; an
     * action with no handling activity is left out.
     */
    public ArrayList getClockApps(PackageManager pm) {
        ArrayList clockApps = new ArrayList();

        AppInfo showAlarmApp = buildAppInfo(pm,
                "android.intent.action.SHOW_ALARMS",
                getString(R.string.show_alarms));
        if (showAlarmApp != null)
            clockApps.add(showAlarmApp);

        AppInfo setAlarmApp = buildAppInfo(pm, "android.intent.action.SET_ALARM",
                getString(R.string.set_alarm));
        if (setAlarmApp != null)
            clockApps.add(setAlarmApp);

        AppInfo setStopwatchApp = buildAppInfo(pm,
                "com.google.android.wearable.action.STOPWATCH",
                getString(R.string.start_stop_watch));
        if (setStopwatchApp != null)
            clockApps.add(setStopwatchApp);

        AppInfo setTimerApp = buildAppInfo(pm, "android.intent.action.SET_TIMER",
                getString(R.string.set_timer));
        if (setTimerApp != null)
            clockApps.add(setTimerApp);
        return clockApps;
    }

    /**
     * Resolves the action to its first default-category activity, retitles it with name, and drops
     * the first appList entry from the same package so the app is not listed twice once clock
     * entries are prepended; returns null when nothing resolves.
     */
    private AppInfo buildAppInfo(PackageManager pm, String action, String name) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            AppInfo appInfo = new AppInfo(context, pm, resolveInfo);
            appInfo.title = name;

            for (int i = 0; i < appList.size(); ++i) {
                AppInfo info = (AppInfo) appList.get(i);
                if (TextUtils.equals(info.component.getPackageName(),
                        appInfo.component.getPackageName())) {

                    appList.remove(i);
                    break;
                }
            }

            return appInfo;
        }
        return null;

    }

    private void setUpWindow() {
        screenSide = HealthSyncUtil.getLauncherShowMode(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A 40 px wide, full-height system alert window; FLAG_NOT_TOUCH_MODAL lets touches outside
        // it reach other windows and FLAG_NOT_FOCUSABLE keeps key focus away from it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(40, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);

        // Any screenSide other than 0 or 1 leaves the default gravity.
        switch (screenSide) {
            case 0:
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }

        // Inflated without a parent; the window LayoutParams passed to addView are what
        // resizeWindow later reads back.
        this.slidingLayout = (SlidingRightLayout) LayoutInflater.from(this).inflate(R.layout.launcher_layout, null);
        this.slidingLayout.setCallback(this);
        // Disabled until AppListLoadTask calls enableLayout, and child 1 starts fully transparent
        // until LauncherAlphaTouchListener raises its alpha.
        this.slidingLayout.setEnabled(false);
        this.slidingLayout.getChildAt(1).setAlpha(0.0f);
        this.slidingLayout.setRightLeft(this.screenSide);
        this.windowManager.addView(slidingLayout, params);
        this.slidingLayout.setOnApplyWindowInsetsListener(new LauncherInsetsListener(this));
        onWindowReady();
    }


    public void onPackageAdded(String packageName) {
        updateAppList(packageName, addMode);
    }


    /**
     * Does nothing for a null or empty name. Adding appends the first launcher activity of that
     * package, if any; removing drops only the first entry whose component package matches.
     */
    public void updateAppList(String packageName, int mode) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        // 添加应用
        if (mode == addMode) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppList = pm.queryIntentActivities(mainIntent, 0);
            for (int i = 0, n = pkgAppList.size(); i < n; i++) {
                ResolveInfo ri = pkgAppList.get(i);
                if (packageName.equals(ri.activityInfo.applicationInfo.packageName)) {
                    AppInfo newInfo = new AppInfo(context, pm, ri);
                    appList.add(newInfo);
                    break;
                }
            }
        }
        // 删除应用
        else if (mode == removeMode) {
            for (int i = 0, n = appList.size(); i < n; i++) {
                AppInfo app = (AppInfo) appList.get(i);
                if (app.component.getPackageName().equals(packageName)) {
                    appList.remove(i);
                    break;
                }
            }
        }
    }

    public void setRound(boolean round) {
        slidingLayout.setRound(round);
    }

    @Override
    public boolean onInRange(int width, int height) {
        resizeWindow(width, height);
        return false;
    }

    public void onPackageRemoved(String packageName) {
        updateAppList(packageName, removeMode);
    }

    /**
     * True only inside a 45 px band at the edge opposite screenSide, bounds excluded: with width
     * 320 and side 0, x from 276 to 319 qualifies; side 1 gives 1 to 44, and other sides never
     * match.
     */
    @Override
    public boolean onMoveInRange(int x, int y) {
        boolean interceptTouch = false;
        int right = 0;
        int left = 0;
        switch (screenSide) {
            case 0:
                Log.e("", "Sliding 1");
                left = screenWidth - 45;
                right = screenWidth;
                break;
            case 1:
                Log.e("", "Sliding 0");
                left = 0;
                right = 45;
                break;
        }

        if (x > left && x < right) {
            interceptTouch = true;
        }
        return interceptTouch;
    }


    /**
     * Re-reads the disabled setting on every start command; a new alpha touch listener is attached
     * only when dragging is enabled, and nothing happens before the layout exists.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (slidingLayout != null) {
            boolean dragEnable = !HealthSyncUtil.isLauncherDisabled();
            slidingLayout.setDragEnable(dragEnable);
            if (dragEnable) {
                slidingLayout.setTouchListener(new LauncherAlphaTouchListener(this));
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    public void enableLayout() {


        slidingLayout.setEnabled(true);
    }

    @Override
    public boolean onLeaveRange(int width, int height) {
        toggleSettingService(width, height);
        return false;
    }

    /**
     * Updates the params already attached to the window view, so the gravity set in setUpWindow is
     * kept.
     */
    public void resizeWindow(int width, int height) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) slidingLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        windowManager.updateViewLayout(slidingLayout, params);
    }


    /**
     * Posts message 1 so the handler shows the layout on its own thread when the foreground
     * package is one of HealthSyncUtil's home-background packages.
     */
    public void refreshVisibility() {


        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            if (isForegroundInList(HealthSyncUtil.getHomeBackgroundPackages(this))) {
                handler.sendEmptyMessage(1);
            }


        }
    }

    /**
     * A width of exactly -1 sends the init data map and starts SettingService; any other width
     * stops it.
     */
    public void toggleSettingService(int width, int height) {
        if (width == -1) {
            HealthSyncUtil.sendWearDataMap(apiClient, "/norratix/setting", "norratix_wearaday", "/init", Math.random() + "");
            startService(new Intent(this, SettingService.class));
        } else {
            stopService(new Intent(this, SettingService.class));
        }

    }

    public void hideLayout() {

        slidingLayout.close();
    }

    /**
     * Builds apiClient only once, registers a fresh LauncherConnectionCallbacks on every call, and
     * calls b() only when d() returns false.
     */
    private void connectWearable() {
        if (this.apiClient == null) {
            this.apiClient = new com.google.android.gms.common.api.q(this)
                    .a(com.google.android.gms.wearable.y.k)
                    .b();
        }
        this.apiClient.a(new LauncherConnectionCallbacks(this));
        if (!this.apiClient.d()) {
            this.apiClient.b();
        }
    }

}
