/*
 * Holds the header title and the slot index that TimezoneListFragment reads; they stay empty and 0
 * until the activity sets them.
 */
package com.norratix.store.timezone;

import android.support.v4.app.Fragment;

public class TimezoneBaseFragment extends Fragment {

    String title = "";

    int index = 0;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
