// Stand-in for android.support.wearable.watchface.i, the obfuscated WatchFaceService.Engine (Android Wear support
// library): a wallpaper engine that keeps its WatchFaceStyle and turns the system's wallpaper commands into
// a(tapType, x, y, time) taps (if the style accepts them), a(boolean) ambient changes, b() ambient time ticks,
// a(Bundle) properties and a(Rect) peek-card positions.
package android.support.wearable.watchface;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

public class i extends WallpaperService.Engine {

    private WatchFaceStyle style;
    private boolean ambient;

    public i(WallpaperService service) {
        service.super();
    }

    // setWatchFaceStyle
    public void a(WatchFaceStyle style) {
        this.style = style;
    }

    // isInAmbientMode
    public final boolean c() {
        return ambient;
    }

    // onTapCommand: tapType 0 touch, 1 touch cancel, 2 tap
    public void a(int tapType, int x, int y, long eventTime) {
    }

    // onAmbientModeChanged
    public void a(boolean inAmbientMode) {
    }

    // onTimeTick
    public void b() {
    }

    // onPropertiesChanged
    public void a(Bundle properties) {
    }

    // onPeekCardPositionUpdate
    public void a(Rect rect) {
    }

    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        int tapType = "android.wallpaper.touch".equals(action) ? 0
                : "android.wallpaper.touch_cancel".equals(action) ? 1
                : "android.wallpaper.tap".equals(action) ? 2 : -1;
        if (tapType >= 0 && style != null && style.acceptsTapEvents) {
            a(tapType, x, y, SystemClock.uptimeMillis());
        } else if ("com.google.android.wearable.action.AMBIENT_UPDATE".equals(action)) {
            if (ambient) b();
        } else if ("com.google.android.wearable.action.SET_PROPERTIES".equals(action)) {
            a(extras);
        } else if ("com.google.android.wearable.action.BACKGROUND_ACTION".equals(action) && extras != null) {
            if (extras.containsKey("ambient_mode") && extras.getBoolean("ambient_mode") != ambient) {
                ambient = !ambient;
                a(ambient);
            }
            Rect card = extras.getParcelable("card_location");
            if (card != null) a(card);
        }
        return null;
    }
}
