/*
 * When a(WatchViewStub) is called, finds the confirm and cancel frames in MainActivity's root view
 * and attaches click listeners that share this listener's activity.
 */
package com.norratix.store;

import android.support.wearable.view.WatchViewStub;
import android.widget.FrameLayout;

import com.norratix.clean.R;

class ConfirmButtonsListener implements android.support.wearable.view.ag {

    final MainActivity activity;

    ConfirmButtonsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(WatchViewStub stub) {
        // rootView must hold both ids by now, or findViewById returns null and setting the
        // listener throws.
        FrameLayout confirm = (FrameLayout) activity.rootView.findViewById(R.id.confirm_button);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        FrameLayout cancel = (FrameLayout) activity.rootView.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new CancelClickListener(this));
    }
}
