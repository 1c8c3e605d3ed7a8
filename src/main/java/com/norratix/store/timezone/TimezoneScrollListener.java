/*
 * Moves the list fragment's header along with the list in b(int); the other overrides do nothing.
 */
package com.norratix.store.timezone;

import android.support.wearable.view.at;

class TimezoneScrollListener implements at {

    final TimezoneListFragment fragment;

    TimezoneScrollListener(TimezoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int dy) {

    }

    @Override
    public void b(int y) {
        // Negative values are ignored and leave the header where it was; y = 30 sets its Y to -30,
        // sliding it up past the top.
        if (y >= 0) {
            fragment.header.setY(-y);
        }
    }

    @Override
    public void c(int scrollState) {

    }

    @Override
    public void d(int centralPosition) {

    }
}
