/*
 * Checks the second world clock's city picker and the saved fourth city. openTimezoneActivity for
 * clock 2 starts TimezoneActivity; its list shows Beijing and then Tokyo, and picking Tokyo closes
 * the screen. After that, the face's #TZC2# tag shows Tokyo and its time tags show Tokyo's time. A
 * second test saves a CityInfo as the fourth time zone and reads back its name, code and zone id.
 */
package com.norratix.store.timezone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.wearable.view.WearableListView;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.model.CityInfo;
import com.norratix.store.parser.DateTextFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimezoneActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void faceTapPicksTheSecondClocksCity() {
    // The 2 picks the second clock, and the activity intent this starts is then used to build the
    // screen.
    HealthSyncUtil.openTimezoneActivity(app, 2);
    TimezoneActivity activity = Robolectric.buildActivity(TimezoneActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    // The list is filled through the main looper, so it is run before the rows are read.
    shadowOf(Looper.getMainLooper()).idle();

    WearableListView list = (WearableListView) activity.findViewById(R.id.timezone_list);
    List<String> shown = new ArrayList<String>();
    // Reads the title of each row the list has laid out.
    for (int i = 0; i < list.getChildCount(); i++) {
      shown.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
    }
    assertEquals("Beijing", shown.get(0));
    assertEquals("Tokyo", shown.get(1));

    // Clicks the second row, position 1, which is Tokyo.
    list.performItemClick(list.getChildAt(1), 1, 1);
    assertTrue(activity.isFinishing());

    String expected, face;
    do { // again if the minute turned meanwhile
      expected = tokyoTime();
      // #TZC2# gives the city name, and #DH2# and #Dm2# give the hour and minute in that city's
      // zone.
      face = DateTextFormatter.formatText(app, "#TZC2# #DH2#:#Dm2#");
    } while (!expected.equals(tokyoTime()));
    assertEquals(expected, face);
  }

  /**
   * Neither number is zero-padded, so 9:05 in Tokyo reads "Tokyo 9:5".
   */
  private static String tokyoTime() {
    Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
    return "Tokyo " + tokyo.get(Calendar.HOUR_OF_DAY) + ":" + tokyo.get(Calendar.MINUTE);
  }

  @Test public void savedCityReadsBackWithItsZone() {
    CityInfo city = new CityInfo();
    city.setId("tyo");
    city.setName("Tokyo");
    city.setCode("TYO");
    city.setTimezoneId("Asia/Tokyo");
    // The city's id, name, code and zone id are all set before it is saved.
    HealthSyncUtil.saveFourthTimezone(city);

    CityInfo back = HealthSyncUtil.getFourthTimezone();
    assertEquals("Tokyo", back.getName());
    assertEquals("TYO", back.getCode());
    assertEquals("Asia/Tokyo", back.getTimeZoneId());
  }
}
