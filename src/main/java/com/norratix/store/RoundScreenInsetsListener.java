/*
 * When insets are applied on a round screen, marks AppleDrawerService and AppContext as round,
 * reloads the icon size and both paddings from the round dimension resources, and puts the sliding
 * layout in round mode. Square insets change nothing, and the insets are always returned
 * unchanged.
 */
package com.norratix.store;

import android.view.View;
import android.view.WindowInsets;

import com.norratix.clean.R;
import com.norratix.store.launcher.AppleDrawerService;

class RoundScreenInsetsListener implements View.OnApplyWindowInsetsListener {
	
    final AppleDrawerService service;

    RoundScreenInsetsListener(AppleDrawerService service) {
        this.service = service;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (insets.isRound()) {
            service.round = true;
            AppContext.roundScreen = true;
            service.iconSize = (int) service.getResources().getDimension(R.dimen.main_icon_round_size);
            service.iconPadding = (int) service.getResources().getDimension(R.dimen.icon_padding_round);
            service.subIconPadding = (int) service.getResources().getDimension(R.dimen.icon_padding_sub_round);
            service.slidingLayout.setRound(true);
        }
        return insets;
    }
}
