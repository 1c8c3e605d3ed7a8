/*
 * Adds one sub-button to the panel, centres it over the main button, and registers it in
 * subButtons with its index as position and a click handler. The button starts invisible, the
 * subButtonX and subButtonY arrays are reallocated to the new count, and the z-order is rebuilt so
 * the main button stays on top.
 */
package com.norratix.store.anim;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

class AddButtonRunnable implements Runnable {

    final AppsPanelView panel;
    final ItemImageView button;
    final FrameLayout.LayoutParams params;

    AddButtonRunnable(AppsPanelView panel, ItemImageView button, FrameLayout.LayoutParams params) {
        this.panel = panel;
        this.button = button;
        this.params = params;
    }

    @Override
    public void run() {
        this.panel.addView(this.button);
        int width = this.button.getLayoutParams().width;
        int height = this.button.getLayoutParams().height;
        // Size not fixed yet: centre the button once it has been measured.
        if (width < 0) {
            this.button.post(new RetryLayoutRunnable(this));
        } else {
            // Example: a main button with left 100 and width 80 and a sub-button 40 wide give
            // leftMargin 100 + 40 - 20 = 120.
            this.params.leftMargin = this.panel.mainButton.getLeft() + this.panel.mainButton.getWidth() / 2 - width / 2;
            this.params.topMargin = this.panel.mainButton.getTop() + this.panel.mainButton.getHeight() / 2 - height / 2;
            this.button.setLayoutParams(this.params);
        }

        // The position is the list size before the add, so the first sub-button gets 0 and the
        // next gets 1.
        this.button.setPosition(this.panel.subButtons.size());
        this.button.setOnClickListener(new SubButtonClickListener(this));
        this.button.setVisibility(View.INVISIBLE);
        this.panel.subButtons.add(this.button);
        this.panel.subButtonX = new float[this.panel.subButtons.size()];
        this.panel.subButtonY = new float[this.panel.subButtons.size()];
        int i = this.panel.subButtons.size() - 1;

        // The last index is raised first, so index 0 ends up topmost among the sub-buttons, and
        // the main button then goes above them all.
        while(i >= 0) {
            this.panel.subButtons.get(i).bringToFront();
            --i;
        }

        this.panel.mainButton.bringToFront();
        if(this.panel.debug) {
            Log.d("AnimationMenu", "mAnimationMenuBtns Size : " + this.panel.subButtons.size());
        }

    }
}
