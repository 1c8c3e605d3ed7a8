/*
 * Checks what DateTextFormatter.formatText makes of tag strings, and what ScriptEvaluator.evaluate
 * returns for expressions. Most tests first set the Robolectric clock with
 * SystemClock.setCurrentTimeMillis, directly or through at(), and then format one or more strings
 * against that time. A formatter call made without setting the clock reuses the time set just
 * before it. Tags that read the wall clock instead are read in a loop, so that the expected value
 * and the formatted one come from the same hour or minute. The weather, calendar and wifi tests
 * put their data into the AppContext singleton or the shadow ConnectivityManager before
 * formatting.
 */
package com.norratix.store.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import com.norratix.store.AppContext;
import com.norratix.store.model.WeatherReport;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// instrumented, the parser reads the clock that SystemClock.setCurrentTimeMillis sets
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norratix.store.parser")
public class DateTextFormatterTest {
    /**
     * The Robolectric application, used as the context of every formatter and evaluator call.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Before each test a sticky battery intent at level 80 of scale 100 is sent, so any
        // registration for ACTION_BATTERY_CHANGED on this context gets it back at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    }

    /**
     * The month is 1-based here and is turned into Calendar's 0-based month, so at(2024, 1, 6, 21,
     * 30) sets the clock to GregorianCalendar(2024, 0, 6, 21, 30) and then formats the text at
     * that moment.
     */
    private String at(int year, int month, int day, int hour, int minute, String text) {
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis());
        return DateTextFormatter.formatText(app, text);
    }

    @Test
    public void tagsOnAFixedDateAndTime() {
        // Saturday 6 January 2024, 21:30
        assertEquals("Sat Sa Sat 1 01", at(2024, 1, 6, 21, 30, "#DE# {ddw2} {ddw} {dn} {dnn}"));
        // No clock is set here, so these tags still see 21:30 from the call above: the 12-hour
        // digits of 9 give "0 9" and the 24-hour digits of 21 give "2 1".
        assertEquals("0 9 0 9 2 1 2 1", DateTextFormatter.formatText(app,
                "{dhtt} {dhto} {dh11tt} {dh11to} {dh24tt} {dh24to} {dh23tt} {dh23to}"));
        // The hand angles follow from 21:30: on a 12-hour dial (9 + 30/60) * 30 = 285.0, on a
        // 24-hour dial 21.5 * 15 = 322.5, and {drh0} leaves out the minutes, so 9 * 30 = 270.0.
        assertEquals("285.0 322.5 270.0", DateTextFormatter.formatText(app, "{drh} {drh24} {drh0}"));
        // Both tags are zero-padded, so at 21:30 the text reads "21:30".
        assertEquals("21:30", DateTextFormatter.formatText(app, "#DHZ#:#DmZ#"));
    }

    /**
     * Formats the current Date with pattern "H", which gives the hour 0 to 23 in the default time
     * zone.
     */
    private static int hourNow() {
        return Integer.parseInt(new SimpleDateFormat("H").format(new Date()));
    }

    @Test
    public void twelveAndTwentyFourHourTagsStartAtZero() {
        // these tags read the wall clock
        int hour;
        String got;
        // If the hour turns between the first read and the formatting, the loop runs again, so
        // hour and got always belong to the same hour.
        do {
            hour = hourNow();
            got = DateTextFormatter.formatText(app, "{dh11} {dh23}");
        } while (hour != hourNow());
        // The 12-hour tag counts from 0, so at 15:00 the text is "3 15" and at midnight it is "0
        // 0".
        assertEquals(hour % 12 + " " + hour, got);
    }

    @Test
    public void lunarDateOnKnownDays() {
        // the first day of the leap second month of 2023; Chinese New Year 2024 (the clock only goes forward)
        assertEquals("2023 2 1 闰二月初一", at(2023, 3, 22, 12, 0, "#Dlyyyy# #Dlm# #Dld# #DlmCN##DldCN#"));
        assertEquals("冬月廿五", at(2024, 1, 6, 12, 0, "#DlmCN##DldCN#"));
        // The lunar year tag moves to 2024 only on this day; on 6 January 2024, checked above, the
        // date still falls in the eleventh month of the year before.
        assertEquals("2024 1 1 正月初一", at(2024, 2, 10, 12, 0, "#Dlyyyy# #Dlm# #Dld# #DlmCN##DldCN#"));
    }

    @Test
    public void millisecondAndDayProgressTagsReadTheClock() {
        // 18:00:12.345: 345 ms, 12345 ms into the minute and 0.750143 of the day gone
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, 0, 6, 18, 0).getTimeInMillis() + 12345);
        // 18:00 is 64800 s into the day, and 64800 + 12.345 = 64812.345 s; divided by 86400 that
        // is 0.7501429, which prints as 0.750143.
        assertEquals("345 345 12345 0.750143", DateTextFormatter.formatText(app, "{dss} {dssz} {dsps} {dtp}"));
    }

    @Test
    public void weatherTagsBeforeTheWeatherComesOrWithAShortForecast() throws Exception {
        // AppContext is a process-wide singleton, so the weatherInfo set below stays there for any
        // later formatting in this test.
        AppContext appContext = AppContext.getInstance();
        // With no weather report at all, each numeric weather tag prints 0.
        assertEquals("0 0 0 0", DateTextFormatter.formatText(app, "{wl} {wt} {wsr} {wf0dt}"));
        appContext.weatherInfo = new WeatherReport(); // no current conditions
        // A report that has no current conditions gives "C" for #WM# and empty text for the two
        // other tags.
        assertEquals("C//", DateTextFormatter.formatText(app, "#WM#/#WCT#/#WSUNSETH#"));
        // Numeric tags still print 0 when the report has no current conditions.
        assertEquals("0 0", DateTextFormatter.formatText(app, "{wt} {wss}"));
        // The forecast has a single day with only a high of 5, so day 0 gives 5 and every day-1
        // tag falls back to 0.
        appContext.weatherInfo = WeatherReport.fromJson(new JSONObject("{\"location\": \"Oslo\","
                + " \"current_conditions\": {\"temp\": 3}, \"forecast\": [{\"high\": 5}]}"));
        assertEquals("Oslo 3 5 0 0", DateTextFormatter.formatText(app, "{wl} {wt} {wf0dt} {wf1dt} {wf1dct}"));
    }

    @Test
    public void calendarTagsShowTheOnlyEvent() {
        // The event's fields are set directly, and the event is added to the singleton's list; the
        // c1 tags read it as the first event.
        AppContext.Event event = new AppContext.Event();
        event.id = 7;
        event.location = "Office";
        event.startTime = new GregorianCalendar(2024, 0, 8, 6, 0).getTimeInMillis();
        event.endTime = new GregorianCalendar(2024, 0, 8, 18, 30).getTimeInMillis();
        AppContext.getInstance().events.add(event);
        // The start and end times become fractions of the day: 6:00 is 6/24 = 0.25 and 18:30 is
        // 18.5/24 = 0.7708, shown with two places as 0.77.
        assertEquals("true Office 7 18:30 0.25 0.77",
                DateTextFormatter.formatText(app, "{c1ex} {c1l} {c1i} {c1e} {c1bp} {c1ep}"));
    }

    @Test
    public void wifiTagOnAWatchWithoutWifi() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Wifi network info is set to null, which the {pwc} tag reports as "N".
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals("N", DateTextFormatter.formatText(app, "{pwc}"));
    }

    @Test
    public void luaExpressions() {
        // Integer results come back without a decimal part, so 45*2 gives "90".
        assertEquals("90", ScriptEvaluator.evaluate(app, "45*2"));
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, 0, 6, 21, 30).getTimeInMillis());
        // Tags are replaced before the expression is evaluated: at 21:30, #DHZ# becomes 21, and
        // 21*2 gives "42".
        assertEquals("42", ScriptEvaluator.evaluate(app, "#DHZ#*2"));
        // An expression that does not parse gives null rather than an exception.
        assertNull(ScriptEvaluator.evaluate(app, "45*"));
        // The standard math library is available, and math.floor(3.7) comes back as "3".
        assertEquals("3", ScriptEvaluator.evaluate(app, "math.floor(3.7)"));
    }
}
