/*
 * Shows a ViewPager with one TimezoneListFragment and gives that fragment the "index" extra from
 * the launching intent, which later picks the slot a chosen city is saved to. The pager adapter
 * reads the activity's fragments list when asked, so the list must exist and be filled before
 * setAdapter runs.
 */
package com.norratix.store.timezone;

import android.os.Bundle;
import android.support.v4.app.o;
import android.support.v4.view.ViewPager;

import com.norratix.clean.R;

import java.util.ArrayList;

public class TimezoneActivity extends o {

    ViewPager pager = null;

    TimezonePagerAdapter pagerAdapter = null;

    ArrayList<TimezoneBaseFragment> fragments;


    /**
     * With no "index" extra the fragment gets 0, and for 0 onTimezoneChosen saves nothing. The
     * list must hold at least one fragment, or get(0) throws.
     */
    private void applyInitialIndex() {
        int index = getIntent().getIntExtra("index", 0);

        TimezoneBaseFragment fragment = fragments.get(0);
        fragment.setIndex(index);
    }

    private void addTimezoneFragment() {
        TimezoneListFragment listFragment = new TimezoneListFragment();
        listFragment.setTitle(getString(R.string.timezone_chooser));
        fragments.add(listFragment);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezone_activity);
        pager = (ViewPager) findViewById(R.id.timezone_pager);
        pagerAdapter = new TimezonePagerAdapter(this, f());
        // Created after the adapter, which is fine because the adapter reads this list only when
        // the pager asks for pages.
        fragments = new ArrayList<TimezoneBaseFragment>();

        // Must run before applyInitialIndex, which reads the first entry this adds.
        addTimezoneFragment();

        applyInitialIndex();
    }
}
