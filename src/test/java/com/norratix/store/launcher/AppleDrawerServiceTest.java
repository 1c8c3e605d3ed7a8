/*
 * Robolectric tests of AppleDrawerService, built on the helpers in LauncherModesTest. Before each
 * test, 20 apps are registered, the service is started and the drawer is opened with an edge drag.
 * Icons are found among a page's children by their position. settle steps the clock and draws the
 * window so pages come to rest and icons turn visible. tapStartsItsApp then touches an icon and
 * matches the started component against appList at the index stored in the icon's tag.
 */
package com.norratix.store.launcher;

import static com.norratix.store.launcher.LauncherModesTest.addApp;
import static com.norratix.store.launcher.LauncherModesTest.idle;
import static com.norratix.store.launcher.LauncherModesTest.open;
import static com.norratix.store.launcher.LauncherModesTest.slide;
import static com.norratix.store.launcher.LauncherModesTest.start;
import static com.norratix.store.launcher.LauncherModesTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import com.norratix.clean.R;
import com.norratix.store.AppInfo;
import com.norratix.store.ScrollLayout;
import com.norratix.store.anim.AppsPanelView;
import com.norratix.store.anim.ItemImageView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppleDrawerServiceTest {

    final Application app = RuntimeEnvironment.getApplication();
    AppleDrawerService service;

    @Before
    public void startWithTwentyApps() throws Exception {
        // With 20 apps, appList holds more than the 18 icons a page shows, so there are two pages.
        for (int i = 0; i < 20; i++) addApp("com.example.app" + i, "App " + i);
        service = start(AppleDrawerService.class);
        open(service);
    }

    AppsPanelView page(int index) {
        // pageViews is indexed by page number; currentPage indexes into it.
        return (AppsPanelView) service.pageViews.get(index);
    }

    /**
     * Matches ItemImageView children by getPosition. Other child types are ignored, and a missing
     * position fails the test with that position in its message.
     */
    static ItemImageView icon(AppsPanelView page, int position) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof ItemImageView && ((ItemImageView) child).getPosition() == position) return (ItemImageView) child;
        }
        throw new AssertionError("no icon " + position);
    }

    static int iconCount(AppsPanelView page) {
        int n = 0;
        // Only ItemImageView children count, so other views on the page, such as the centre
        // button, are left out.
        for (int i = 0; i < page.getChildCount(); i++) if (page.getChildAt(i) instanceof ItemImageView) n++;
        return n;
    }

    /** Lets the page come to rest and its icons out: the window is drawn every 16 ms, as on the watch. */
    void settle() {
        View window = service.slidingLayout;
        // The canvas matches the window's size. 100 rounds of 16 ms advance the clock by 1.6 s,
        // and each round is followed by a draw so work driven by drawing can step as well.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** A finger down and up on the drawer's window, where the view is on the screen. */
    void touch(View view) {
        // Down, moves and up all land on the view's centre, so the window gets a tap there rather
        // than a swipe.
        slide(service.slidingLayout, view, .5f, .5f);
    }

    /** Touches a shown icon and checks it starts the app the icon was made for (its tag: the index in appList). */
    void tapStartsItsApp(ItemImageView icon) {
        // Settling first makes sure the icon has come out before the visibility check.
        settle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        touch(icon);
        // The tag is a decimal string; "3" selects appList entry 3.
        AppInfo expected = (AppInfo) service.appList.get(Integer.parseInt((String) icon.getTag()));
        assertEquals(expected.component, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void firstOpeningShowsTheIconsAndIconTouchStartsApp() {
        AppsPanelView first = page(service.currentPage);
        // The page's ScrollLayout parent holds both pages.
        assertEquals(2, ((ScrollLayout) first.getParent()).getChildCount());
        // A full page holds 18 icons.
        assertEquals(18, iconCount(first));
        assertEquals("3", icon(first, 3).getTag());
        tapStartsItsApp(icon(first, 3));
    }

    @Test
    public void swipeShowsSecondPageWhoseLastIconStartsTheLastApp() {
        // the centre button closes the drawer; opened again, its pages are made anew
        touch(page(service.currentPage).findViewById(R.id.center_app));
        assertFalse(service.slidingLayout.mainView.isShown());
        open(service);
        // A rightward swipe from x 40 to 240 moves to page 0.
        swipe(service.slidingLayout, 40, 240);
        assertEquals(0, service.currentPage);
        LinearLayout points = (LinearLayout) service.slidingLayout.findViewById(R.id.apple_points);
        assertEquals(2, points.getChildCount());
        // The page indicator has one dot per page, and the dot for the current page is more
        // opaque.
        assertTrue(points.getChildAt(0).getAlpha() > points.getChildAt(1).getAlpha());
        int last = service.appList.size() - 1;
        // Page 0 holds appList entries from 18 on. With n entries it shows n - 18 icons, and the
        // last app sits at position n - 1 - 18.
        assertEquals(last + 1 - 18, iconCount(page(0)));
        tapStartsItsApp(icon(page(0), last - 18));
    }

    @Test
    public void reopenedAfterSwipeBringsOutOnlyTheShownPage() {
        swipe(service.slidingLayout, 40, 240);
        assertEquals(0, service.currentPage);
        settle();
        touch(page(0).findViewById(R.id.center_app));
        assertFalse(service.slidingLayout.mainView.isShown());
        open(service);
        settle();
        // Opening again returns to page 1, not to page 0 where the drawer was closed.
        assertEquals(1, service.currentPage);
        assertEquals(View.VISIBLE, icon(page(1), 0).getVisibility());
        // the other page keeps its icons in until it comes to the screen
        assertEquals(View.INVISIBLE, icon(page(0), 0).getVisibility());
    }

    @Test
    public void packageRemovedRebuildsPagesAndTapStartsTheRightApp() {
        // removed down to 18 apps: the second page goes while the first one is shown
        int remove = service.appList.size() - 18;
        for (int i = 0; i < remove; i++) {
            String pkg = "com.example.app" + i;
            // The package leaves the package manager before the broadcast, so a reload cannot find
            // it again.
            shadowOf(app.getPackageManager()).removePackage(pkg);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
            // 300 ms of clock per removal gives the posted rebuild time to run before the next
            // removal.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(18, service.appList.size());
        assertEquals(1, service.pageViews.size());
        assertEquals(0, service.currentPage);
        // The drawer is opened again after the rebuild, before the tap check.
        open(service);
        tapStartsItsApp(icon(page(0), 5));
    }
}
