/*
 * A row view for the timezone list whose a and b overrides switch the row between an emphasized
 * look and a dimmed look. The child views are found once in onFinishInflate, so a and b must not
 * run before inflation has finished.
 */
package com.norratix.store.timezone;

import android.content.Context;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.aq;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratix.clean.R;

public class TimezoneItemView extends LinearLayout implements aq {

    private CircledImageView icon;
    private TextView shortName;
    private TextView title;


    // Alpha value for the name text when not centered
    private final float fadedAlpha;

    private final int backgroundColor;

    private final int transparentColor;

    public TimezoneItemView(Context context) {
        this(context, null);
    }

    public TimezoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimezoneItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The integer resource is a percentage; a value of 60 gives an alpha of 0.6.
        fadedAlpha = getResources().getInteger(R.integer.action_text_faded_alpha) / 100.0f;

        backgroundColor = getResources().getColor(R.color.transparent);
        transparentColor = getResources().getColor(R.color.transparent);
    }


    /**
     * Full alpha, pressed icon and 16 text size for both labels; setTextSize with one argument
     * uses scaled pixels.
     */
    @Override
    public void a(boolean animate) {
        title.setAlpha(1.0f);
        icon.setAlpha(1.0f);
        icon.setPressed(true);

        title.setTextSize(16);
        title.requestFocus();

        shortName.setTextSize(16);
        shortName.requestFocus();
    }

    /**
     * Undoes a: the icon drops to half alpha, the title to fadedAlpha, and both labels return to
     * size 14 with focus cleared; the short name keeps its alpha.
     */
    @Override
    public void b(boolean animate) {

        icon.setAlpha(0.5f);
        icon.setPressed(false);
        title.setAlpha(fadedAlpha);

        title.setTextSize(14);
        title.clearFocus();

        shortName.setTextSize(14);
        shortName.clearFocus();

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = (CircledImageView) findViewById(R.id.icon);


        title = (TextView) findViewById(R.id.title);

        shortName = (TextView) findViewById(R.id.short_name);
    }
}
