// Stand-in for android.support.v4.app.bd, the obfuscated NotificationCompat.Builder (support v4), handing on to the
// framework's Notification.Builder: a(int) small icon, b(int) number, a(CharSequence) title, a(bq) wearable
// extender (its values into the extras, under "android.wearable.EXTENSIONS"), a(String) group, b() build.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

public class bd {
    static final String CHANNEL = "default";

    private final Notification.Builder builder;

    public bd(Context context) {
        // Unlike the library's one-argument constructor, this sets the channel "default" on API 26
        // and above.
        builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
    }

    public bd a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public bd b(int number) {
        builder.setNumber(number);
        return this;
    }

    public bd a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public bd a(bq extender) {
        builder.getExtras().putBundle("android.wearable.EXTENSIONS", extender.extras);
        return this;
    }

    public bd a(String groupKey) {
        builder.setGroup(groupKey);
        return this;
    }

    public Notification b() {
        return builder.build();
    }
}
