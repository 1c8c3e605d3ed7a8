/*
 * Checks the calendar and weather screens. The calendar title is compared with the current year
 * and month. The weather screen is checked after a /weather data item, carrying JSON under
 * key_store_wear, has been handed to a StepBubbleService. The data is always delivered before the
 * activity is built, because the assertions run right after setup.
 */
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
        // Calendar months count from 0, hence the + 1. %02d pads the month, so March reads 03.
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                text(activity, R.id.calendarCenter));
    }

    @Test
    public void weatherScreenShowsTheWeatherThePhoneSynced() {
        StepBubbleService sync = Robolectric.buildService(StepBubbleService.class).create().get();
        PutDataMapRequest weather = PutDataMapRequest.create("/weather");
        // There are three forecast entries, and the assertions read the first and the third.
        weather.getDataMap().putString("key_store_wear", "{location:'Hangzhou',"
                + "current_conditions:{temp:21,low:15,high:24,icon:'10d'},"
                + "forecast:[{low:14,high:22,icon:'01d'},{low:16,high:25,icon:'02d'},{low:17,high:26,icon:'09d'}]}");
        DataLayer.deliver(sync, weather);

        ApolloWeatherActivity activity = Robolectric.buildActivity(ApolloWeatherActivity.class).setup().get();
        assertEquals("Hangzhou", text(activity, R.id.location_title));
        // The current temperature alone gets the ℃ suffix. Today's low and high are joined with ~,
        // while forecast lows and highs are joined with /.
        assertEquals("21℃", text(activity, R.id.current_weather_txt));
        assertEquals("15~24℃", text(activity, R.id.current_weather_temp));
        assertEquals("14/22℃", text(activity, R.id.firstday_temp));
        assertEquals("17/26℃", text(activity, R.id.thirdday_temp));
        ImageView icon = activity.findViewById(R.id.current_weather_image);
        // Icon 10d is expected to give ic_white_weather_6, and the night test expects the same
        // drawable for 10n.
        assertEquals(R.drawable.ic_white_weather_6, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private static ApolloWeatherActivity showWeather(String json) {
        // Each call delivers through a fresh StepBubbleService and only then builds the activity,
        // so the screen shows this JSON.
        PutDataMapRequest weather = PutDataMapRequest.create("/weather");
        weather.getDataMap().putString("key_store_wear", json);
        DataLayer.deliver(Robolectric.buildService(StepBubbleService.class).create().get(), weather);
        return Robolectric.buildActivity(ApolloWeatherActivity.class).setup().get();
    }

    @Test
    public void weatherAtNightShowsItsIconsAndBackground() {
        // The forecast entries here carry only icons, with no low or high.
        ApolloWeatherActivity activity = showWeather("{location:'Harbin',current_conditions:{temp:3,icon:'10n'},"
                + "forecast:[{icon:'01n'},{icon:'02d'},{icon:'13n'}]}");
        // At night the window background, read from the decor view, is expected to be
        // weather_backgound_6.
        assertEquals(R.drawable.weather_backgound_6,
                shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        ImageView icon = activity.findViewById(R.id.current_weather_image);
        assertEquals(R.drawable.ic_white_weather_6, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ImageView first = activity.findViewById(R.id.firstday_img);
        assertEquals(R.drawable.ic_white_weather_1, shadowOf(first.getDrawable()).getCreatedFromResId());
        ImageView third = activity.findViewById(R.id.thirdday_img);
        assertEquals(R.drawable.ic_white_weather_8, shadowOf(third.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weatherWithoutCurrentConditionsStillShowsTheForecast() {
        // There is no current_conditions key at all, yet the location and the forecast must still
        // show.
        ApolloWeatherActivity activity = showWeather("{location:'Lhasa',"
                + "forecast:[{low:4,high:12,icon:'01d'},{low:5,high:13,icon:'02d'},{low:6,high:14,icon:'09d'}]}");
        assertEquals("Lhasa", text(activity, R.id.location_title));
        assertEquals("4/12℃", text(activity, R.id.firstday_temp));
    }
}
