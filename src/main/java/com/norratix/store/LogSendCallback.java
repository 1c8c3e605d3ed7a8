/*
 * Casts each result given to a into the wearable g type and logs the text of its b() value at
 * error level under an empty tag.
 */
package com.norratix.store;

import android.util.Log;

final class LogSendCallback
        implements com.google.android.gms.common.api.aa {

    @Override
    public void a(com.google.android.gms.common.api.z result) {
        logSendStatus((com.google.android.gms.wearable.g) result);
    }

    public void logSendStatus(com.google.android.gms.wearable.g result) {
        Log.e("", "----------sendFacerReceiveMap status: " + result.b().toString());
    }

}
