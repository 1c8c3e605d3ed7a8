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
 * A row of the grid drawer: two apps, their icons and labels grown and bright at the centre of the list.
 */
public class GridCirledItemView extends LinearLayout implements aq {

    private ImageView icon1;
    private TextView label1;
    private ImageView icon2;
    private TextView label2;
    private ValueAnimator animator;

    public GridCirledItemView(Context context) {
        super(context);
    }

    public GridCirledItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon1 = (ImageView) findViewById(R.id.app_icon);
        label1 = (TextView) findViewById(R.id.app_title);
        icon2 = (ImageView) findViewById(R.id.app_icon_1);
        label2 = (TextView) findViewById(R.id.app_title_1);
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
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(icon1.getScaleX(), scale);
        animator.addUpdateListener(new GridCircledItemAnimListener(this, icon1, alpha, label1));
        animator.addUpdateListener(new GridCircledItemAnimListener(this, icon2, alpha, label2));
        animator.start();
    }
}
