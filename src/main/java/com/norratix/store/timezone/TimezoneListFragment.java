/*
 * Builds the timezone picker's city list from parallel string-array resources, works out each
 * city's current UTC offset and shows the list under a header that moves with scrolling. Creating
 * the view runs loadCities before bindViews, since the adapter is given itemInfos. A tap ends in
 * onTimezoneChosen, which stores the city in the slot chosen by index.
 */
package com.norratix.store.timezone;

import android.os.Bundle;
import android.support.wearable.view.WearableHeaderTextView;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norratix.clean.R;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.model.CityInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimezoneListFragment extends TimezoneBaseFragment {

    WearableHeaderTextView header;

    WearableListView listView;

    String[] cityIds;

    String[] cities;

    String[] cityCodes;

    String[] cityOffsets;

    ArrayList<CityInfo> itemInfos;

    /**
     * The name, code and timezone arrays are matched to cities_id by position; cities_id sets the
     * count, so any shorter array makes the loops throw ArrayIndexOutOfBoundsException.
     */
    private void loadCities() {
        this.cityIds = h().getStringArray(R.array.cities_id);

        this.cityCodes = h().getStringArray(R.array.cities_codes);

        this.cities = h().getStringArray(R.array.cities_names);
        String[] cityTimezones = h().getStringArray(R.array.cities_tz);

        int citySize = this.cityIds.length;
        this.cityOffsets = new String[citySize];


        for (int i = 0; i < citySize; i++) {
            TimeZone tz = TimeZone.getTimeZone(cityTimezones[i]);

            if (tz != null) {
                Calendar cal = Calendar.getInstance(tz);
                Date today = cal.getTime();
                // The offset is taken at the current instant, so it includes any daylight saving
                // then in effect; a zone 5.5 hours ahead of UTC gives 19800000.
                int offsetMillis = tz.getOffset(today.getTime());
                this.cityOffsets[i] = CityInfo.formatOffset(true, true, offsetMillis);
            } else {
                this.cityOffsets[i] = "";
            }
        }

        itemInfos = new ArrayList<CityInfo>();
        for (int i = 0; i < cityIds.length; i++) {
            CityInfo info = new CityInfo();

            info.setName(cities[i]);
            info.setCode(cityCodes[i]);
            info.setOffset(cityOffsets[i]);
            info.setId(cityIds[i]);
            info.setTimezoneId(cityTimezones[i]);

            itemInfos.add(info);
        }
    }

    private void bindViews(View view) {
        header = (WearableHeaderTextView) view.findViewById(R.id.header);
        header.setText(title);

        listView = (WearableListView) view.findViewById(R.id.timezone_list);
        listView.setClickListener(new TimezoneClickListener(this));


        // The adapter keeps this same itemInfos list, which TimezoneClickListener also indexes, so
        // row positions and list positions match.
        TimezoneListAdapter adapter = new TimezoneListAdapter(g(), itemInfos);
        listView.setAdapter(adapter);

        // This listener moves header along with the list.
        listView.a(new TimezoneScrollListener(this));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.timezone_fragment, null);

        loadCities();
        bindViews(view);

        return view;
    }


    /**
     * Values 1 to 4 pick the numbered slots and 999 the default one; any other index, including
     * the starting 0, saves nothing.
     */
    public void onTimezoneChosen(CityInfo cityInfo) {
        switch (index) {
            case 1:

                HealthSyncUtil.saveFirstTimezone(cityInfo);

                break;


            case 2:
                HealthSyncUtil.saveSecondTimezone(cityInfo);

                break;

            case 3:
                HealthSyncUtil.saveThirdTimezone(cityInfo);

                break;

            case 4:
                HealthSyncUtil.saveFourthTimezone(cityInfo);

                break;

            case 999:
                HealthSyncUtil.saveDefaultTimezone(cityInfo);
                break;

        }


    }
}
