/*
 * Feeds SlidingRightLayout with clamped horizontal positions for its main and side views, and
 * turns each position change into the layout's offset and offsetRatio. On release it collapses or
 * expands the layout based on mode, position and fling direction, with modes 0 and 1 following
 * different rules. Every capture attempt also broadcasts a stop action and shows the main view.
 */
package com.norratix.store;

import android.content.Intent;
import android.view.View;

class SlidingDragCallback extends android.support.v4.widget.ah {

    final SlidingRightLayout layout;

    SlidingDragCallback(SlidingRightLayout layout) {
        this.layout = layout;
    }

    // Clamps the horizontal position of the dragged view
    @Override
    public int a(View child, int left, int dx) {
        if (child == layout.mainView) {
            switch (layout.mode) {
                // Mode 0 zeroes rightward movement and builds the result from the main view's
                // current left and width, not from the proposed left. Width 320, left -100 and dx
                // -30 give 190, and any result below -320 is held at -320.
                case 0:
                    if (dx > 0) {
                        dx = 0;
                    }

                    int mainWidth = layout.mainView.getMeasuredWidth();
                    int mainLeft = layout.mainView.getLeft();
                    int newLeft = mainWidth + mainLeft + dx;
                    if (newLeft < -mainWidth) {
                        newLeft = -mainWidth;
                    }
                    return newLeft;

                case 1:
                    final int leftBound = layout.getPaddingLeft();
                    final int maxLeft = layout.getWidth() - layout.sideView.getWidth();
                    // Mode 1 keeps left between the left padding and the space left beside the
                    // side view, then shifts it left by the side width. Width 320, side 80,
                    // padding 0 and left 300 give 240 - 80 = 160.
                    return Math.min(Math.max(left, leftBound), maxLeft) - layout.sideView.getWidth();
            }

        } else {
            // Other children get the same clamp without the shift.
            final int leftBound = layout.getPaddingLeft();
            final int maxLeft = layout.getWidth() - layout.sideView.getWidth();
            return Math.min(Math.max(left, leftBound), maxLeft);
        }

        // Only reached when the main view is dragged in a mode other than 0 or 1.
        return 0;
    }

    @Override
    public int b(View child) {
        return layout.range;
    }

    @Override
    public void a(View changedView, int left, int top, int dx, int dy) {
        // offsetRatio is offset divided by range, so left 160 with range 320 gives 0.5; a range of
        // 0 gives Infinity or NaN from float division. requestLayout then lays the views out again
        // at the new offset.
        layout.offset = left;
        layout.offsetRatio = (float) layout.offset / layout.range;
        layout.requestLayout();
    }

    // Collapses or expands the layout when the dragged view is released
    @Override
    public void a(View releasedChild, float xvel, float yvel) {
        switch (layout.mode) {
            case 0:
                // Mode 0 collapses below halfway or when the main view is flung left; otherwise
                // offset becomes the main view's full width before expanding. A ratio of 0.6 with
                // xvel 200 expands.
                if (layout.offsetRatio < 0.5F ||
                        (layout.capturedView == layout.mainView && xvel < 0)) {
                    layout.collapse();
                } else {
                    layout.offset = layout.mainView.getMeasuredWidth();
                    layout.expand();
                }
                break;

            case 1:
                // Mode 1 collapses when the main view is released with no leftward velocity, or
                // when the ratio is past 0.5; otherwise offset becomes minus the side width and
                // the ratio resets to 0 before expanding.
                if ((xvel >= 0 && layout.capturedView == layout.mainView) || layout.offsetRatio > 0.5F) {
                    layout.collapse();
                } else {
                    layout.offset = -layout.sideView.getMeasuredWidth();
                    layout.offsetRatio = 0;
                    layout.expand();
                }
                break;
        }

        // Redraws after the collapse or expand.
        layout.invalidate();
    }

    @Override
    public boolean a(View child, int pointerId) {
        switch (layout.mode) {
            case 1:
                // In mode 1, capturing the side view moves offset to baseOffset minus the side
                // width before any drag.
                if (layout.sideView == layout.capturedView) {
                    layout.offset = layout.baseOffset - layout.sideView.getMeasuredWidth();
                    layout.requestLayout();
                }
                break;
        }

        // The broadcast, the main view being shown and onInRange(-1, windowHeight) all happen
        // before the capture check, so a refused child still triggers them; only
        // layout.capturedView is accepted.
        Intent intent = new Intent("com.norratix.store.stopWachFace");
        layout.context.sendBroadcast(intent);

        layout.mainView.setVisibility(View.VISIBLE);
        layout.rangeListener.onInRange(-1, layout.windowHeight);

        return child == layout.capturedView;
    }
}
