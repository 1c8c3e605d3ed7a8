/*
 * Keeps the step and calorie strings given at construction. When a(WatchViewStub) is called, it
 * writes them into the step and cal views of MessageActivity's root view, so those views must
 * exist by then.
 */
package com.norratix.store;

import android.support.wearable.view.WatchViewStub;
import android.widget.TextView;

import com.norratix.clean.R;

class MessageTextListener implements android.support.wearable.view.ag {

    final MessageActivity activity;

    final String stepText;

    final String calText;

    MessageTextListener(MessageActivity activity, String stepText, String calText) {
        this.activity = activity;
        this.stepText = stepText;
        this.calText = calText;
    }

    @Override
    public void a(WatchViewStub stub) {
        TextView tvStep = (TextView) activity.rootView.findViewById(R.id.step);
        tvStep.setText(stepText);

        TextView tvCal = (TextView) activity.rootView.findViewById(R.id.cal);
        tvCal.setText(calText);
    }
}
