/*
 * Pairs an icon resource id with a title for one settings row; SettingListAdapter reads both when
 * binding.
 */
package com.norratix.store.ui;

public class SettingItem {

    int iconRes = 0;

    String title = null;

    public SettingItem(int iconRes, String title) {

        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }


}
