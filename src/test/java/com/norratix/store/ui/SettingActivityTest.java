/*
 * Robolectric tests of the settings wheel and the brightness wheel. Each test clicks a
 * WearableListView entry by index and checks the effect through Robolectric's shadows: the
 * activity started, the wake lock, Settings values and broadcasts.
 */
package com.norratix.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.norratix.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Clicks entry index with the laid-out child at that same index and index as its id, so the
     * entry must already be on screen.
     */
    private static WearableListView tap(android.app.Activity activity, int index) {
        WearableListView wheel = (WearableListView) activity.findViewById(R.id.wheel);
        wheel.performItemClick(wheel.getChildAt(index), index, index);
        return wheel;
    }

    @Test
    public void tappingBrightnessOpensBrightnessScreen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        WearableListView wheel = tap(activity, 0);
        // There are four entries: brightness at 0, keep awake at 2 and airplane mode at 3.
        assertEquals(4, wheel.getCount());
        assertEquals("Brightness", ((TextView) wheel.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(BrightnessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keepAwakeHoldsTheScreenOnUntilSettingsCloses() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // After two taps on entry 2 the newest wake lock must be held, and the destroy sequence
        // must release it.
        tap(controller.get(), 2);
        tap(controller.get(), 2);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void airplaneModeEntryTurnsTheModeOnThenOff() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        tap(activity, 3);
        // Defaults are set against the expected value: -1 for an unset setting, and for the state
        // extra the opposite boolean, so a missing value fails.
        assertEquals(1, Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.get(sent.size() - 1).getAction());
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("state", false));
        tap(activity, 3);
        assertEquals(0, Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
        assertFalse(sent.get(sent.size() - 1).getBooleanExtra("state", true));
    }

    @Test
    public void brightnessLevelsSetTheScreenBrightness() {
        BrightnessActivity activity = Robolectric.buildActivity(BrightnessActivity.class).setup().get();
        tap(activity, 0); // "6": the brightest
        // Entry 0, labelled 6, writes the full 255 and sets the window to 1f, which is 255/255 on
        // the window's 0..1 scale.
        assertEquals(255, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        tap(activity, 5); // "1": the dimmest
        // Entry 5, labelled 1 and the lowest level, gives 55 rather than 0.
        assertEquals(55, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
