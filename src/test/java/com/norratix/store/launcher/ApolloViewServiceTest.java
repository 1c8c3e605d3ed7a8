/*
 * Robolectric tests that drive ApolloViewService through its overlay window. setUp fills the
 * shadow package manager with four launcher apps and four clock actions, posts a sticky battery
 * broadcast, clears the data layer and makes AsyncTask work run inline. startService creates and
 * starts the service, then drains the main looper so its window and app list are ready. The drag
 * helper opens the drawer by sending down, move and up events to the sliding layout, idling after
 * each one. The tests read the layout's window params, the grid's shown cells and the service's
 * appList.
 */
package com.norratix.store.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.google.android.gms.wearable.DataLayer;
import com.norratix.clean.R;
import com.norratix.store.AppInfo;
import com.norratix.store.SlidingRightLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ApolloViewServiceTest {
    /**
     * The Robolectric application, used for the package manager, broadcasts and the queues of
     * started activities and services.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without clearing, items put by earlier tests would add to the count of
        // "/norratix/setting" items checked in the first test.
        DataLayer.clear();
        // Paused AsyncTasks run on the calling thread, so their results are in place by the time
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        activity(pm, "com.example.notes", "Notes", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        activity(pm, "com.google.android.apps.fitness", "Fit", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        activity(pm, "com.google.android.apps.wearable.settings", "Settings", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        activity(pm, "com.example.clock", "Clock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // Each action is registered as a default-category activity of com.example.clock, labelled
        // by the text after its last dot; "android.intent.action.SET_TIMER" gives label
        // "SET_TIMER" and class "com.example.clock.SET_TIMER".
        String[] clockActions = {"android.intent.action.SHOW_ALARMS", "android.intent.action.SET_ALARM",
                "com.google.android.wearable.action.STOPWATCH", "android.intent.action.SET_TIMER"};
        for (String action : clockActions) {
            activity(pm, "com.example.clock", action.substring(action.lastIndexOf('.') + 1), action, Intent.CATEGORY_DEFAULT);
        }
        // Android keeps the battery state as a sticky broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 70).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * The class name is pkg + "." + label, and the label is set as nonLocalizedLabel. The filter
     * with one action and one category lets intent queries for that pair resolve to the component.
     */
    private static void activity(ShadowPackageManager pm, String pkg, String label, String action, String category) {
        ComponentName component = new ComponentName(pkg, pkg + "." + label);
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * Runs every task already due on the main looper, such as layout passes and handler posts made
     * by the code under test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ApolloViewService startService() {
        // Arguments to startCommand are flags 0 and startId 1. The idle that follows lets posted
        // work, such as adding the window, finish before the service is returned.
        ApolloViewService service = Robolectric.buildService(ApolloViewService.class).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    // a finger from the edge strip across the screen
    static void drag(View layout, float fromX, float toX) {
        // All three events share the down time t and come 100 ms apart at y 100. Idling after each
        // one lets posted drag work run before the next event arrives.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        idle();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 100, 0));
        idle();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    private static List<String> shownTitles(ApolloViewService service) {
        List<String> titles = new ArrayList<String>();
        // getChildCount covers only the cells laid out in the grid, not the whole adapter. Cells
        // with no title view, or whose title is not shown, are skipped.
        for (int i = 0; i < service.gridView.getChildCount(); i++) {
            TextView title = service.gridView.getChildAt(i).findViewById(R.id.apollo_app_title);
            if (title != null && title.isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static int windowWidth(ApolloViewService service) {
        // The window width is 40 while only the edge strip is up and MATCH_PARENT while the drawer
        // is open.
        return ((WindowManager.LayoutParams) service.slidingLayout.getLayoutParams()).width;
    }

    @Test
    public void edgeWindowDragOpensTheDrawerWithAppsAndClockShortcuts() {
        // Closed state first: the layout is in the window manager as a 40-wide TYPE_SYSTEM_ALERT
        // window.
        ApolloViewService service = startService();
        SlidingRightLayout layout = service.slidingLayout;
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.windowManager);
        assertTrue(windowManager.getViews().contains(layout));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) layout.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
        assertEquals(40, params.width);
        // connected: the watch asks the phone for its settings
        assertEquals(1, DataLayer.items("/norratix/setting").size());

        // x 10 is inside the 40-pixel strip, and the finger ends at 250.
        drag(layout, 10, 250);

        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, windowWidth(service));
        assertTrue(layout.mainView.isShown());
        assertEquals(0, layout.mainView.getLeft());
        List<String> titles = shownTitles(service);
        // The four clock shortcuts lead the grid, under their own titles rather than the
        // registered labels.
        assertEquals(List.of("Alarms", "New alarm", "Stopwatch", "Timer"), titles.subList(0, 4));
        assertTrue(titles.toString(), titles.contains("Notes") && titles.contains("Fit"));
        // The clock's launcher entry is left out even though its shortcuts are shown.
        assertFalse(titles.contains("Clock"));
        // the open drawer brings the quick-settings panel's edge
        assertEquals(SettingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A screen-off broadcast shrinks the window back to the 40-wide strip.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(40, windowWidth(service));
    }

    @Test
    public void tapOnAnAppStartsItAndClosesTheDrawer() {
        ApolloViewService service = startService();
        drag(service.slidingLayout, 10, 250);
        int position = -1;
        // Scans the adapter rather than the laid-out children. If more than one item is titled
        // "Notes", the last one wins.
        for (int i = 0; i < service.gridView.getCount(); i++) {
            AppInfo app = (AppInfo) service.gridView.getItemAtPosition(i);
            if (app != null && "Notes".equals(app.title.toString())) position = i;
        }
        // getChildAt indexes laid-out children, so the adapter position is shifted by the first
        // visible position.
        View cell = service.gridView.getChildAt(position - service.gridView.getFirstVisiblePosition());
        service.gridView.performItemClick(cell, position, position);
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Notes"), started.getComponent());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(40, windowWidth(service));
        assertFalse(service.slidingLayout.mainView.isShown());
    }

    @Test
    public void appsComeShortcutsFirstThenThePriorityApps() {
        ApolloViewService service = startService();
        List<String> titles = new ArrayList<String>();
        // Reads appList directly, so no drag is needed to check the order.
        for (Object app : service.appList) titles.add(((AppInfo) app).title.toString());
        assertEquals(List.of("Alarms", "New alarm", "Stopwatch", "Timer", "Settings", "Fit"), titles.subList(0, 6));
        // Entry 6 belongs to the test application's own package, right after the priority apps
        // Settings and Fit.
        assertEquals(app.getPackageName(), ((AppInfo) service.appList.get(6)).component.getPackageName());
    }

    @Test
    public void removedPackageLeavesTheDrawer() {
        ApolloViewService service = startService();
        // The removed package travels as the data URI "package:com.example.notes".
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        idle();
        for (Object app : service.appList) {
            assertFalse("com.example.notes".equals(((AppInfo) app).component.getPackageName()));
        }
        // After the list check, the drawer is opened to confirm the grid no longer shows the
        // title.
        drag(service.slidingLayout, 10, 250);
        assertFalse(shownTitles(service).contains("Notes"));
    }
}
