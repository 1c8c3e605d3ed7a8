package com.norratix.store.launcher;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class GridCircledItemAnimListener implements ValueAnimator.AnimatorUpdateListener
{

    final float alpha;
    final GridCirledItemView gridItem;
    final TextView label;
    final View target;
    GridCircledItemAnimListener(GridCirledItemView gridItem, View target, float alpha, TextView label)
    {
        this.gridItem = gridItem;
        this.target = target;
        this.alpha = alpha;
        this.label = label;
    }
    public void onAnimationUpdate(ValueAnimator animator)
    {
        float scale = ((Float)animator.getAnimatedValue()).floatValue();
        Log.e("", "ListDrawerServices valuse:" + animator.getAnimatedValue());
        target.setScaleX(scale);
        target.setScaleY(scale);
        target.setAlpha(alpha);
        label.setAlpha(alpha);

    }
}
