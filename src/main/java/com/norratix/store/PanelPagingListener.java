/*
 * Closes the sliding panel when the main button is clicked. For a sub-button, it turns the
 * position on the current page into an index in appList and passes that index to launchApp.
 */
package com.norratix.store;

import com.norratix.store.anim.AppsPanelView;
import com.norratix.store.anim.PanelListener;
import com.norratix.store.launcher.AppleDrawerService;

class PanelPagingListener implements PanelListener {

    final AppleDrawerService service;

    PanelPagingListener(AppleDrawerService service) {
        this.service = service;
    }

    @Override
    public void onMainButtonClick(AppsPanelView view) {
        service.slidingLayout.close();
    }

    @Override
    public void onSubButtonClick(AppsPanelView view, int position) {
        // 18 apps per page
        int totalPages = service.appList.size() / 18;
        if (service.appList.size() % 18 > 0) {
            totalPages += 1;
        }

        // Pages count from the end. With 40 apps there are 3 pages, so currentPage 2 with position
        // 5 gives 0*18+5 = 5, and currentPage 0 with position 3 gives 2*18+3 = 39.
        position = (totalPages - 1 - service.currentPage) * 18 + position;
        service.launchApp(position);
    }
}
