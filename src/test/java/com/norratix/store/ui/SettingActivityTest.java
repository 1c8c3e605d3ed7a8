package com.norratix.store.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.norratix.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static WearableListView tap(android.app.Activity activity, int index) {
        WearableListView wheel = (WearableListView) activity.findViewById(R.id.wheel);
        wheel.performItemClick(wheel.getChildAt(index), index, index);
        return wheel;
    }

    @Test
    public void tappingBrightnessOpensBrightnessScreen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        WearableListView wheel = tap(activity, 0);
        assertEquals(4, wheel.getCount());
        assertEquals("Brightness", ((TextView) wheel.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(BrightnessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void brightnessLevelsSetTheScreenBrightness() {
        BrightnessActivity activity = Robolectric.buildActivity(BrightnessActivity.class).setup().get();
        tap(activity, 0); // "6": the brightest
        assertEquals(255, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        tap(activity, 5); // "1": the dimmest
        assertEquals(55, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
