/*
 * Fallback that AddButtonRunnable posts when the sub-button's layout width is negative. It runs
 * after the button has been measured, centres the button over the main button using the measured
 * size, and writes the margins into the params object shared with that runnable.
 */
package com.norratix.store.anim;

import android.util.Log;

class RetryLayoutRunnable implements Runnable {

    final AddButtonRunnable parent;

    RetryLayoutRunnable(AddButtonRunnable parent) {
        this.parent = parent;

    }

    @Override
    public void run() {
        int btnWidth = this.parent.button.getWidth();
        int btnHeight = this.parent.button.getHeight();
        if (this.parent.panel.debug) {
            Log.d("AnimationMenu", "AddSubBtn) less0, btnWidth : " + btnWidth + ", btnHeight : " + btnHeight);
        }
        // Example: a main button with left 0 and width 81 and a measured button width of 41 give
        // leftMargin 0 + 40 - 20 = 20.
        this.parent.params.leftMargin = this.parent.panel.mainButton.getLeft() + this.parent.panel.mainButton.getWidth() / 2 - btnWidth / 2;
        this.parent.params.topMargin = this.parent.panel.mainButton.getTop() + this.parent.panel.mainButton.getHeight() / 2 - btnHeight / 2;
        this.parent.button.setLayoutParams(this.parent.params);
    }
}
