/*
 * Click handler set on the success logo; it keeps its activity but does nothing on click.
 */
package com.norratix.store.bluetooth;

import android.view.View;

class SuccessClickListener implements View.OnClickListener {
    final SuccessActivity activity;

    SuccessClickListener(SuccessActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
