/*
 * Casts each result given to a into the wearable g type and passes it to onSendResult, whose empty
 * body ignores it.
 */
package com.norratix.store;

class MusicListSendCallback
        implements com.google.android.gms.common.api.aa {

    final StepBubbleService service;

    MusicListSendCallback(StepBubbleService service) {
        this.service = service;
    }

    @Override
    public void a(com.google.android.gms.common.api.z result) {
        onSendResult((com.google.android.gms.wearable.g) result);
    }

    public void onSendResult(com.google.android.gms.wearable.g result) {
    }

}
