/*
 * Resizes the panel's main button to baseMainWidth times scale and keeps its current aspect ratio
 * by giving the button a copied FrameLayout params object with the new width and height.
 */
package com.norratix.store.anim;

import android.widget.FrameLayout;

class ResizePanelRunnable implements Runnable {

    final AppsPanelView panel;
    final float scale;

    ResizePanelRunnable(AppsPanelView panel, float scale) {
        this.panel = panel;
        this.scale = scale;
    }

    @Override
    public void run() {
        int oriMainWidth = this.panel.mainButton.getWidth();
        int oriMainHeight = this.panel.mainButton.getHeight();
        float newMainWidth = this.panel.baseMainWidth * this.scale;
        FrameLayout.LayoutParams oldLayoutParams = (FrameLayout.LayoutParams)this.panel.mainButton.getLayoutParams();
        // Copying leaves the old params object unchanged and keeps its margins and gravity.
        FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(oldLayoutParams);
        newLayoutParams.width = (int)newMainWidth;
        // Expects a laid-out button with a non-zero width. Example: a 100x50 button, baseMainWidth
        // 120 and scale 0.5 give width 60 and height 50 * 60 / 100 = 30.
        newLayoutParams.height = (int)(oriMainHeight * newMainWidth / oriMainWidth);
        this.panel.mainButton.setLayoutParams(newLayoutParams);
    }
}
