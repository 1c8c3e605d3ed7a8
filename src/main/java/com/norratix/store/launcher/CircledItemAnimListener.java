package com.norratix.store.launcher;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class CircledItemAnimListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final float alpha;
    final CircledItemView item;
    final TextView label;
    final View target;
    CircledItemAnimListener(CircledItemView circleditemview, View view, float f, TextView textview)
    {
        item = circleditemview;
        target = view;
        alpha = f;
        label = textview;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        Log.e("", (new StringBuilder()).append("ListDrawerServices valuse:").append(valueanimator.getAnimatedValue()).toString());
        target.setScaleX(f);
        target.setScaleY(f);
        target.setAlpha(alpha);
        label.setAlpha(alpha);
    }
}
