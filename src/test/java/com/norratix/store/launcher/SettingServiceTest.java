package com.norratix.store.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.google.android.gms.wearable.DataLayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingServiceTest {

    @Test
    public void panelShowsThePhoneSettingsAndAWifiTapPutsTheChangeForThePhone() {
        Application app = RuntimeEnvironment.getApplication();
        DataLayer.clear();
        app.getSharedPreferences("setting", 0).edit()
                .putString("json", "{\"wifi\":true,\"battery\":64,\"brightness\":120,\"volume\":5}").commit();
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
