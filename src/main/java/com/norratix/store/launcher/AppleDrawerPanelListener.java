/*
 * Routes drawer panel buttons: the main button closes the sliding layout and a sub button launches
 * the app under it on the current page.
 */
package com.norratix.store.launcher;

import com.norratix.store.anim.AppsPanelView;
import com.norratix.store.anim.PanelListener;

class AppleDrawerPanelListener implements PanelListener {

    final AppleDrawerService service;

    AppleDrawerPanelListener(AppleDrawerService service){
        this.service = service;
    }

    @Override
    public void onMainButtonClick(AppsPanelView appsPanelView) {
        this.service.slidingLayout.close();
    }

    @Override
    public void onSubButtonClick(AppsPanelView appsPanelView, int position) {
        // pages hold 18 apps each and are laid out in reverse order
        int pageCount = this.service.appList.size() / 18 + (this.service.appList.size() % 18 > 0 ? 1 : 0);
        // With 40 apps there are 3 pages; on page 1, position 5 launches index 18 * (2 - 1) + 5 =
        // 23.
        this.service.launchApp((18 * ((pageCount - 1) - this.service.currentPage)) + position);
    }
}
