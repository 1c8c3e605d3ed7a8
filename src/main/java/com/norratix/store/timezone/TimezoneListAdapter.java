/*
 * Binds CityInfo entries to rows inflated from the timezone_item layout, showing the city name
 * and, when present, its short code. The list given to the constructor is stored as is, so a() and
 * bindItem see later changes to it.
 */
package com.norratix.store.timezone;

import android.content.Context;
import android.support.v7.widget.bg;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.an;
import android.support.wearable.view.aw;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.model.CityInfo;

import java.util.ArrayList;

public class TimezoneListAdapter extends an {
    private final LayoutInflater inflater;
    Context context = null;

    ArrayList<CityInfo> items = null;

    public TimezoneListAdapter(Context context, ArrayList<CityInfo> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public bg a(ViewGroup viewGroup, int viewType) {
        return createViewHolder(viewGroup, viewType);
    }

    @Override
    public void a(bg holder, int position) {
        bindItem((aw) holder, position);
    }

    public void bindItem(aw holder, int position) {

        TextView title = (TextView) holder.a.findViewById(R.id.title);

        TextView shortName = (TextView) holder.a.findViewById(R.id.short_name);
        CircledImageView image = (CircledImageView) holder.a.findViewById(R.id.icon);

        CityInfo data = items.get(position);

        title.setText(data.getName());

        String code = data.getCode();
        // TextUtils.isEmpty treats null and "" alike, so both hide the code; the visible branch
        // sets VISIBLE again in case these views were last bound to a city without a code.
        if (!TextUtils.isEmpty(code)) {
            shortName.setText(code);
            shortName.setVisibility(View.VISIBLE);
        } else {
            shortName.setVisibility(View.GONE);
        }
    }


    public aw createViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
        View view = inflater.inflate(R.layout.timezone_item, null);
        return new aw(view);
    }
}
