/*
 * Once the volume stub has inflated, stores its seek bar and two icons in SettingService. It calls
 * loadSettings only if the settings stub's listener has already set brightnessSeekBar, so the load
 * waits for both stubs.
 */
package com.norratix.store.launcher;

import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.ag;
import android.widget.SeekBar;

import com.norratix.clean.R;

class VolumeStubInflatedListener implements ag {

    final SettingService service;

    VolumeStubInflatedListener(SettingService service)
    {
        this.service = service;
    }

    @Override
    public void a(WatchViewStub watchViewStub) {
        // Setting volumeSeekBar is what lets the settings stub's listener see that this stub is
        // ready.
        service.volumeSeekBar = (SeekBar) watchViewStub.findViewById(R.id.volume_bar);
        service.volumeIcon = (CircledImageView) watchViewStub.findViewById(R.id.volume_icon);
        service.soundIcon = (CircledImageView) watchViewStub.findViewById(R.id.sound_icon);
        // the settings fill both stubs' views: load them once the other stub is there too
        if (service.brightnessSeekBar != null)
            service.loadSettings();
    }
}
