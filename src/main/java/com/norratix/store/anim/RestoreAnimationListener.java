/*
 * End-of-animation listener for one sub-button. If the panel's chainAnimation flag is set, it
 * calls animateSubButtons again right away with the context, position and show flag it holds, then
 * hides the button if this was a hide. Unlike ButtonVisibilityListener, it continues synchronously
 * and does nothing at animation start.
 */
package com.norratix.store.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

class RestoreAnimationListener implements Animation.AnimationListener {

    final AppsPanelView panel;
    final Context context;
    final int position;
    final boolean show;
    final ItemImageView button;

    RestoreAnimationListener(AppsPanelView panel, Context context, int position, boolean show, ItemImageView button) {
        this.panel = panel;
        this.context = context;
        this.position = position;
        this.show = show;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is read when the animation ends, so clearing it while an animation runs stops
        // the chain after that step.
        if(this.panel.chainAnimation) {
            this.panel.animateSubButtons(this.panel.subButtons, this.context, this.position, this.show);
        }

        if(!this.show) {
            this.button.setVisibility(View.INVISIBLE);
        }

    }
}
