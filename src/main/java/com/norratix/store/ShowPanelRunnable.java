package com.norratix.store;

import com.norratix.store.anim.AppsPanelView;

class ShowPanelRunnable implements Runnable {

    final LauncherService service;

    final int index;

    ShowPanelRunnable(LauncherService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public void run() {
        ((AppsPanelView) service.panelViews.get(index)).refresh();
    }
}
