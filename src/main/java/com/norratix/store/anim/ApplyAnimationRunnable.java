/*
 * Deferred step that calls the panel's animateSubButtons again with the context, position and show
 * flag held by the ButtonVisibilityListener that posted it.
 */
package com.norratix.store.anim;

class ApplyAnimationRunnable implements Runnable {

    final ButtonVisibilityListener parent;

    ApplyAnimationRunnable(ButtonVisibilityListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.panel.animateSubButtons(this.parent.panel.subButtons, this.parent.context, this.parent.position, this.parent.show);
    }
}
