/*
 * Finishes the MainActivity held by the outer ConfirmButtonsListener when clicked.
 */
package com.norratix.store;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ConfirmButtonsListener outer;

    CancelClickListener(ConfirmButtonsListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.activity.finish();
    }
}
