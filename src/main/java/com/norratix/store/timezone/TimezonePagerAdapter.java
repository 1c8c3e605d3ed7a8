/*
 * Supplies pager pages straight from TimezoneActivity's fragments list: a(position) returns the
 * fragment at that position and b() the list size, so the list must be filled before the pager
 * uses this adapter.
 */
package com.norratix.store.timezone;

import android.support.v4.app.Fragment;
import android.support.v4.app.ac;
import android.support.v4.app.t;

class TimezonePagerAdapter extends ac {
    final TimezoneActivity activity;

    public TimezonePagerAdapter(TimezoneActivity activity, t fm) {
        super(fm);
        this.activity = activity;
    }


    @Override
    public Fragment a(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int b() {
        return activity.fragments.size();
    }
}
