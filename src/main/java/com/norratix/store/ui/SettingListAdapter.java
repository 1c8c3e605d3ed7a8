/*
 * Adapts a list of SettingItem to rows: every holder wraps a new SettingItemView, binding sets the
 * title text and icon from the item at that position, and a() reports the list size.
 */
package com.norratix.store.ui;

import android.content.Context;
import android.support.v7.widget.bg;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.an;
import android.support.wearable.view.aw;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norratix.clean.R;

import java.util.ArrayList;

public class SettingListAdapter extends an {
    Context context = null;

    ArrayList<SettingItem> items = null;

    public SettingListAdapter(Context context, ArrayList<SettingItem> items) {

        this.context = context;
        this.items = items;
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

        // The cast holds because createViewHolder here always wraps a SettingItemView.
        SettingItemView view = (SettingItemView) holder.a;

        TextView title = (TextView) view.findViewById(R.id.title);
        CircledImageView image = (CircledImageView) view.findViewById(R.id.icon);

        SettingItem item = items.get(position);

        title.setText(item.getTitle());
        image.setImageResource(item.getIconRes());


    }


    public aw createViewHolder(ViewGroup viewGroup, int viewType) {
        // viewGroup and viewType are ignored, so every row gets the same kind of view.
        return new aw(new SettingItemView(context));
    }
}
