// Stand-in for android.support.wearable.view.CircledImageView (Android Wear support library): an ImageView drawn
// over a filled circle (XML attributes circle_color, circle_radius, circle_radius_pressed; default radius: half its size).
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norratix.clean.R;

/**
 * Extends ImageView; the library class extends View.
 */
public class CircledImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float pressedRadius;

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircledImageView);
        paint.setColor(a.getColor(R.styleable.CircledImageView_circle_color, Color.TRANSPARENT));
        radius = a.getDimension(R.styleable.CircledImageView_circle_radius, -1);
        pressedRadius = a.getDimension(R.styleable.CircledImageView_circle_radius_pressed, radius);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = isPressed() ? pressedRadius : radius;
        if (r < 0) r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
