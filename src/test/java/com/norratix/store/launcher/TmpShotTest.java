package com.norratix.store.launcher;

import static org.robolectric.Shadows.shadowOf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    static void shot(View v, String name) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("/tmp/" + name + ".png")) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println(name + " " + v.getWidth() + "x" + v.getHeight());
    }
    @Test
    public void shots() throws Exception {
        ApolloViewServiceTest t = new ApolloViewServiceTest();
        t.setUp();
        ApolloViewService service = Robolectric.buildService(ApolloViewService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        shot(service.slidingLayout, "closed");
        ApolloViewServiceTest.drag(service.slidingLayout, 10, 250);
        shot(service.slidingLayout, "drawer");
        SettingService s = Robolectric.buildService(SettingService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        ApolloViewServiceTest.drag(s.slidingLayout, 10, 250);
        shot(s.slidingLayout, "panel");
        ApolloCalendarActivity a = Robolectric.buildActivity(ApolloCalendarActivity.class).setup().get();
        shot(a.getWindow().getDecorView(), "calendar"); android.widget.TextView tv = a.findViewById(com.norratix.clean.R.id.calendarCenter); System.out.println("TITLE " + tv.getText() + " " + tv.getTop() + " " + tv.getHeight() + " " + tv.getCurrentTextColor());
    }
}
