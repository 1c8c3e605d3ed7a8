/*
 * Applies each animation frame to a view. The animator's value must be a Float and sets the
 * target's X and Y scale together. The fixed alpha passed to the constructor is set on both the
 * target and the label on every frame.
 */
package com.norratix.store.launcher;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class CircledItemAnimListener implements ValueAnimator.AnimatorUpdateListener
{

    final float alpha;
    final CircledItemView item;
    final TextView label;
    final View target;
    CircledItemAnimListener(CircledItemView item, View target, float alpha, TextView label)
    {
        this.item = item;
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
