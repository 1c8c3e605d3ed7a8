/*
 * Passes the insets' round-screen flag to SettingService.setRound and returns the insets unchanged
 * for the rest of the dispatch.
 */
package com.norratix.store.launcher;

import android.view.View;
import android.view.WindowInsets;

class SettingInsetsListener implements View.OnApplyWindowInsetsListener {

    final SettingService service;

    SettingInsetsListener(SettingService service)
    {
        this.service = service;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        this.service.setRound(windowInsets.isRound());
        return windowInsets;
    }
}
