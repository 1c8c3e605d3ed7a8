/*
 * Applies visibility changes to the launcher's sliding layout on the handler's thread: message 0
 * hides it with GONE and message 1 shows it, and nothing happens before the layout exists.
 */
package com.norratix.store.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LauncherVisibilityHandler extends Handler {

    final LauncherService service;

    LauncherVisibilityHandler(LauncherService service)
    {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            if (this.service.slidingLayout != null) {
                this.service.slidingLayout.setVisibility(View.GONE);

            }
        } else if (msg.what == 1) {
            if (this.service.slidingLayout != null) {
                this.service.slidingLayout.setVisibility(View.VISIBLE);

            }
        }
    }
}
