/*
 * Click handler for the main button that calls the panel's toggle() first and only then notifies
 * the optional panelListener.
 */
package com.norratix.store.anim;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {

    final AppsPanelView panel;

    MainButtonClickListener(AppsPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.toggle();
        if (this.panel.panelListener != null) {
            this.panel.panelListener.onMainButtonClick(this.panel);
        }

    }
}
