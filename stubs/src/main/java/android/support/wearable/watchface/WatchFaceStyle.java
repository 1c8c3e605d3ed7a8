// Stand-in for android.support.wearable.watchface.WatchFaceStyle (Android Wear support library): how the system
// shows a watch face (built by l); the engine (i) delivers taps only if it accepts tap events.
package android.support.wearable.watchface;

public class WatchFaceStyle {
    final boolean acceptsTapEvents;

    WatchFaceStyle(boolean acceptsTapEvents) {
        this.acceptsTapEvents = acceptsTapEvents;
    }
}
