package com.norratix.store;

class LauncherStepListener implements StepIndexListener {

    final LauncherService service;

    LauncherStepListener(LauncherService service) {
        this.service = service;
    }

    @Override
    public void setStepIndex(int index) {
        LauncherService.onStepIndexChanged(service, index);
        service.currentIndex = index;
    }
}
