package com.norratix.store;

import android.view.View;
import android.view.WindowInsets;

import com.norratix.clean.R;

class RoundScreenInsetsListener implements View.OnApplyWindowInsetsListener {
	
    final LauncherService service;

    RoundScreenInsetsListener(LauncherService service) {
        this.service = service;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (insets.isRound()) {
            service.roundScreen = true;
            AppContext.roundScreen = true;
            service.iconSize = (int) service.getResources().getDimension(R.dimen.main_icon_round_size);
            service.iconPadding = (int) service.getResources().getDimension(R.dimen.icon_padding_round);
            service.iconPaddingSub = (int) service.getResources().getDimension(R.dimen.icon_padding_sub_round);
            service.panel.setRound(true);
        }
        return insets;
    }
}
