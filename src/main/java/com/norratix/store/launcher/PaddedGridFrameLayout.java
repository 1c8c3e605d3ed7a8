/*
 * Frame layout that sizes and places itself to fit inside a LauncherGridView's horizontal padding.
 */
package com.norratix.store.launcher;

import android.content.Context;
import android.widget.FrameLayout;

class PaddedGridFrameLayout extends FrameLayout
{
    final LauncherGridView gridView;
    public PaddedGridFrameLayout(LauncherGridView gridView, Context context)
    {
        super(context);
        this.gridView = gridView;
    }
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int paddedLeft = gridView.getPaddingLeft() + getPaddingLeft();
        // Moves itself so its left edge sits at the grid's left padding plus its own; with
        // paddings of 10 and 4 and a left of 0, it moves right by 14.
        if(paddedLeft != left)
            offsetLeftAndRight(paddedLeft - left);
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width becomes the grid's measured width minus both of its horizontal paddings, and the
        // incoming spec mode is kept; 320 minus 10 and 10 gives 300. Height passes through
        // unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec((gridView.getMeasuredWidth() - gridView.getPaddingLeft()) - gridView.getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
