/*
 * Keeps the centre button and every icon laid out at the panel's centre, and moves the icons only
 * by translation to offsets on two rings. Three animations share the icon list. runAnimation shows
 * the icons in a chain, where each 40 ms move's listener starts the next position. toggle moves
 * all icons at once while it presses the centre button and posts a resize. selectSubButton grows
 * and fades the tapped icon, then hands position 0 and a hide to its listener. Icons are added
 * through post, and the offsets are recomputed from the current size and icon count before each
 * animation.
 */
package com.norratix.store.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * One page of the apple drawer: a centre button with up to 18 app icons
 * (6 on the inner ring, 12 on the outer one) that fly out around it.
 */
public class AppsPanelView extends FrameLayout {

    /**
     * Length of one toggle flight, of the centre button's press (half down, half back) and of the
     * click lock-out.
     */
    private static final int DURATION = 300;
    /**
     * Time for each icon's step in the chain: 18 icons take about 18 × 40 = 720 ms.
     */
    private static final int CHAIN_DURATION = 40;
    /**
     * Icons 0–5 sit on the inner ring, 60° apart; the rest sit on the outer ring, 30° apart.
     */
    private static final int INNER_COUNT = 6;

    ImageButton mainButton;
    ArrayList<ItemImageView> subButtons = new ArrayList<ItemImageView>();
    /**
     * Filled by computeOffsets; before that they are empty, so every icon moves by 0.
     */
    float[] subButtonX = new float[0];
    float[] subButtonY = new float[0];
    boolean debug = false;
    PanelListener panelListener;
    boolean repeatAnimation = false;
    boolean chainAnimation = true;
    ArrayList<ItemImageView> animationTarget;
    float pivotX = 0;
    float pivotY = 0;
    float baseMainWidth = 0;
    /**
     * Share of half the panel's shorter side used as the outer radius; at 1 the ring reaches the
     * edge.
     */
    private float length = 1.0f;
    /**
     * toggle flips it, runAnimation sets it and selectSubButton clears it.
     */
    private boolean opened = false;

    public AppsPanelView(Context context) {
        super(context);
    }

    public AppsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setMainBtn(ImageButton button) {
        mainButton = button;
        // Read from the layout params, so a button sized MATCH_PARENT or WRAP_CONTENT stores -1 or
        // -2 rather than pixels.
        baseMainWidth = button.getLayoutParams().width;
        mainButton.setOnClickListener(new MainButtonClickListener(this));
    }

    public void addAppItem(Drawable icon, int size, int padding, String tag) {
        ItemImageView button = new ItemImageView(getContext());
        button.setImageDrawable(icon);
        button.setPadding(padding, padding, padding, padding);
        button.setTag(tag);
        LayoutParams params = new LayoutParams(size, size);
        // AddButtonRunnable runs on a later pass of the message queue, not during this call.
        post(new AddButtonRunnable(this, button, params));
    }

    public void setAppItemOnClickListener(PanelListener listener) {
        panelListener = listener;
    }

    /** Shows the icons one after another, as the page comes up. */
    public void runAnimation() {
        opened = true;
        computeOffsets();
        animateSubButtons(subButtons, getContext(), 0, true);
    }

    /** Flies the icons out around the centre button, or back behind it. */
    public void toggle() {
        opened = !opened;
        computeOffsets();
        // The pivot is the button's centre, so the button shrinks in place to 80 % and, with one
        // REVERSE repeat, returns to full size within DURATION.
        pivotX = mainButton.getWidth() / 2f;
        pivotY = mainButton.getHeight() / 2f;
        Animation press = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, pivotX, pivotY);
        press.setDuration(DURATION / 2);
        press.setRepeatCount(1);
        press.setRepeatMode(Animation.REVERSE);
        press.setAnimationListener(new PanelAnimationListener(this));
        // Clicks stay off for one DURATION, so a second tap can't start a toggle while this one
        // runs.
        mainButton.setClickable(false);
        postDelayed(new ViewClickEnabler(this, mainButton), DURATION);
        mainButton.startAnimation(press);
        // Posted, with 0.8 when opening and 1 when closing.
        post(new ResizePanelRunnable(this, opened ? 0.8f : 1f));
        // All icons start together here, unlike runAnimation's one-by-one chain.
        for (int i = 0; i < subButtons.size(); i++) {
            startItemAnimation(subButtons, getContext(), i, opened);
        }
    }

    /** The tapped icon grows and fades, then the others go back one by one. */
    public void selectSubButton(int position) {
        opened = false;
        ItemImageView button = subButtons.get(position);
        AnimationSet set = new AnimationSet(true);
        // Scale from 1 to 2 and alpha from 1 to 0 run together about the icon's centre over
        // DURATION; the listener gets position 0 and show false.
        set.addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, button.getWidth() / 2f, button.getHeight() / 2f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new RestoreAnimationListener(this, getContext(), 0, false, button));
        button.startAnimation(set);
    }

    /** Moves the icon at position of target by its x/y offset (out), or back to the centre. */
    void startItemAnimation(ArrayList<ItemImageView> target, Context context, int position, boolean show) {
        animationTarget = target;
        ItemImageView button = target.get(position);
        Animation move = moveAnimation(button, position, show);
        move.setDuration(DURATION);
        move.setAnimationListener(new AppsPanelAnimationListener(this, context, position, show, button));
        button.setClickable(false);
        // The icon takes no clicks until its flight ends.
        postDelayed(new ObjectClickEnabler(this, button), DURATION);
        button.startAnimation(move);
    }

    /** Moves the icon at position, then (through its listener) the next one. */
    void animateSubButtons(ArrayList<ItemImageView> buttons, Context context, int position, boolean show) {
        // End of the chain, and also the case of an empty list.
        if (position >= buttons.size()) {
            return;
        }
        ItemImageView button = buttons.get(position);
        // An icon that is already hidden is snapped to the centre and skipped, with no 40 ms step
        // spent on it.
        if (!show && button.getVisibility() != VISIBLE) {
            moveAnimation(button, position, false);
            animateSubButtons(buttons, context, position + 1, false);
            return;
        }
        Animation move = moveAnimation(button, position, show);
        move.setDuration(CHAIN_DURATION);
        // The listener gets position + 1, the next icon in the chain.
        move.setAnimationListener(new ButtonVisibilityListener(this, show, button, context, position + 1));
        button.startAnimation(move);
    }

    // puts the icon where it ends and animates it from where it was
    private Animation moveAnimation(ItemImageView button, int position, boolean show) {
        // A position beyond the offset arrays moves by 0, as for icons added after the last
        // computeOffsets.
        float x = position < subButtonX.length ? subButtonX[position] : 0;
        float y = position < subButtonY.length ? subButtonY[position] : 0;
        if (show) {
            button.setVisibility(VISIBLE);
            button.setTranslationX(x);
            button.setTranslationY(y);
            // Translate deltas are relative to the new translated place: going from -x to 0 starts
            // the icon at the centre and ends it at (x, y).
            return new TranslateAnimation(-x, 0, -y, 0);
        }
        button.setTranslationX(0);
        button.setTranslationY(0);
        // The view is already back at the centre, so the animation runs from (x, y) down to 0.
        return new TranslateAnimation(x, 0, y, 0);
    }

    // offsets from the centre: 6 icons on the inner ring, the rest on the outer ring
    private void computeOffsets() {
        int count = subButtons.size();
        subButtonX = new float[count];
        subButtonY = new float[count];
        // Half the shorter side times length: a 320×320 panel with length 1 gives 160.
        float outer = Math.min(getWidth(), getHeight()) / 2f * length;
        for (int i = 0; i < count; i++) {
            ItemImageView button = subButtons.get(i);
            // Pulls the icon's centre in by half its width: a 40 px icon gives 160 − 20 = 140, and
            // an inner-ring icon then uses 70.
            float radius = outer - button.getLayoutParams().width / 2f;
            double angle;
            if (i < INNER_COUNT) {
                radius = radius / 2;
                // Angles start at -90°, straight up since screen y grows downward, and step by
                // 60°: -90, -30, 30, 90, 150, 210.
                angle = Math.toRadians(-90 + i * 60);
            } else {
                // Twelve outer places, from -75° in steps of 30°; a 19th icon would fall back on
                // -75°.
                angle = Math.toRadians(-75 + (i - INNER_COUNT) * 30);
            }
            subButtonX[i] = (float) (radius * Math.cos(angle));
            subButtonY[i] = (float) (radius * Math.sin(angle));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the centre button stays in the middle whatever its size, the icons rest behind it
        if (mainButton != null) {
            // Overrides FrameLayout's own placement; the rings exist only through translation.
            centre(mainButton);
        }
        for (int i = 0; i < subButtons.size(); i++) {
            centre(subButtons.get(i));
        }
    }

    private void centre(View view) {
        int left = (getWidth() - view.getMeasuredWidth()) / 2;
        int top = (getHeight() - view.getMeasuredHeight()) / 2;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }
}
