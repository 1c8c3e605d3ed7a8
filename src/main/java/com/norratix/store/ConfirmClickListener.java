/*
 * On click, applies HealthSyncUtil's launcher mode to the outer listener's MainActivity and then
 * finishes that activity.
 */
package com.norratix.store;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ConfirmButtonsListener outer;

    ConfirmClickListener(ConfirmButtonsListener outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(View v) {
        HealthSyncUtil.applyLauncherMode(outer.activity);
        outer.activity.finish();
    }
}
