// Stand-in for android.support.v4.app.bq, the obfuscated NotificationCompat.WearableExtender (support v4): keeps
// a(Bitmap) background and a(int) custom size preset in the bundle that bd puts in the notification's extras
// under "android.wearable.EXTENSIONS", where wearable notification code reads them.
package android.support.v4.app;

import android.graphics.Bitmap;
import android.os.Bundle;

public class bq {
    final Bundle extras = new Bundle();

    public bq a(Bitmap background) {
        extras.putParcelable("background", background);
        return this;
    }

    public bq a(int sizePreset) {
        extras.putInt("customSizePreset", sizePreset);
        return this;
    }
}
