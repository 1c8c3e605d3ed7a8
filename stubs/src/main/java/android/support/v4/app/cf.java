// Stand-in for android.support.v4.app.cf, the obfuscated NotificationManagerCompat (support v4), handing on to the
// framework's NotificationManager: a(context) = from, a(id, notification) = notify (on its notification channel).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class cf {
    private final NotificationManager manager;

    private cf(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static cf a(Context context) {
        return new cf(context);
    }

    public void a(int id, Notification notification) {
        // Creates the channel itself; the library's notify never does.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(bd.CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(bd.CHANNEL, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, notification);
    }
}
