package com.norratix.store;

import com.norratix.store.anim.AppsPanelView;
import com.norratix.store.anim.PanelListener;

class PanelPagingListener implements PanelListener {

    final LauncherService service;

    PanelPagingListener(LauncherService service) {
        this.service = service;
    }

    @Override
    public void onPanelClosed(AppsPanelView view) {
        service.panel.reset();
    }

    @Override
    public void onItemClick(AppsPanelView view, int position) {
        // 18 apps per page
        int totalPages = service.apps.size() / 18;
        if (service.apps.size() % 18 > 0) {
            totalPages += 1;
        }

        position = (totalPages - 1 - service.currentIndex) * 18 + position;
        LauncherService.launchAppAt(service, position);
    }
};
