package com.norratix.store.launcher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class PaddedGridFrameLayout extends FrameLayout
{
    final LauncherGridView gridView;
    public PaddedGridFrameLayout(LauncherGridView launchergridview, Context context)
    {
        super(context);
        gridView = launchergridview;
    }
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        int i1 = gridView.getPaddingLeft() + getPaddingLeft();
        if(i1 != i)
            offsetLeftAndRight(i1 - i);
        super.onLayout(flag, i, j, k, l);
    }

    protected void onMeasure(int i, int j)
    {
        super.onMeasure(android.view.View.MeasureSpec.makeMeasureSpec((gridView.getMeasuredWidth() - gridView.getPaddingLeft()) - gridView.getPaddingRight(), android.view.View.MeasureSpec.getMode(i)), j);
    }
}
