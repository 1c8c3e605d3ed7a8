/*
 * A settings row built in code: it inflates setting_listview_item into itself, keeps the icon and
 * title children, and reads two colors and two circle radii from resources at construction.
 */
package com.norratix.store.ui;

import android.content.Context;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norratix.clean.R;

public class SettingItemView extends FrameLayout {

    final CircledImageView icon;
    final TextView title;

    private final int whiteColor;

    private final int transparentColor;
    private float defaultRadius;
    private float selectedRadius;

    /**
     * Only this Context constructor exists, so the view is made in code, as SettingListAdapter
     * does, and not from XML.
     */
    public SettingItemView(Context context) {
        super(context);
        // With this as the root, the inflated views become children of this FrameLayout, so the
        // findViewById calls below find them.
        View.inflate(context, R.layout.setting_listview_item, this);

        this.icon = (CircledImageView) findViewById(R.id.icon);
        this.title = (TextView) findViewById(R.id.title);

        whiteColor = getResources().getColor(android.R.color.white);
        transparentColor = getResources().getColor(android.R.color.transparent);
        defaultRadius = getResources().getDimension(R.dimen.default_settings_circle_radius);
        selectedRadius = getResources().getDimension(R.dimen.selected_settings_circle_radius);

    }


}
