// Stand-in for android.support.wearable.watchface.WatchFaceStyle (Android Wear support library): how the system
// shows a watch face (built by l); the engine (i) delivers taps only if it accepts tap events.
package android.support.wearable.watchface;

import android.content.ComponentName;

public class WatchFaceStyle {
    final ComponentName component;
    final boolean showSystemUiTime;
    final boolean acceptsTapEvents;

    WatchFaceStyle(ComponentName component, boolean showSystemUiTime, boolean acceptsTapEvents) {
        this.component = component;
        this.showSystemUiTime = showSystemUiTime;
        this.acceptsTapEvents = acceptsTapEvents;
    }
}
