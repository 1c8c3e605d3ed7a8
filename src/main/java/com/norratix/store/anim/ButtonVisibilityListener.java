/*
 * Animation listener for one sub-button. When showing, it makes the button visible as the
 * animation starts. When the animation ends, it schedules ApplyAnimationRunnable 10 ms later to
 * run the panel's sub-button animation again, and when hiding it makes the button invisible.
 */
package com.norratix.store.anim;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class ButtonVisibilityListener implements Animation.AnimationListener {

    final AppsPanelView panel;
    final boolean show;
    final ItemImageView button;
    final Context context;
    final int position;

    ButtonVisibilityListener(AppsPanelView panel, boolean show, ItemImageView button, Context context, int position) {
        this.panel = panel;
        this.show = show;
        this.button = button;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(this.show) {
            this.button.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * new Handler() uses the current thread's Looper, so the follow-up runs on the thread that
     * delivered this callback.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        (new Handler()).postDelayed(new ApplyAnimationRunnable(this), 10L);
        if(!this.show) {
            this.button.setVisibility(View.INVISIBLE);
        }

    }
}
