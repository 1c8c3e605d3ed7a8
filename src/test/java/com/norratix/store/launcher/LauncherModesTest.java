/*
 * Robolectric tests of launcher-mode selection and of the list, grid and bubble drawer services.
 * The static helpers are shared with the other launcher tests: addApp registers an app, start
 * creates a service and waits for its app list, swipe and slide send finger gestures, and open
 * drags the edge strip. MainActivity's confirm and cancel buttons are checked through the
 * application's started and stopped service queues. HealthSyncUtil's mode number is mapped to a
 * service class. Each drawer test opens the drawer, taps an app and checks that the app started
 * and the drawer closed.
 */
package com.norratix.store.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.norratix.clean.R;
import com.norratix.store.AppInfo;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.MainActivity;
import com.norratix.store.StepBubbleService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherModesTest {

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs only tasks already due on the main looper; the clock does not move.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a launchable activity pkg/.Main labelled label. */
    static void addApp(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        // Each app gets one component, pkg + ".Main", with a MAIN/LAUNCHER filter so launcher
        // queries find it.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /** Starts the service as Android would and waits for its app list. */
    static <T extends LauncherService> T start(Class<T> cls) throws Exception {
        // Built with an empty Intent so onStartCommand gets a non-null intent.
        T service = Robolectric.buildService(cls, new Intent()).create().startCommand(0, 1).get();
        // Polls appsLoaded up to 200 times with 10 ms sleeps, about 2 s, idling between them
        // because the loaded list arrives through the main looper. If it never loads, the service
        // is returned anyway and later assertions fail.
        for (int i = 0; i < 200 && !service.appsLoaded; i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        return service;
    }

    /** A finger moving from fromX to toX across the view at y 100. */
    static void swipe(View v, float fromX, float toX) {
        swipe(v, fromX, toX, 100);
    }

    static void swipe(View v, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            // Five events: down at i 0, moves at 1 to 3, up at 4.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // min(i, 3) / 3 places the moves at a third, two thirds and the whole way, and the up
            // lands where the last move did. From 5 to 300 the x values are 5, 103.3, 201.7, 300
            // and 300, each 20 ms apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, fromX + (toX - fromX) * Math.min(i, 3) / 3, y, 0));
            idle();
        }
    }

    /** A finger on the window where the view is on the screen, across it from..to (fractions of its width). */
    static void slide(View window, View view, float from, float to) {
        int[] at = new int[2];
        // Screen coordinates are used because the events go to the window, not to the view, so the
        // view must sit at that spot in the window.
        view.getLocationOnScreen(at);
        // y is the view's vertical centre; from and to are fractions of its width, so .5 to .5 is
        // a tap at its middle.
        swipe(window, at[0] + view.getWidth() * from, at[0] + view.getWidth() * to, at[1] + view.getHeight() / 2f);
    }

    /** Opens the drawer as a user does: a drag from the edge strip. */
    static void open(LauncherService service) {
        // Starts at x 5, inside the edge strip, and drags to 300.
        swipe(service.slidingLayout, 5, 300);
        assertTrue(service.slidingLayout.mainView.isShown());
    }

    static View findText(View v, String text) {
        // Only shown TextViews with exactly this text match. The search is depth-first and returns
        // the first match, or null.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Drains the started-service queue. A later call sees only services started after this
        // one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    void assertStartedApp(String pkg) {
        // Consumes the next started activity, so each call checks a new start.
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void mainActivityConfirmStartsLauncherOfSavedModeAndStepService() {
        // Mode 1 is saved before the activity is built, so confirm reads it.
        HealthSyncUtil.setLauncherMode(app, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.rootView.findViewById(R.id.confirm_button).performClick();
        List<String> started = startedServices();
        // The launcher service for the saved mode starts first, and the step service is also
        // started.
        assertEquals(GridDrawerService.class.getName(), started.get(0));
        assertTrue(started.contains(StepBubbleService.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainActivityConfirmWithLauncherOffStopsIt() {
        // With the launcher off, confirm starts nothing and stops ListDrawerService.
        HealthSyncUtil.setLauncherEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.rootView.findViewById(R.id.confirm_button).performClick();
        assertTrue(startedServices().isEmpty());
        assertEquals(ListDrawerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainActivityCancelOnlyFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.rootView.findViewById(R.id.cancel_button).performClick();
        assertTrue(startedServices().isEmpty());
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeToServiceRule() {
        Class<?>[] services = {ListDrawerService.class, GridDrawerService.class, BubbleViewService.class};
        // The rule is mode 0 list, 1 grid, 2 bubble. startedServices drains the queue on each
        // pass, so get(0) belongs to that pass's mode.
        for (int mode = 0; mode < 3; mode++) {
            HealthSyncUtil.setLauncherMode(app, mode);
            HealthSyncUtil.applyLauncherMode(app);
            assertEquals(services[mode].getName(), startedServices().get(0));
        }
    }

    @Test
    public void switchLauncherModeStopsOneServiceAndStartsTheOther() {
        HealthSyncUtil.setLauncherMode(app, 0);
        // From mode 0 to 2: the list service is stopped and only the bubble service is started.
        HealthSyncUtil.switchLauncherMode(app, 2);
        assertEquals(ListDrawerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        List<String> started = startedServices();
        assertTrue(started.contains(BubbleViewService.class.getName()));
        assertFalse(started.contains(ListDrawerService.class.getName()));
    }

    @Test
    public void listDrawerShowsAppsAndTapStartsOne() throws Exception {
        addApp("com.example.alpha", "Alpha");
        addApp("com.example.beta", "Beta");
        ListDrawerService service = start(ListDrawerService.class);
        open(service);
        assertNotNull(findText(service.listView, "Alpha"));
        // The matched text's parent is the row that the list's item click handles.
        View row = (View) findText(service.listView, "Beta").getParent();
        // The position comes from the list itself; the id argument is 0.
        service.listView.performItemClick(row, service.listView.getPositionForView(row), 0);
        assertStartedApp("com.example.beta");
        assertFalse(service.slidingLayout.mainView.isShown());
    }

    @Test
    public void gridDrawerShowsAppsAndTapStartsOne() throws Exception {
        addApp("com.example.alpha", "Alpha");
        addApp("com.example.beta", "Beta");
        GridDrawerService service = start(GridDrawerService.class);
        open(service);
        assertNotNull(findText(service.gridView, "Alpha"));
        ((View) findText(service.gridView, "Beta").getParent()).performClick();
        idle();
        assertStartedApp("com.example.beta");
        assertFalse(service.slidingLayout.mainView.isShown());
    }

    @Test
    public void bubbleDrawerShowsAppsAndTapStartsOne() throws Exception {
        addApp("com.example.alpha", "Alpha");
        addApp("com.example.beta", "Beta");
        BubbleViewService service = start(BubbleViewService.class);
        open(service);
        int beta = -1;
        // The bubble layout has one child per appList entry in the same order, so Beta's list
        // index is also its child index.
        for (int i = 0; i < service.appList.size(); i++) {
            if ("Beta".equals(((AppInfo) service.appList.get(i)).title.toString())) beta = i;
        }
        assertEquals(service.appList.size(), service.bubbleLayout.getChildCount());
        assertTrue(service.bubbleLayout.getChildAt(beta).isShown());
        service.bubbleLayout.getChildAt(beta).performClick();
        idle();
        assertStartedApp("com.example.beta");
        assertFalse(service.slidingLayout.mainView.isShown());
    }
}
