/*
 * Casts each result given to a into the wearable g type and passes it to an empty onSendResult.
 */
package com.norratix.store;

final class NoopSendCallback
        implements com.google.android.gms.common.api.aa {

    @Override
    public void a(com.google.android.gms.common.api.z result) {
        onSendResult((com.google.android.gms.wearable.g) result);
    }

    public void onSendResult(com.google.android.gms.wearable.g result) {
    }
}
