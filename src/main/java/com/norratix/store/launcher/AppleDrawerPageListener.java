package com.norratix.store.launcher;

import com.norratix.store.StepIndexListener;

class AppleDrawerPageListener implements StepIndexListener {

    final AppleDrawerService service;

    AppleDrawerPageListener(AppleDrawerService service){
        this.service = service;
    }
    @Override
    public void setStepIndex(int stepIndex) {
        this.service.drawPoints(stepIndex);
        // onSubButtonClick reads this to map a button position to an app index.
        this.service.currentPage = stepIndex;
        // the page that comes to the screen brings its icons out
        this.service.scrollToPage(stepIndex);
    }
}
