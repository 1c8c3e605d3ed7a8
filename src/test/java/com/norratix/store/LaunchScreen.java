/*
 * Boots the app inside Robolectric the way a device would. It reads an activity or service name
 * and string extras from the properties that Launch.main sets, starts that component, and runs
 * every service started along the way. It then draws all window views into one bitmap, saves it as
 * a PNG, and prints the visible texts.
 */
package com.norratix.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Not a test (name doesn't match surefire's includes): the host's part of the start, run by Launch.main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a watch always has the sticky battery broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // An empty name falls back to the package's launcher intent.
        String name = System.getProperty("launch.activity", "");
        Intent intent = name.isEmpty()
            ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
            : new Intent().setClassName(app, name);
        // Extras are newline-separated KEY=VALUE pairs. An empty property gives one empty entry,
        // which is skipped like any entry with no key before '='. The value keeps any later '=',
        // so A=b=c sets A to "b=c".
        for (String extra : System.getProperty("launch.extras", "").split("\n")) {
            int eq = extra.indexOf('=');
            if (eq > 0) intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        // A Service goes through the started-service queue. Anything else must be an Activity and
        // is built through setup, which takes it to the resumed state.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        Activity activity = null;
        if (Service.class.isAssignableFrom(cls)) {
            // as am startservice: asked for here, started with the others below
            app.startService(intent);
        } else {
            System.out.println("activity: " + cls.getName());
            activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        }
        // as Android would: create and start every service the app asked to start
        Intent started;
        // Services started during startCommand join the same queue. The loop ends when the queue
        // is empty or after 49 services, and id also serves as the startId.
        for (int id = 1; id < 50 && (started = shadowOf(app).getNextStartedService()) != null; id++) {
            System.out.println("service: " + started.getComponent().getClassName());
            Class<? extends Service> service =
                Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, started).create().startCommand(0, id);
            // Runs whatever the service posted to the main looper before the next service starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the activity's window, or the whole display when only a service runs
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        View decor = activity == null ? null : activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor == null ? display.widthPixels : decor.getWidth(),
            decor == null ? display.heightPixels : decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        int[] at = new int[2];
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            System.out.println("window: " + window.getClass().getName());
            dump(window);
            window.getLocationOnScreen(at);
            // save and restore keep one window's translation from adding to the next.
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("screen.out", "target/screen.png"));
        // Taking the parent of the absolute file avoids a null parent for a bare name such as
        // screen.png.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints only TextViews that are shown.
     */
    private static void dump(View v) {
        if (v instanceof TextView && v.isShown()) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }
}
