// Stand-in for android.support.v4.view.ViewPager (support v4): shows the Fragments of an ac adapter as pages one
// screen wide, side by side; a horizontal swipe turns to the next or previous page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.ac;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    private final int touchSlop;
    private int current;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ac adapter) {
        removeAllViews();
        current = 0;
        scrollTo(0, 0);
        if (adapter == null) return;
        // Every item is instantiated at once, without startUpdate/finishUpdate; the real ViewPager
        // creates only pages within its offscreen limit.
        for (int i = 0; i < adapter.b(); i++) adapter.instantiateItem(this, i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(current * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int width = getWidth();
        int last = Math.max(0, getChildCount() - 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = current * width + (int) (downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, last * width)), 0);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = downX - ev.getX();
                // The page turns only after a drag over a third of the width; the real ViewPager
                // also turns on a fast fling.
                if (Math.abs(dx) > width / 3f) current = Math.max(0, Math.min(current + (dx > 0 ? 1 : -1), last));
                // fall through: settle on the current page
            case MotionEvent.ACTION_CANCEL:
                // Jumps straight to the page, where the real ViewPager settles with a smooth
                // scroll.
                scrollTo(current * width, 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
