/*
 * Calls runAnimation on the AppsPanelView at the stored index of AppleDrawerService.pageViews when
 * run; the list is read only at run time, so the index must be valid then.
 */
package com.norratix.store;

import com.norratix.store.anim.AppsPanelView;
import com.norratix.store.launcher.AppleDrawerService;

class ShowPanelRunnable implements Runnable {

    final AppleDrawerService service;

    final int index;

    ShowPanelRunnable(AppleDrawerService service, int index) {
        this.service = service;
        this.index = index;
    }

    @Override
    public void run() {
        ((AppsPanelView) service.pageViews.get(index)).runAnimation();
    }
}
