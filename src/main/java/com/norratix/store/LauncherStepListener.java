/*
 * Calls AppleDrawerService.drawPoints with the new index and then stores it as currentPage, which
 * PanelPagingListener reads.
 */
package com.norratix.store;

import com.norratix.store.launcher.AppleDrawerService;

class LauncherStepListener implements StepIndexListener {

    final AppleDrawerService service;

    LauncherStepListener(AppleDrawerService service) {
        this.service = service;
    }

    @Override
    public void setStepIndex(int index) {
        service.drawPoints(index);
        service.currentPage = index;
    }
}
