// Stand-in for android.support.wearable.watchface.a, the obfuscated CanvasWatchFaceService (Android Wear support
// library): a WallpaperService whose engine (b) draws the watch face on a Canvas.
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;

public class a extends WallpaperService {

    // CanvasWatchFaceService.onCreateEngine
    public b a() {
        return new b(this);
    }

    // WatchFaceService.onCreateEngine
    public i b() {
        return a();
    }

    @Override
    public Engine onCreateEngine() {
        return b();
    }
}
