/*
 * Animation listener for the panel whose start and end callbacks only read the panel's pivotX and
 * pivotY and change no state. Repeat events are ignored.
 */
package com.norratix.store.anim;

import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {

    final AppsPanelView panel;

    PanelAnimationListener(AppsPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(this.panel.pivotX != 0 && this.panel.pivotY != 0) {
            ;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(this.panel.pivotX != 0 && this.panel.pivotY != 0) {
            ;
        }

    }
}
