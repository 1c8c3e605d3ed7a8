/*
 * Click handler set on the failure logo; it keeps its activity but does nothing on click.
 */
package com.norratix.store.bluetooth;

import android.view.View;

class FailureClickListener implements View.OnClickListener {
    final FailureActivity activity;

    FailureClickListener(FailureActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
