// Stand-in for android.support.wearable.watchface.l, the obfuscated WatchFaceStyle.Builder (Android Wear support
// library): a(boolean) = setShowSystemUiTime, b(boolean) = setAcceptsTapEvents, a() = build.
package android.support.wearable.watchface;

import android.app.Service;
import android.content.ComponentName;

public class l {
    private final ComponentName component;
    private boolean showSystemUiTime;
    private boolean acceptsTapEvents;

    public l(Service service) {
        component = new ComponentName(service, service.getClass());
    }

    public l a(boolean showSystemUiTime) {
        this.showSystemUiTime = showSystemUiTime;
        return this;
    }

    public l b(boolean acceptsTapEvents) {
        this.acceptsTapEvents = acceptsTapEvents;
        return this;
    }

    public WatchFaceStyle a() {
        return new WatchFaceStyle(component, showSystemUiTime, acceptsTapEvents);
    }
}
