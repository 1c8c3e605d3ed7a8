/*
 * Closes the given HistoryWatchActivity on click; it serves the placeholder page shown when no
 * previews exist.
 */
package com.norratix.store.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final HistoryWatchActivity activity;

    FinishOnClickListener(HistoryWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
