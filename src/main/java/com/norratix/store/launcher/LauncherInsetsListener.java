/*
 * Reads whether the window insets report a round screen, stores that on the service and in the
 * global AppContext.roundScreen, passes it on to the sliding layout through setRound, and returns
 * the insets unchanged.
 */
package com.norratix.store.launcher;

import android.view.View;
import android.view.WindowInsets;

import com.norratix.store.AppContext;

class LauncherInsetsListener implements View.OnApplyWindowInsetsListener {

    final LauncherService service;

    LauncherInsetsListener(LauncherService service)
    {
        this.service = service;
    }
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        this.service.round = windowInsets.isRound();
        AppContext.roundScreen = windowInsets.isRound();
        this.service.setRound(this.service.round);
        return windowInsets;
    }
}
