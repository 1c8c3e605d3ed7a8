// Stand-in for android.support.wearable.watchface.b, the obfuscated CanvasWatchFaceService.Engine (Android Wear
// support library): a() (invalidate) posts a redraw, which locks the surface's canvas and draws through
// a(Canvas, Rect) (onDraw).
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public class b extends i {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean drawRequested;
    private final Runnable drawer = new Runnable() {
        @Override
        public void run() {
            drawRequested = false;
            draw(getSurfaceHolder());
        }
    };

    public b(a service) {
        super(service);
    }

    // invalidate
    public void a() {
        if (!drawRequested) {
            drawRequested = true;
            handler.post(drawer);
        }
    }

    // onDraw
    public void a(Canvas canvas, Rect bounds) {
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        a();
    }

    @Override
    public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
        super.onSurfaceRedrawNeeded(holder);
        draw(holder);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(drawer);
        super.onDestroy();
    }

    private void draw(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        try {
            a(canvas, holder.getSurfaceFrame());
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
