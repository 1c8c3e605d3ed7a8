/*
 * Method a animates the row to full scale and opacity, and b animates it to 0.8 scale and 0.5
 * opacity. Each call cancels the running animator and starts a new one from the icon's current
 * scale. Every frame goes to a CircledItemAnimListener that holds the icon, the label and the
 * target alpha.
 */
package com.norratix.store.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.wearable.view.aq;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratix.clean.R;

/**
 * A row of the list drawer: the app's icon and label, grown and bright at the centre of the list.
 */
public class CircledItemView extends LinearLayout implements aq {

    ImageView icon;
    TextView label;
    private ValueAnimator animator;

    public CircledItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the row's layout, because animateTo reads icon without a check.
        icon = (ImageView) findViewById(R.id.app_icon);
        label = (TextView) findViewById(R.id.app_title);
    }

    @Override
    public void a(boolean animate) {
        animateTo(1.0f, 1.0f);
    }

    @Override
    public void b(boolean animate) {
        animateTo(0.8f, 0.5f);
    }

    private void animateTo(float scale, float alpha) {
        if (animator != null) {
            // Only one animator runs at a time, so a quick change of target does not leave two
            // animators updating the same views.
            animator.cancel();
        }
        // Starting from the current scale means a reversal mid-animation continues from where the
        // row is, with no jump.
        animator = ValueAnimator.ofFloat(icon.getScaleX(), scale);
        addAnimListeners(animator, alpha);
        animator.start();
    }

    void addAnimListeners(ValueAnimator animator, float alpha) {
        animator.addUpdateListener(new CircledItemAnimListener(this, icon, alpha, label));
    }
}
