package com.norratix.store;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MusicScanCallback implements MediaScannerConnection.OnScanCompletedListener {

    final StepBubbleService service;
    final int musicId;

    MusicScanCallback(StepBubbleService service, String musicName, int musicId) {
        this.service = service;
        this.musicId = musicId;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // keep the media id the scan gave the file, so the music list can name it
        HealthSyncUtil.updateWearIdByTitle(service.context, String.valueOf(musicId),
                "content://cn.norratix.wearaday.wear.provider/watch_music", service.getLastMusicId());
    }
}
