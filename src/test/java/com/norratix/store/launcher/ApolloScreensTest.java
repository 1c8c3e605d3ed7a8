package com.norratix.store.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.norratix.clean.R;
import com.norratix.store.StepBubbleService;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApolloScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calendarShowsTheCurrentMonth() {
        ApolloCalendarActivity activity = Robolectric.buildActivity(ApolloCalendarActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                text(activity, R.id.calendarCenter));
    }

    @Test
    public void weatherScreenShowsTheWeatherThePhoneSynced() {
        StepBubbleService sync = Robolectric.buildService(StepBubbleService.class).create().get();
        PutDataMapRequest weather = PutDataMapRequest.create("/weather");
        weather.getDataMap().putString("key_store_wear", "{location:'Hangzhou',"
                + "current_conditions:{temp:21,low:15,high:24,icon:'10d'},"
                + "forecast:[{low:14,high:22,icon:'01d'},{low:16,high:25,icon:'02d'},{low:17,high:26,icon:'09d'}]}");
        DataLayer.deliver(sync, weather);

        ApolloWeatherActivity activity = Robolectric.buildActivity(ApolloWeatherActivity.class).setup().get();
        assertEquals("Hangzhou", text(activity, R.id.location_title));
        assertEquals("21℃", text(activity, R.id.current_weather_txt));
        assertEquals("15~24℃", text(activity, R.id.current_weather_temp));
        assertEquals("14/22℃", text(activity, R.id.firstday_temp));
        assertEquals("17/26℃", text(activity, R.id.thirdday_temp));
        ImageView icon = activity.findViewById(R.id.current_weather_image);
        assertEquals(R.drawable.ic_white_weather_6, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
