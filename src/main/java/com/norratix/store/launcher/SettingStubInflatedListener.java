/*
 * Once the settings stub has inflated, finds its battery, brightness and toggle views and stores
 * them in SettingService's fields. The service also becomes the seek bar's and toggles' only
 * listener. loadSettings runs here only if VolumeStubInflatedListener has already set
 * volumeSeekBar. That listener makes the mirror check on brightnessSeekBar, so whichever stub
 * inflates second triggers the single load.
 */
package com.norratix.store.launcher;

import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.ag;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norratix.clean.R;

class SettingStubInflatedListener implements ag {

    final SettingService service;

    SettingStubInflatedListener(SettingService service)
    {
        this.service = service;
    }

    @Override
    public void a(WatchViewStub watchViewStub) {
        // Every id must exist in the inflated layout, because the listener calls below use these
        // views unchecked.
        service.batteryText = (TextView) watchViewStub.findViewById(R.id.setting_battery);
        service.brightnessLabel = (TextView) watchViewStub.findViewById(R.id.brightness_label);
        service.brightnessSeekBar = (SeekBar) watchViewStub.findViewById(R.id.brightness_bar);
        service.ringerIcon = (CircledImageView) watchViewStub.findViewById(R.id.volume);
        service.ringPhoneIcon = (CircledImageView) watchViewStub.findViewById(R.id.ring_phone);
        service.mediaIcon = (CircledImageView) watchViewStub.findViewById(R.id.media_volume);
        service.wifiIcon = (CircledImageView) watchViewStub.findViewById(R.id.wifi);
        service.hotspotIcon = (CircledImageView) watchViewStub.findViewById(R.id.hotspot);
        // One object, the service, handles the brightness changes and all five toggles.
        service.brightnessSeekBar.setOnSeekBarChangeListener(service);
        service.ringerIcon.setOnClickListener(service);
        service.ringPhoneIcon.setOnClickListener(service);
        service.mediaIcon.setOnClickListener(service);
        service.wifiIcon.setOnClickListener(service);
        service.hotspotIcon.setOnClickListener(service);
        // the settings fill both stubs' views: load them once the other stub is there too
        if (service.volumeSeekBar != null)
            service.loadSettings();
    }
}
