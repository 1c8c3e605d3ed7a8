/*
 * Handles a tap on a city row: the value from the holder indexes the fragment's itemInfos, that
 * city is saved through onTimezoneChosen, and then finish() is called on what g() returns.
 */
package com.norratix.store.timezone;

import android.support.wearable.view.ao;
import android.support.wearable.view.aw;

import com.norratix.store.model.CityInfo;

class TimezoneClickListener implements ao {
    final TimezoneListFragment fragment;

    TimezoneClickListener(TimezoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(aw viewHolder) {
        int position = viewHolder.f();
        CityInfo cityInfo = fragment.itemInfos.get(position);
        // The save runs before finish, so the city is stored before the screen closes.
        fragment.onTimezoneChosen(cityInfo);

        fragment.g().finish();

    }
}
