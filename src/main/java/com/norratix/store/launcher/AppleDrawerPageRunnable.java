/*
 * Runnable that starts the animation of one drawer page, looked up by its position in the
 * service's pageViews.
 */
package com.norratix.store.launcher;

import com.norratix.store.anim.AppsPanelView;

class AppleDrawerPageRunnable implements Runnable {

    final AppleDrawerService service;
    final int position;

    AppleDrawerPageRunnable(AppleDrawerService service,int position){
        this.service = service;
        this.position = position;
    }
    @Override
    public void run() {
        // The cast fails with ClassCastException if that page is not an AppsPanelView.
        AppsPanelView panelView = (AppsPanelView) service.pageViews.get(position);
        panelView.runAnimation();
    }
}
