// Stand-in for android.support.wearable.watchface.l, the obfuscated WatchFaceStyle.Builder (Android Wear support
// library): a(boolean) = setShowSystemUiTime (no system UI draws over the face here), b(boolean) =
// setAcceptsTapEvents, a() = build.
package android.support.wearable.watchface;

import android.app.Service;

public class l {
    private boolean acceptsTapEvents;

    public l(Service service) {
    }

    /**
     * The value is dropped here, though WatchFaceStyle.Builder keeps it in the built style.
     */
    public l a(boolean showSystemUiTime) {
        return this;
    }

    public l b(boolean acceptsTapEvents) {
        this.acceptsTapEvents = acceptsTapEvents;
        return this;
    }

    public WatchFaceStyle a() {
        return new WatchFaceStyle(acceptsTapEvents);
    }
}
