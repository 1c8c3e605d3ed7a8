/*
 * Robolectric tests of SettingService, the quick-settings panel. startWithPhoneSettings clears the
 * data layer, has StepBubbleService take a "/norratix/setting" item whose "/init" entry carries
 * wifi, battery, brightness and volume, then starts SettingService. The tests check that the panel
 * shows those values, and read what the panel puts back through the nested "norratix_wearaday" map
 * of the same path. Wifi taps and brightness drags put changes; a volume drag does not.
 */
package com.norratix.store.launcher;

import static com.norratix.store.launcher.LauncherModesTest.slide;
import static com.norratix.store.launcher.LauncherModesTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.norratix.store.StepBubbleService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingServiceTest {

    /** The phone answers the watch's /init with its settings; then the panel's service starts. */
    static SettingService startWithPhoneSettings() {
        DataLayer.clear();
        // Only created, not started; the settings are handed to it directly through
        // DataLayer.deliver.
        StepBubbleService sync = Robolectric.buildService(StepBubbleService.class).create().get();
        PutDataMapRequest settings = PutDataMapRequest.create("/norratix/setting");
        settings.getDataMap().putString("/init", "{wifi:true,battery:64,brightness:120,volume:5}");
        DataLayer.deliver(sync, settings);
        // The panel starts after the settings are delivered and the looper is idled, so its
        // controls come up with those values.
        SettingService service = Robolectric.buildService(SettingService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    static String sent(String key) {
        // Reads the nested "norratix_wearaday" data map of the item at "/norratix/setting" and
        // returns its entry for key.
        return DataLayer.get("/norratix/setting").getDataMap("norratix_wearaday").e(key);
    }

    @Test
    public void panelShowsThePhoneSettingsAndAWifiTapPutsTheChangeForThePhone() {
        SettingService service = startWithPhoneSettings();
        // Battery 64 from the delivered settings is shown as "64%".
        assertEquals("64%", service.batteryText.getText().toString());
        assertEquals(120, service.brightnessSeekBar.getProgress());
        assertEquals(5, service.volumeSeekBar.getProgress());

        service.wifiIcon.performClick();

        // wifi was on: the phone is asked to turn it off
        assertEquals("false", sent("/wifi"));
    }

    @Test
    public void brightnessBarPutsBrightnessAndVolumeBarDoesNot() {
        SettingService service = startWithPhoneSettings();
        // Opens the panel with a drag from the edge strip.
        swipe(service.slidingLayout, 5, 300);
        // Drags across the brightness bar from 20% to 80% of its width, so the progress leaves
        // 120.
        slide(service.slidingLayout, service.brightnessSeekBar, .2f, .8f);
        int brightness = service.brightnessSeekBar.getProgress();
        assertNotEquals(120, brightness);
        assertEquals(String.valueOf(brightness), sent("/brightness"));

        slide(service.slidingLayout, service.mediaIcon, .5f, .5f);
        assertTrue(service.volumeSeekBar.isShown());
        // Counts the items before the volume drag; the same count afterwards shows the volume
        // change put nothing.
        int puts = DataLayer.items("/norratix/setting").size();
        slide(service.slidingLayout, service.volumeSeekBar, .2f, .8f);
        assertNotEquals(5, service.volumeSeekBar.getProgress());
        assertEquals(puts, DataLayer.items("/norratix/setting").size());
        // The last brightness put is still there after the volume drag.
        assertEquals(String.valueOf(brightness), sent("/brightness"));
    }
}
