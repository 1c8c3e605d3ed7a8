// Stand-in for android.support.v4.widget.ah, the obfuscated ViewDragHelper.Callback (support v4), asked by
// ViewDragHelper what a drag may do.
package android.support.v4.widget;

import android.view.View;

public abstract class ah {

    // onViewPositionChanged
    public void a(View changedView, int left, int top, int dx, int dy) {
    }

    // onViewReleased
    public void a(View releasedChild, float xvel, float yvel) {
    }

    // getViewHorizontalDragRange
    public int a(View child) {
        return 0;
    }

    // getViewVerticalDragRange
    public int b(View child) {
        return 0;
    }

    // tryCaptureView
    public abstract boolean a(View child, int pointerId);

    // clampViewPositionHorizontal
    public int a(View child, int left, int dx) {
        return 0;
    }

    // clampViewPositionVertical
    public int b(View child, int top, int dy) {
        return 0;
    }
}
