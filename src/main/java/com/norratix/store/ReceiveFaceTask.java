/*
 * Runs StepBubbleService.receiveWatchFace on a background thread for the first DataEvent passed to
 * execute. Any further events are ignored, and a call with no events does nothing. onPostExecute
 * only calls the base AsyncTask version.
 */
package com.norratix.store;

import android.os.AsyncTask;

class ReceiveFaceTask extends
        AsyncTask<com.google.android.gms.wearable.DataEvent, Void, Void> {

    final StepBubbleService service;

    ReceiveFaceTask(StepBubbleService service) {
        this.service = service;
    }

    protected Void receiveFace(
            com.google.android.gms.wearable.DataEvent... params) {
        if (params != null && params.length > 0) {
            service.receiveWatchFace(params[0]);
        }
        return null;
    }

    protected void onFaceReceived(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(com.google.android.gms.wearable.DataEvent[] params) {
        return receiveFace(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onFaceReceived(result);
    }
}
