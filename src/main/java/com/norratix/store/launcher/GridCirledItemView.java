package com.norratix.store.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.clean.R;

/**
 * A row of the grid drawer: two apps, their icons and labels grown and bright at the centre of the list.
 */
public class GridCirledItemView extends CircledItemView {

    private ImageView icon2;
    private TextView label2;

    public GridCirledItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The second app's views; icon and label for the first app come from the superclass.
        icon2 = (ImageView) findViewById(R.id.app_icon_1);
        label2 = (TextView) findViewById(R.id.app_title_1);
    }

    @Override
    void addAnimListeners(ValueAnimator animator, float alpha) {
        // Both apps share one animator, so they scale and fade together.
        animator.addUpdateListener(new CircledItemAnimListener(this, icon, alpha, label));
        animator.addUpdateListener(new CircledItemAnimListener(this, icon2, alpha, label2));
    }
}
