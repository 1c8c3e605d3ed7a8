// Stand-in for android.support.v4.app.bq, the obfuscated NotificationCompat.WearableExtender (support v4), handing
// on to the framework's Notification.WearableExtender: a(Bitmap) background, a(int) custom size preset.
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

@SuppressWarnings("deprecation")
public class bq {
    final Notification.WearableExtender extender = new Notification.WearableExtender();

    public bq a(Bitmap background) {
        extender.setBackground(background);
        return this;
    }

    public bq a(int sizePreset) {
        extender.setCustomSizePreset(sizePreset);
        return this;
    }
}
