package com.norratix.store.launcher;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void panelShowsThePhoneSettingsAndAWifiTapPutsTheChangeForThePhone() {
        DataLayer.clear();
        // the phone answers the watch's /init with its settings
        StepBubbleService sync = Robolectric.buildService(StepBubbleService.class).create().get();
        PutDataMapRequest settings = PutDataMapRequest.create("/norratix/setting");
        settings.getDataMap().putString("/init", "{wifi:true,battery:64,brightness:120,volume:5}");
        DataLayer.deliver(sync, settings);
        SettingService service = Robolectric.buildService(SettingService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("64%", service.batteryText.getText().toString());
        assertEquals(120, service.brightnessSeekBar.getProgress());
        assertEquals(5, service.volumeSeekBar.getProgress());

        service.wifiIcon.performClick();

        // wifi was on: the phone is asked to turn it off
        assertEquals("false", DataLayer.get("/norratix/setting").getDataMap("norratix_wearaday").e("/wifi"));
    }
}
