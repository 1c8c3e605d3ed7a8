/*
 * Expands a template string by replacing known placeholder tokens with live values: the current
 * date and time (including four world-clock slots and lunar dates), battery state, cached weather
 * and forecasts, device model, call and message counters, steps and heart rate, calendar events
 * and sensor readings. formatText is the entry point; it walks the placeholders array in order,
 * sends each token found in the text to a handler chosen by its leading characters, and
 * substitutes the string that handler returns. The handlers share the static calendar and
 * numberFormat, so each branch that reads them first sets the calendar time and applies its own
 * number pattern. World-clock slots 1 to 4 come from HealthSyncUtil, and most other live data
 * comes from the AppContext singleton.
 */
package com.norratix.store.parser;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.norratix.store.AppContext;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.model.CityInfo;
import com.norratix.store.model.OrientationInfo;
import com.norratix.store.model.WeatherReport;
import com.norratix.store.watch.FaceResources;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static members; the calendar and number formatter are reused across calls instead of
 * being built for each token.
 */
public class DateTextFormatter {

	private static Date cachedDate = new Date();
	private static Time timeHelper = new Time();
	/**
	 * Shared scratch calendar, created in the default time zone. Every branch that reads it first
	 * resets it with setTimeInMillis, because the previous call may have left it at a sunrise or
	 * sunset time from the weather handlers. The field is public, so other code can also move it
	 * between calls.
	 */
	public static GregorianCalendar calendar = new GregorianCalendar();

	/**
	 * Reused formatter whose pattern persists between calls, so each use applies its own pattern
	 * first. For example, "00" turns 7 into "07" and "0.000000" prints six decimals.
	 */
	private static DecimalFormat numberFormat = new DecimalFormat();
	/**
	 * Upper-case words for 0 through 69, indexed by the number itself, so numberWords[23] is
	 * "TWENTY-THREE". Callers index it with hours 0-23, minutes 0-59 or single digits, all of
	 * which fall inside the 70 entries.
	 */
	private static String[] numberWords = { "ZERO", "ONE", "TWO", "THREE",
			"FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN", "ELEVEN",
			"TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN",
			"SEVENTEEN", "EIGHTEEN", "NINETEEN", "TWENTY", "TWENTY-ONE",
			"TWENTY-TWO", "TWENTY-THREE", "TWENTY-FOUR", "TWENTY-FIVE",
			"TWENTY-SIX", "TWENTY-SEVEN", "TWENTY-EIGHT", "TWENTY-NINE",
			"THIRTY", "THIRTY-ONE", "THIRTY-TWO", "THIRTY-THREE",
			"THIRTY-FOUR", "THIRTY-FIVE", "THIRTY-SIX", "THIRTY-SEVEN",
			"THIRTY-EIGHT", "THIRTY-NINE", "FORTY", "FORTY-ONE", "FORTY-TWO",
			"FORTY-THREE", "FORTY-FOUR", "FORTY-FIVE", "FORTY-SIX",
			"FORTY-SEVEN", "FORTY-EIGHT", "FORTY-NINE", "FIFTY", "FIFTY-ONE",
			"FIFTY-TWO", "FIFTY-THREE", "FIFTY-FOUR", "FIFTY-FIVE", "FIFTY-SIX",
			"FIFTY-SEVEN", "FIFTY-EIGHT", "FIFTY-NINE", "SIXTY", "SIXTY-ONE",
			"SIXTY-TWO", "SIXTY-THREE", "SIXTY-FOUR", "SIXTY-FIVE",
			"SIXTY-SIX", "SIXTY-SEVEN", "SIXTY-EIGHT", "SIXTY-NINE" };

	/**
	 * Looks up the display name of world-clock slot 1 to 4 from HealthSyncUtil. Any other slot
	 * number, or a slot with no city set, leaves the name as an empty string.
	 */
	private static String getCityName(int timeZoneNumber) {
		String name = "";
		switch (timeZoneNumber) {
		case 1:
			CityInfo first = HealthSyncUtil.getFirstTimezone();
			if (first != null)
				name = first.getName();
			break;

		case 2:
			CityInfo second = HealthSyncUtil.getSecondTimezone();
			if (second != null)
				name = second.getName();
			break;

		case 3:
			CityInfo third = HealthSyncUtil.getThirdTimezone();
			if (third != null)
				name = third.getName();
			break;

		case 4:
			CityInfo fourth = HealthSyncUtil.getFourthTimezone();
			if (fourth != null)
				name = fourth.getName();
			break;
		}
		return name;
	}

	/**
	 * Does the same slot lookup as getCityName but returns the city's code. Unknown slots and
	 * unset cities give an empty string.
	 */
	private static String getCityCode(int timeZoneNumber) {
		String code = "";
		switch (timeZoneNumber) {
		case 1:
			CityInfo first = HealthSyncUtil.getFirstTimezone();
			if (first != null)
				code = first.getCode();
			break;

		case 2:
			CityInfo second = HealthSyncUtil.getSecondTimezone();
			if (second != null)
				code = second.getCode();
			break;

		case 3:
			CityInfo third = HealthSyncUtil.getThirdTimezone();
			if (third != null)
				code = third.getCode();
			break;

		case 4:
			CityInfo fourth = HealthSyncUtil.getFourthTimezone();
			if (fourth != null)
				code = fourth.getCode();
			break;
		}
		return code;
	}

	/**
	 * Convenience overload that always takes the placeholder-substitution path, because a null
	 * format counts as no format.
	 */
	public static String formatText(Context context, String text) {
		return formatText(context, text, null);
	}

	/**
	 * Returns an empty string for null or empty text. With no format (null, empty, or the literal
	 * string "null"), every placeholder in the text is substituted, and a format of "text" returns
	 * the text unchanged. Any other format is used as a SimpleDateFormat pattern for the current
	 * time, and the text then matters only for the emptiness check.
	 */
	public static String formatText(final Context context, final String text,
			final String dateFormat) {

		String txt = "";
		if (!TextUtils.isEmpty(text)) {
			if (TextUtils.equals(dateFormat, "null")
					|| TextUtils.isEmpty(dateFormat)) {

				txt = text;
				// Tokens are tried in array order, and contains() skips the work for tokens absent
				// from the text. Each replace swaps every occurrence of the token at once. Later
				// tokens search the already-substituted text, so a value that itself contains
				// token text would be expanded again.
				for (int i = 0, length = placeholders.length; i < length; i++) {
					if (txt.contains(placeholders[i])) {
						String value = "";
						// Dispatch goes by prefix: #D is date and time, #B battery, #W weather, #Z
						// device, #C counters, #T world-clock city fields, #H step and heart data,
						// and a leading brace the extended set.
						if (placeholders[i].startsWith("#D")) {
							value = formatDateToken(context, placeholders[i]);

						} else if (placeholders[i].startsWith("#B")) {
							value = getBatteryToken(context, placeholders[i]);
						} else if (placeholders[i].startsWith("#W")) {
							value = getWeatherToken(context, placeholders[i]);
						} else if (placeholders[i].startsWith("#Z")) {
							value = getDeviceToken(context, placeholders[i]);
						} else if (placeholders[i].startsWith("#C")) {
							value = getAppCounter(placeholders[i]);
						} else if (placeholders[i].startsWith("#T")) {
							value = getTimeZoneField(placeholders[i]);
						} else if (placeholders[i].startsWith("#H")) {
							value = getHardwareInfo(context, placeholders[i]);
						} else if (placeholders[i].startsWith("{")) {
							value = getExtendedToken(context, placeholders[i]);
						} else {
							// Every entry now in placeholders starts with one of the prefixes
							// above. This early return, which would hand back a partly substituted
							// text, is reached only if a token with a new prefix is added.
							return txt;
						}

						// String.replace matches literally, not as a regex, so the # and brace
						// characters need no escaping. A handler that returns an empty string
						// simply deletes the token.
						txt = txt.replace(placeholders[i], value);

					}
				}
			} else {
				// A format of "text" passes the text through untouched, placeholders included.
				if (TextUtils.equals(dateFormat, "text")) {
					txt = text;

				} else {
					// The format is used directly as a SimpleDateFormat pattern with the default
					// locale and zone. An invalid pattern throws IllegalArgumentException out of
					// this method.
					Date date = new Date();
					SimpleDateFormat format = new SimpleDateFormat(dateFormat);
					txt = format.format(date);
				}
			}
		}
		return txt;
	}

	/**
	 * Maps #CLC# to the call count and #CLM# to the message count held by AppContext. Empty or
	 * unknown tokens give an empty string.
	 */
	public static String getAppCounter(String token) {
		String value = "";
		if (TextUtils.isEmpty(token)) {
			return value;
		}

		if (token.equals("#CLC#")) {
			value = String.valueOf(AppContext.getInstance().getCallCount());
		} else if (token.equals("#CLM#")) {
			value = String.valueOf(AppContext.getInstance().getMessageCount());
		}

		return value;
	}

	/**
	 * Maps #HTS# to the latest step count and #HLH# to the latest heart rate from HealthSyncUtil.
	 * Other tokens give an empty string.
	 */
	public static String getHardwareInfo(Context context, String token) {
		String value = "";
		if (TextUtils.isEmpty(token)) {
			return value;
		}

		if (token.equals("#HTS#")) {
			value = String.valueOf(HealthSyncUtil.getLatestStep(context));
		} else if (token.equals("#HLH#")) {
			value = String.valueOf(HealthSyncUtil.getLatestHeartRate(context));
		}

		return value;
	}

	/**
	 * #TZCn# returns the city name and #TZNn# the city code of world-clock slot n (1 to 4).
	 * Anything else yields an empty string.
	 */
	public static String getTimeZoneField(String token) {
		String value = "";
		if (TextUtils.isEmpty(token)) {
			return value;
		}

		if (token.equals("#TZC1#")) {
			value = getCityName(1);
		} else if (token.equals("#TZC2#")) {
			value = getCityName(2);
		} else if (token.equals("#TZC3#")) {
			value = getCityName(3);
		} else if (token.equals("#TZC4#")) {
			value = getCityName(4);
		} else if (token.equals("#TZN1#")) {
			value = getCityCode(1);
		} else if (token.equals("#TZN2#")) {
			value = getCityCode(2);
		} else if (token.equals("#TZN3#")) {
			value = getCityCode(3);
		} else if (token.equals("#TZN4#")) {
			value = getCityCode(4);
		}

		return value;
	}

	/**
	 * Resolves one #D token against the current time, mostly through the shared calendar in its
	 * zone. Unknown tokens are logged and return an empty string, as do the tokens marked as
	 * producing no text.
	 */
	public static String formatDateToken(Context context, String token) {

		String dateString = "";
		if (TextUtils.isEmpty(token)) {
			return dateString;
		}

		// Only the #DM# branch formats this instant; the other branches re-read the clock through
		// the calendar.
		Date date = new Date();
		// #Dy# and #Dyyyy# both give the year in full through pattern "yyyy"; #Dyy# gives its last
		// two digits.
		if (token.equals("#Dy#") || token.equals("#Dyyyy#")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#Dyy#")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yy");
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#Dlyyyy#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Takes element 0 of the array LunarCalendar.fromSolar returns for the current
			// calendar, cast to int. The next two branches take elements 1 and 2 the same way.
			int lyear = (int) LunarCalendar.fromSolar(calendar)[0];
			dateString = lyear + "";
		} else if (token.equals("#Dlm#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int lmonth = (int) LunarCalendar.fromSolar(calendar)[1];
			dateString = lmonth + "";
		} else if (token.equals("#Dld#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int lday = (int) LunarCalendar.fromSolar(calendar)[2];
			dateString = lday + "";
		} else if (token.equals("#DlyyyyCN#")) {
			// this token produces no text
		} else if (token.equals("#DlmCN#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int lyear = (int) LunarCalendar.fromSolar(calendar)[0];
			int lmonth = (int) LunarCalendar.fromSolar(calendar)[1];
			// calculateLunarInfo receives the Gregorian year, the 1-based month (Calendar.MONTH is
			// 0-based, hence the +1) and the day. When element 6 of its result is 1, a prefix
			// character goes before the name from getChineseMonthName.
			long[] lunar = LunarCalendar.calculateLunarInfo(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DATE));
			String leap = lunar[6] == 1 ? "闰" : "";
			dateString = leap + LunarCalendar.getChineseMonthName(lmonth);
		} else if (token.equals("#DldCN#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int lday = (int) LunarCalendar.fromSolar(calendar)[2];
			dateString = LunarCalendar.getChineseDayName(lday);
		} else if (token.equals("#DM#") || token.equals("#DMM#")) {
			// #DM# formats the month as two digits through SimpleDateFormat. #DMM# then overwrites
			// that with the 1-based calendar month under pattern "00", so March gives "03" either
			// way.
			SimpleDateFormat sdf = new SimpleDateFormat("MM");
			dateString = sdf.format(date);

			if (token.equals("#DMM#")) {
				numberFormat.applyPattern("00");
				calendar.setTimeInMillis(System.currentTimeMillis());
				int month = calendar.get(Calendar.MONTH) + 1;
				dateString = numberFormat.format(month);
			}
		} else if (token.equals("#DMMM#")) {
			// Pattern "MM" under the default locale yields the two-digit month number here as
			// well.
			SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.getDefault());
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#DMMMM#")) {
			// Calendar.MONTH is 0-based, so it indexes the twelve names directly: March is 2 and
			// gives "Mar". The full and upper-case lists below are indexed the same way.
			String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
					"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int month = calendar.get(Calendar.MONTH);
			dateString = months[month];
		} else if (token.equals("#DMMMMALL#")) {
			String[] months = { "January", "February", "March", "April",
					"May", "June", "July", "August", "September", "October",
					"November", "December" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int month = calendar.get(Calendar.MONTH);
			dateString = months[month];
		} else if (token.equals("#DMMMMBIG#")) {
			String[] months = { "JANUARY", "FEBRUARY", "MARCH", "APRIL",
					"MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER",
					"NOVEMBER", "DECEMBER" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int month = calendar.get(Calendar.MONTH);
			dateString = months[month];
		} else if (token.equals("#DW#")) {
			// get the week of the Month
			calendar.setTimeInMillis(System.currentTimeMillis());
			// WEEK_OF_MONTH follows the default locale's first weekday and minimal-days rules, so
			// the same date can give different numbers on differently configured devices.
			int week = calendar.get(Calendar.WEEK_OF_MONTH);
			dateString = String.valueOf(week);
		} else if (token.equals("#Dw#")) {
			// get the week of the year
			calendar.setTimeInMillis(System.currentTimeMillis());
			int week = calendar.get(Calendar.WEEK_OF_YEAR);
			// WEEK_OF_YEAR follows the same locale rules, so the last days of a year can be
			// counted as week 1 of the next.
			dateString = String.valueOf(week);
		} else if (token.equals("#DD#")) {
			// get the day of the year.
			calendar.setTimeInMillis(System.currentTimeMillis());
			// DAY_OF_YEAR is 1-based: the first day of the year gives 1 and the last gives 365 or
			// 366.
			dateString = String.valueOf(calendar
					.get(Calendar.DAY_OF_YEAR));
		} else if (token.equals("#Dd#")) {
			// get the day of the month，check below one number, for 01,02,03
			numberFormat.applyPattern("00");
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			dateString = numberFormat.format(day);
		} else if (token.equals("#DENUMBER#")) {
			// get the number of the day of the week
			String[] days = { "7", "1", "2", "3", "4", "5", "6" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			dateString = days[day - 1];
		} else if (token.equals("#DECHINESE#")) {
			// get the Chinese name of the day of the week
			String[] days = { "星期天", "星期一", "星期二", "星期三", "星期四",
					"星期五", "星期六" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs 1 to 7 from Sunday, so subtracting 1 gives an index from 0 to 6
			// into the Sunday-first array. The English arrays below rely on the same shift.
			dateString = days[day - 1];
		} else if (token.equals("#DE#") || token.equals("#DEEEE#")) {
			String[] days = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" }; // 切记1号是周日
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);

			dateString = days[day - 1];

		} else if (token.equals("#DEALL#") || token.equals("#DEEEEALL#")) {
			String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday",
					"Thursday", "Friday", "Saturday" };
			// get the name of the day of the week
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			dateString = days[day - 1];
		} else if (token.equals("#DEBIG#") || token.equals("#DEEEEBIG#")) {
			// get the name of Day of the Week
			String[] days = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
					"THURSDAY", "FRIDAY", "SATURDAY" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			dateString = days[day - 1];
		} else if (token.equals("#DF#")) {
			// get the week in the month
			SimpleDateFormat sdf = new SimpleDateFormat("W");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Pattern "W" gives the week of the month, the same value #DW# reads from
			// WEEK_OF_MONTH.
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#Da#")) {
			// get the am or pm
			SimpleDateFormat sdf = new SimpleDateFormat("a");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Pattern "a" gives the default locale's AM/PM marker, so the text changes with the
			// device language.
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#Dh#") || token.equals("#DK#")) {
			// get the hours
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Calendar.HOUR is the 12-hour field from 0 to 11, so both noon and midnight give 0.
			// #Dh# and #DK# share this value.
			dateString = String.valueOf(calendar
					.get(Calendar.HOUR));
		} else if (token.equals("#Dm#")) {
			// get the minutes
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = String.valueOf(calendar
					.get(Calendar.MINUTE));
		} else if (token.equals("#DmZ#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int minute = calendar.get(Calendar.MINUTE);
			numberFormat.applyPattern("00");
			// Pads the minute to two digits: minute 5 gives "05".
			dateString = numberFormat.format(minute);
		} else if (token.equals("#Ds#")) {
			// get the seconds
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = String.valueOf(calendar
					.get(Calendar.SECOND));
		} else if (token.equals("#Dms#")) {
			// get the milliseconds
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = String.valueOf(calendar
					.get(Calendar.MILLISECOND));
		} else if (token.equals("#Dsms#")) {
			// get the seconds with the milliseconds as decimal fraction.
			calendar.setTimeInMillis(System.currentTimeMillis());
			int second = calendar.get(Calendar.SECOND);
			int millisecond = calendar
					.get(Calendar.MILLISECOND);
			// Seconds plus milliseconds as a fraction: 42 s and 250 ms give 42.25.
			float time = millisecond / 1000.0f + second;
			dateString = String.valueOf(time);
		} else if (token.equals("#Dk#") || token.equals("#DH#")) {
			// get the current hour of the day (0-23).
			calendar.setTimeInMillis(System.currentTimeMillis());
			// HOUR_OF_DAY runs 0 to 23, so 3 pm gives 15. #Dk# and #DH# share this value.
			dateString = String.valueOf(calendar
					.get(Calendar.HOUR_OF_DAY));
		} else if (token.equals("#DKZ#")) {
			// get the hours
			SimpleDateFormat sdf = new SimpleDateFormat("K");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Pattern "K" gives the 12-hour hour from 0 to 11 without padding.
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#DkZ#")) {
			// get the hour of the day (1-24).
			SimpleDateFormat sdf = new SimpleDateFormat("k");
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#DhZ#")) {
			// get the hour of the am/pm (0-11), check below one number, for
			// 01,02,03
			numberFormat.applyPattern("00");
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR);
			dateString = numberFormat.format(hour);
		} else if (token.equals("#DHZ#")) {
			// get the hour of the day (0-23)， check below one number, for
			// 01,02,03
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = sdf.format(calendar.getTime());
		} else if (token.equals("#DHZFULL#")) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Parsing the two-digit "HH" text back to an int drops the leading zero, so 07 becomes
			// "7" while 17 stays "17".
			dateString = String.valueOf(Integer.parseInt(sdf
					.format(calendar.getTime())));
		} else if (token.equals("#DhoT#") || token.equals("#DhoTb#")
				|| token.equals("#DWFK#") || token.equals("#DWFH#")) {
			// these tokens produce no text
		} else if (token.equals("#DhT#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Modulo 12 folds the 24-hour clock onto 0 to 11 before the word lookup: 15:00 gives
			// index 3, "THREE", and noon gives "ZERO".
			int index = calendar.get(Calendar.HOUR_OF_DAY) % 12;
			dateString = numberWords[index];
		} else if (token.equals("#DkT#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int index = calendar.get(Calendar.HOUR_OF_DAY);
			// The 24-hour value 0 to 23 indexes numberWords directly, so 21:00 gives "TWENTY-ONE".
			dateString = numberWords[index];
		} else if (token.equals("#DmoT#") || token.equals("#DWFM#")) {
			// these tokens produce no text
		} else if (token.equals("#DmT#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int index = calendar.get(Calendar.MINUTE);
			// The minute, 0 to 59, picks its word directly, so 45 gives "FORTY-FIVE".
			dateString = numberWords[index];
		} else if (token.equals("#DmMT#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Tens digit of the minute: 47 gives index 4, "FOUR". #DmST# below takes the units
			// digit instead, giving 7, "SEVEN".
			int index = calendar.get(Calendar.MINUTE) / 10;
			dateString = numberWords[index];
		} else if (token.equals("#DmST#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int index = calendar.get(Calendar.MINUTE) % 10;
			dateString = numberWords[index];
		} else if (token.equals("#DsZ#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("00");
			int second = calendar.get(Calendar.SECOND);
			dateString = numberFormat.format(second);
		} else if (token.equals("#DseT#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int second = calendar.get(Calendar.SECOND);
			// Six degrees per second turns the second into a sweep angle: 15 s gives 90 and 59 s
			// gives 354.
			dateString = String.valueOf(second * 6);
		} else if (token.equals("#DWFS#")) {
			// this token produces no text
		} else if (token.equals("#Dz#")) {
			// #Dz# and #Dzzzz# both give the long display name of the default zone in the default
			// locale.
			dateString = TimeZone.getDefault().getDisplayName();
		} else if (token.equals("#Dzzzz#")) {
			dateString = TimeZone.getDefault().getDisplayName();
		} else if (token.equals("#DWFSS#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			dateString = String.valueOf(calendar
					.get(Calendar.SECOND));
		} else if (token.equals("#DIM#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// getActualMaximum gives the length of the current month: 30 in a 30-day month, and 28
			// or 29 in February depending on the year.
			dateString = String.valueOf(calendar
					.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else if (token.equals("#DOWB#")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Raw DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, unlike the Monday-first
			// numbering of #DENUMBER#.
			dateString = String.valueOf(calendar
					.get(Calendar.DAY_OF_WEEK));
		} else if (token.equals("#DH1#")) {
			// Calendar.getInstance(zone) reads the current instant in the zone of world-clock slot
			// 1; the variants for slots 2 to 4 differ only in slot. A slot with no city resolves
			// to GMT through getTimeZone.
			Calendar c = Calendar.getInstance(getTimeZone(1));
			dateString = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		} else if (token.equals("#DH2#")) {
			Calendar c = Calendar.getInstance(getTimeZone(2));
			dateString = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		} else if (token.equals("#DH3#")) {
			Calendar c = Calendar.getInstance(getTimeZone(3));
			dateString = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		} else if (token.equals("#DH4#")) {
			Calendar c = Calendar.getInstance(getTimeZone(4));
			dateString = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		} else if (token.equals("#Dh1#")) {
			// The same per-slot clocks, here using the 12-hour HOUR field, which runs 0 to 11.
			Calendar c = Calendar.getInstance(getTimeZone(1));
			dateString = String.valueOf(c.get(Calendar.HOUR));
		} else if (token.equals("#Dh2#")) {
			Calendar c = Calendar.getInstance(getTimeZone(2));
			dateString = String.valueOf(c.get(Calendar.HOUR));
		} else if (token.equals("#Dh3#")) {
			Calendar c = Calendar.getInstance(getTimeZone(3));
			dateString = String.valueOf(c.get(Calendar.HOUR));
		} else if (token.equals("#Dh4#")) {
			Calendar c = Calendar.getInstance(getTimeZone(4));
			dateString = String.valueOf(c.get(Calendar.HOUR));
		} else if (token.equals("#Dm1#")) {
			// Per-slot minutes and, below, seconds, printed without padding.
			Calendar c = Calendar.getInstance(getTimeZone(1));
			dateString = String.valueOf(c.get(Calendar.MINUTE));
		} else if (token.equals("#Dm2#")) {
			Calendar c = Calendar.getInstance(getTimeZone(2));
			dateString = String.valueOf(c.get(Calendar.MINUTE));
		} else if (token.equals("#Dm3#")) {
			Calendar c = Calendar.getInstance(getTimeZone(3));
			dateString = String.valueOf(c.get(Calendar.MINUTE));
		} else if (token.equals("#Dm4#")) {
			Calendar c = Calendar.getInstance(getTimeZone(4));
			dateString = String.valueOf(c.get(Calendar.MINUTE));
		} else if (token.equals("#Ds1#")) {
			Calendar c = Calendar.getInstance(getTimeZone(1));
			dateString = String.valueOf(c.get(Calendar.SECOND));
		} else if (token.equals("#Ds2#")) {
			Calendar c = Calendar.getInstance(getTimeZone(2));
			dateString = String.valueOf(c.get(Calendar.SECOND));
		} else if (token.equals("#Ds3#")) {
			Calendar c = Calendar.getInstance(getTimeZone(3));
			dateString = String.valueOf(c.get(Calendar.SECOND));
		} else if (token.equals("#Ds4#")) {
			Calendar c = Calendar.getInstance(getTimeZone(4));
			dateString = String.valueOf(c.get(Calendar.SECOND));
		} else if (token.equals("#Dsms1#")) {
			Calendar c = Calendar.getInstance(getTimeZone(1));
			int milliSecond = c.get(Calendar.MILLISECOND);
			int second = c.get(Calendar.SECOND);
			// Slot-local seconds with the millisecond fraction: 8 s and 500 ms give 8.5.
			float time = second + (milliSecond / 1000f);
			dateString = String.valueOf(time);

		} else if (token.equals("#Dsms2#")) {
			Calendar c = Calendar.getInstance(getTimeZone(2));
			int milliSecond = c.get(Calendar.MILLISECOND);
			int second = c.get(Calendar.SECOND);
			float time = second + (milliSecond / 1000f);
			dateString = String.valueOf(time);
		} else if (token.equals("#Dsms3#")) {
			Calendar c = Calendar.getInstance(getTimeZone(3));
			int milliSecond = c.get(Calendar.MILLISECOND);
			int second = c.get(Calendar.SECOND);
			float time = second + (milliSecond / 1000f);
			dateString = String.valueOf(time);
		} else if (token.equals("#Dsms4#")) {
			Calendar c = Calendar.getInstance(getTimeZone(4));
			int milliSecond = c.get(Calendar.MILLISECOND);
			int second = c.get(Calendar.SECOND);
			float time = second + (milliSecond / 1000f);
			dateString = String.valueOf(time);
		} else {
			// Unrecognised #D tokens are logged with an empty tag and fall through to the empty
			// result.
			Log.e("", "---------- text date parser error : format = "
					+ token);
		}
		return dateString;
	}

	// the part of its local day that has gone by at the given time, from 0 to 1
	private static double fractionOfDay(long timeInMillis) {
		long day = 24 * 3600 * 1000;
		// Adds the default zone's offset at that instant, daylight saving included, to shift the
		// epoch time to local wall time, then the remainder drops whole days. With an offset of +2
		// h, 10:00 UTC becomes 12:00 local and yields 0.5.
		return (timeInMillis + TimeZone.getDefault().getOffset(timeInMillis)) % day / (double) day;
	}

	/**
	 * Resolves world-clock slot 1 to 4 to a TimeZone through the city's stored zone ID. An unknown
	 * slot, an unset city or an ID TimeZone does not recognise all end in GMT, which
	 * TimeZone.getTimeZone returns for IDs it cannot parse.
	 */
	private static TimeZone getTimeZone(int timeZoneNumber) {
		String timeZoneID = "";
		switch (timeZoneNumber) {
		case 1:
			CityInfo one = HealthSyncUtil.getFirstTimezone();
			if (one != null)
				timeZoneID = one.getTimeZoneId();
			break;
		case 2:
			CityInfo two = HealthSyncUtil.getSecondTimezone();
			if (two != null)
				timeZoneID = two.getTimeZoneId();
			break;
		case 3:
			CityInfo three = HealthSyncUtil.getThirdTimezone();
			if (three != null)
				timeZoneID = three.getTimeZoneId();
			break;
		case 4:
			CityInfo four = HealthSyncUtil.getFourthTimezone();
			if (four != null)
				timeZoneID = four.getTimeZoneId();
			break;
		}

		return TimeZone.getTimeZone(timeZoneID);
	}

	/**
	 * Resolves #B tokens from the sticky ACTION_BATTERY_CHANGED broadcast. Calling
	 * registerReceiver with a null receiver registers nothing and just returns the last such
	 * intent. Level, scale and temperature are read up front whichever token is asked for, and
	 * unknown tokens give an empty string.
	 */
	public static String getBatteryToken(Context context, String token) {
		String value = "";

		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, ifilter);

		int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

		if ("#BLP#".equals(token)) {
			// Integer percentage with truncation: level 57 on scale 100 gives 57, level 150 on
			// scale 200 gives 75, and 199 on 200 gives 99.
			value = String.valueOf(batteryLevel * 100 / batteryScale) + "%";

		} else if ("#BLN#".equals(token)) {
			value = String.valueOf(batteryLevel * 100 / batteryScale);

		} else if ("#BTC#".equals(token)) {
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division truncates,
			// so 312 gives 31.
			value = String.valueOf(temperature / 10) + "\u00baC";

		} else if ("#BTI#".equals(token)) {
			// Fahrenheit is computed from the float Celsius value and rounded: 312 gives 31.2 *
			// 1.8 + 32 = 88.16, shown as 88.
			value = String.valueOf(Math.round(temperature / 10f * 1.8 + 32)) + "\u00baF";

		} else if ("#BTCN#".equals(token)) {
			value = String.valueOf(temperature / 10);

		} else if ("#BTIN#".equals(token)) {
			value = String.valueOf(Math.round(temperature / 10f * 1.8 + 32));

		} else if ("#BS#".equals(token)) {
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A full battery counts as charging, along with an actively charging one. Discharging,
			// not-charging and unknown states read "no charge".
			boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL);
			value = (isCharging) ? "charging" : "no charge";

		} else if ("#BWP#".equals(token)) {
			// #BWP# and #BWN# repeat the #BLP# and #BLN# values from this device's battery, while
			// #BMP# and #BMN# use the phone battery level held by AppContext.
			value = String.valueOf(batteryLevel * 100 / batteryScale) + "%";

		} else if ("#BMP#".equals(token)) {
			value = String.valueOf(AppContext.getInstance().getPhoneBatteryLevel()) + "%";

		} else if ("#BWN#".equals(token)) {
			value = String.valueOf(batteryLevel * 100 / batteryScale);

		} else if ("#BMN#".equals(token)) {
			value = String.valueOf(AppContext.getInstance().getPhoneBatteryLevel());
		}

		return value;
	}

	/**
	 * Resolves #W tokens from the WeatherReport cached on AppContext. With no report, or with an
	 * empty token, it logs and returns an empty string. Current-conditions tokens also need
	 * getCurrent() to be non-null, and forecast tokens need enough entries; when a guard fails,
	 * the chain falls through and the result stays empty.
	 */
	public static String getWeatherToken(Context context, String token) {
		String value = "";
		WeatherReport weatherInfo = AppContext.getInstance().weatherInfo;
		boolean hasCurrent = weatherInfo != null && weatherInfo.getCurrent() != null;
		if (!TextUtils.isEmpty(token) && weatherInfo != null) {

			if (TextUtils.equals("#WM#", token)) {
				// A temperature unit of 0 means Celsius; any other value reads as Fahrenheit.
				value = weatherInfo.getTempUnit() == 0 ? "C" : "F";

			} else if (TextUtils.equals("#WLC#", token)) {
				value = weatherInfo.getLocation();
			} else if (TextUtils.equals("#WEN#", token)) {
				// #WEN# checks getCurrent itself instead of using hasCurrent, with the same
				// effect.
				if (weatherInfo.getCurrent() != null) {
					value = weatherInfo.getCurrent().getEnglishText();
				}
			} else if (TextUtils.equals("#WTH#", token) && hasCurrent) {
				// High, low and current temperatures are printed as stored, with no unit; #WM#
				// supplies the unit letter.
				value = String.valueOf(weatherInfo.getCurrent().getHigh());
			} else if (TextUtils.equals("#WTL#", token) && hasCurrent) {
				value = String.valueOf(weatherInfo.getCurrent().getLow());
			} else if (TextUtils.equals("#WCT#", token) && hasCurrent) {
				value = String.valueOf(weatherInfo.getCurrent().getTemp());
			} else if (TextUtils.equals("#WCCI#", token) && hasCurrent) {
				value = weatherInfo.getCurrent().getIcon();
			} else if (TextUtils.equals("#WCCT#", token) && hasCurrent) {
				value = weatherInfo.getCurrent().getText();
			} else if (TextUtils.equals("#WCHN#", token) && hasCurrent) {
				value = String.valueOf(weatherInfo.getCurrent().getHumidity());
			} else if (TextUtils.equals("#WCHP#", token) && hasCurrent) {
				value = String.valueOf(weatherInfo.getCurrent().getHumidity()) + "%";
			} else if (TextUtils.equals("#WSUNRISE#", token) && hasCurrent) {
				// Sunrise and sunset are epoch milliseconds placed into the shared calendar in its
				// own zone. The 12-hour form uses HOUR (0 to 11) with a zero-padded minute, so a
				// sunset at 18:05 gives "6:05".
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunrise());
				value = String.valueOf(calendar.get(Calendar.HOUR));
				value += ":";
				value += String.format("%02d", calendar.get(Calendar.MINUTE));
			} else if (TextUtils.equals("#WSUNSET#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunset());
				value = String.valueOf(calendar.get(Calendar.HOUR));
				value += ":";
				value += String.format("%02d", calendar.get(Calendar.MINUTE));
			} else if (TextUtils.equals("#WSUNRISE24#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunrise());
				// In the 24-hour form the same 18:05 gives "18:05". The hour is not padded, so
				// 06:05 gives "6:05".
				value = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
				value += ":";
				value += String.format("%02d", calendar.get(Calendar.MINUTE));
			} else if (TextUtils.equals("#WSUNSET24#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunset());
				value = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
				value += ":";
				value += String.format("%02d", calendar.get(Calendar.MINUTE));
			} else if (TextUtils.equals("#WSUNRISEH#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunrise());
				// Hour and minute on their own are unpadded: a sunrise at 06:05 gives "6" and "5".
				value = String.valueOf(calendar.get(Calendar.HOUR));
			} else if (TextUtils.equals("#WSUNRISEM#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunrise());
				value = String.valueOf(calendar.get(Calendar.MINUTE));
			} else if (TextUtils.equals("#WSUNSETH#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunset());
				value = String.valueOf(calendar.get(Calendar.HOUR));
			} else if (TextUtils.equals("#WSUNSETM#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunset());
				value = String.valueOf(calendar.get(Calendar.MINUTE));
			} else if (TextUtils.equals("#WSUNRISEH24#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunrise());
				value = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
			} else if (TextUtils.equals("#WSUNSETH24#", token) && hasCurrent) {
				calendar.setTimeInMillis(weatherInfo.getCurrent().getSunset());
				value = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
			} else if (TextUtils.equals("#WFAH#", token)) {
				// Forecast letters A to E map to list indices 0 to 4. Each branch checks that the
				// list is long enough before reading, and a short list leaves the value empty.
				if (weatherInfo.getForecasts().size() > 0) {
					value = String.valueOf(weatherInfo.getForecasts().get(0).getHigh());
				}
			} else if (TextUtils.equals("#WFAL#", token)) {
				if (weatherInfo.getForecasts().size() > 0) {
					value = String.valueOf(weatherInfo.getForecasts().get(0).getLow());
				}
			} else if (TextUtils.equals("#WFACT#", token)) {
				if (weatherInfo.getForecasts().size() > 0) {
					value = weatherInfo.getForecasts().get(0).getText();
				}
			} else if (TextUtils.equals("#WFACI#", token)) {
				if (weatherInfo.getForecasts().size() > 0) {
					value = weatherInfo.getForecasts().get(0).getIcon();
				}
			} else if (TextUtils.equals("#WFAEN#", token)) {
				if (weatherInfo.getForecasts().size() > 0) {
					value = weatherInfo.getForecasts().get(0).getEnglishText();
				}
			} else if (TextUtils.equals("#WFBH#", token)) {
				if (weatherInfo.getForecasts().size() > 1) {
					value = String.valueOf(weatherInfo.getForecasts().get(1).getHigh());
				}
			} else if (TextUtils.equals("#WFBL#", token)) {
				if (weatherInfo.getForecasts().size() > 1) {
					value = String.valueOf(weatherInfo.getForecasts().get(1).getLow());
				}
			} else if (TextUtils.equals("#WFBCT#", token)) {
				if (weatherInfo.getForecasts().size() > 1) {
					value = weatherInfo.getForecasts().get(1).getText();
				}
			} else if (TextUtils.equals("#WFBCI#", token)) {
				if (weatherInfo.getForecasts().size() > 1) {
					value = weatherInfo.getForecasts().get(1).getIcon();
				}
			} else if (TextUtils.equals("#WFBEN#", token)) {
				if (weatherInfo.getForecasts().size() > 1) {
					value = weatherInfo.getForecasts().get(1).getEnglishText();
				}
			} else if (TextUtils.equals("#WFCH#", token)) {
				if (weatherInfo.getForecasts().size() > 2) {
					value = String.valueOf(weatherInfo.getForecasts().get(2).getHigh());
				}
			} else if (TextUtils.equals("#WFCL#", token)) {
				if (weatherInfo.getForecasts().size() > 2) {
					value = String.valueOf(weatherInfo.getForecasts().get(2).getLow());
				}
			} else if (TextUtils.equals("#WFCCT#", token)) {
				if (weatherInfo.getForecasts().size() > 2) {
					value = weatherInfo.getForecasts().get(2).getText();
				}
			} else if (TextUtils.equals("#WFCCI#", token)) {
				if (weatherInfo.getForecasts().size() > 2) {
					value = weatherInfo.getForecasts().get(2).getIcon();
				}
			} else if (TextUtils.equals("#WFCEN#", token)) {
				if (weatherInfo.getForecasts().size() > 2) {
					value = weatherInfo.getForecasts().get(2).getEnglishText();
				}
			} else if (TextUtils.equals("#WFDH#", token)) {
				if (weatherInfo.getForecasts().size() > 3) {
					value = String.valueOf(weatherInfo.getForecasts().get(3).getHigh());
				}
			} else if (TextUtils.equals("#WFDL#", token)) {
				if (weatherInfo.getForecasts().size() > 3) {
					value = String.valueOf(weatherInfo.getForecasts().get(3).getLow());
				}
			} else if (TextUtils.equals("#WFDCT#", token)) {
				if (weatherInfo.getForecasts().size() > 3) {
					value = weatherInfo.getForecasts().get(3).getText();
				}
			} else if (TextUtils.equals("#WFDCI#", token)) {
				if (weatherInfo.getForecasts().size() > 3) {
					value = weatherInfo.getForecasts().get(3).getIcon();
				}
			} else if (TextUtils.equals("#WFDEN#", token)) {
				if (weatherInfo.getForecasts().size() > 3) {
					value = weatherInfo.getForecasts().get(3).getEnglishText();
				}
			} else if (TextUtils.equals("#WFEH#", token)) {
				if (weatherInfo.getForecasts().size() > 4) {
					value = String.valueOf(weatherInfo.getForecasts().get(4).getHigh());
				}
			} else if (TextUtils.equals("#WFEL#", token)) {
				if (weatherInfo.getForecasts().size() > 4) {
					value = String.valueOf(weatherInfo.getForecasts().get(4).getLow());
				}
			} else if (TextUtils.equals("#WFECT#", token)) {
				if (weatherInfo.getForecasts().size() > 4) {
					value = weatherInfo.getForecasts().get(4).getText();
				}
			} else if (TextUtils.equals("#WFECI#", token)) {
				if (weatherInfo.getForecasts().size() > 4) {
					value = weatherInfo.getForecasts().get(4).getIcon();
				}
			} else if (TextUtils.equals("#WFEEN#", token)) {
				if (weatherInfo.getForecasts().size() > 4) {
					value = weatherInfo.getForecasts().get(4).getEnglishText();
				}
			}
		} else {
			// Reached for an empty token or a missing report. The log shows both values so a blank
			// weather field can be traced.
			Log.e("",
					"---------- parser weather : token = "
							+ token
							+ ", weatherInfo = " + weatherInfo);
		}

		return value;
	}

	/**
	 * #ZLP# and #ZSC# are fixed at "false" and "0"; #ZDEVICE# and #ZMANU# come from Build.MODEL
	 * and Build.BRAND.
	 */
	public static String getDeviceToken(Context context, String token) {
		String value = "";
		if (TextUtils.isEmpty(token)) {
			return value;
		}
		if (TextUtils.equals("#ZLP#", token)) {
			value = String.valueOf(false);
		} else if (TextUtils.equals("#ZSC#", token)) {
			value = String.valueOf(0);
		} else if (TextUtils.equals("#ZDEVICE#", token)) {
			value = Build.MODEL;
		} else if (TextUtils.equals("#ZMANU#", token)) {
			value = Build.BRAND;
		}
		return value;
	}

	/**
	 * Resolves the brace-style tokens. Unlike the # handlers, the default result is "0", so
	 * unknown tokens and guarded branches whose data is missing yield "0". Battery extras, the
	 * weather report and the forecast count are read once up front for every token, whether or not
	 * the branch needs them.
	 */
	public static String getExtendedToken(Context context, String token) {
		String value = "0";
		if (TextUtils.isEmpty(token)) {
			return value;
		}

		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Uses the same sticky-broadcast read as getBatteryToken: no receiver is registered, and
		// the last battery intent is returned.
		Intent batteryStatus = context.registerReceiver(null, ifilter);

		int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

		Date date = new Date();
		WeatherReport weatherInfo = AppContext.getInstance().weatherInfo;
		boolean hasCurrent = weatherInfo != null && weatherInfo.getCurrent() != null;
		// Zero when there is no report, so the forecast branches' count guards also cover a
		// missing report.
		int forecastCount = weatherInfo != null ? weatherInfo.getForecasts().size() : 0;
		// {dd} and {ddz} are identical: the day of the month padded to two digits, so 5 gives
		// "05".
		if (token.equals("{dd}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("00");
			int day = calendar.get(Calendar.DATE);
			value = numberFormat.format(day);
		} else if (token.equals("{ddz}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("00");
			int day = calendar.get(Calendar.DATE);
			value = numberFormat.format(day);
		} else if (token.equals("{ddy}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("0");
			// Pattern "0" adds no padding, so the day of the year prints as-is, from 1 to 366.
			value = numberFormat.format(calendar
					.get(Calendar.DAY_OF_YEAR));
		} else if (token.equals("{ddw2}")) {
			String[] days = { "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			value = days[day - 1];
		} else if (token.equals("{ddw}")) {
			String[] days = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			value = days[day - 1];
		} else if (token.equals("{ddww}")) {
			String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday",
					"Thursday", "Friday", "Saturday" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			value = days[day - 1];
		} else if (token.equals("{ddw0}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			// Zero-based weekday with Sunday as 0 and Saturday as 6.
			value = String.valueOf(day - 1);
		} else if (token.equals("{ddim}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			value = String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else if (token.equals("{dn}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// MONTH is 0-based, so +1 gives 1 to 12. {dnn} pads the same value, so March gives
			// "03".
			value = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		} else if (token.equals("{dnn}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("00");
			value = numberFormat.format(calendar.get(Calendar.MONTH) + 1);
		} else if (token.equals("{dnnn}")) {
			String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
					"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int month = calendar.get(Calendar.MONTH);
			value = months[month];
		} else if (token.equals("{dnnnn}")) {
			String[] months = { "January", "February", "March", "April", "May",
					"June", "July", "August", "September", "October",
					"November", "December" };
			calendar.setTimeInMillis(System.currentTimeMillis());
			int month = calendar.get(Calendar.MONTH);
			value = months[month];
		} else if (token.equals("{dy}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("00");
			int year = calendar.get(Calendar.YEAR);
			// DecimalFormat patterns set a minimum digit count, so a four-digit year prints in
			// full under both "00" here and "0000" below.
			value = numberFormat.format(year);
		} else if (token.equals("{dyy}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("0000");
			int year = calendar.get(Calendar.YEAR);
			value = numberFormat.format(year);
		} else if (token.equals("{dwm}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("0");
			value = numberFormat.format(calendar
					.get(Calendar.WEEK_OF_MONTH));
		} else if (token.equals("{dw}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("00");
			// Week of the year padded to two digits, so week 7 gives "07". Like the week-of-month
			// value above, it follows the default locale's week rules.
			value = numberFormat.format(calendar
					.get(Calendar.WEEK_OF_YEAR));
		} else if (token.equals("{tz1l}")) {
			// The three fixed world-clock slots have constant label and offset text, and their rh,
			// rh24 and rm fields are always "0".
			value = "Los Angeles";
		} else if (token.equals("{tz1o}")) {
			value = "-8:00";
		} else if (token.equals("{tz1t}")) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("GMT-08:00"));
			Date currentTime = cal.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			value = formatter.format(currentTime);
		} else if (token.equals("{tz1rh}")) {
			value = "0";
		} else if (token.equals("{tz1rh24}")) {
			value = "0";
		} else if (token.equals("{tz1rm}")) {
			value = "0";
		} else if (token.equals("{tz2l}")) {
			value = "London";
		} else if (token.equals("{tz2o}")) {
			value = "+0:00";
		} else if (token.equals("{tz2t}")) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			Date currentTime = cal.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			value = formatter.format(currentTime);
		} else if (token.equals("{tz2rh}")) {
			value = "0";
		} else if (token.equals("{tz2rh24}")) {
			value = "0";
		} else if (token.equals("{tz2rm}")) {
			value = "0";
		} else if (token.equals("{tz3l}")) {
			value = "Tokyo";
		} else if (token.equals("{tz3o}")) {
			value = "+9:00";
		} else if (token.equals("{tz3t}")) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
			Date currentTime = cal.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			value = formatter.format(currentTime);
		} else if (token.equals("{tz3rh}")) {
			value = "0";
		} else if (token.equals("{tz3rh24}")) {
			value = "0";
		} else if (token.equals("{tz3rm}")) {
			value = "0";
		} else if (token.equals("{dh}")) {
			SimpleDateFormat format12 = new SimpleDateFormat("h");
			// Pattern "h" gives 1 to 12, and modulo 12 turns 12 into 0, so 12:40 gives 0 and 15:40
			// gives 3. {dh11} and the z variants compute the same value.
			int hour = Integer.parseInt(format12.format(date));
			value = String.valueOf(hour % 12);
		} else if (token.equals("{dh11}")) {
			SimpleDateFormat format12 = new SimpleDateFormat("h");
			int hour = Integer.parseInt(format12.format(date));
			value = String.valueOf((hour % 12));
		} else if (token.equals("{dh24}")) {
			SimpleDateFormat format24 = new SimpleDateFormat("H");
			// Pattern "H" gives 0 to 23 unpadded; {dh23}, {dh24z} and {dh23z} compute the same
			// value.
			int hour = Integer.parseInt(format24.format(date));
			value = String.valueOf(hour);
		} else if (token.equals("{dh23}")) {
			SimpleDateFormat format24 = new SimpleDateFormat("H");
			int hour = Integer.parseInt(format24.format(date));
			value = String.valueOf((hour));
		} else if (token.equals("{dht}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int index = calendar.get(Calendar.HOUR_OF_DAY);
			// {dht} and {dh24t} both look up the 24-hour hour, 0 to 23, so 21:00 gives
			// "TWENTY-ONE".
			value = numberWords[index];
		} else if (token.equals("{dh24t}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int index = calendar.get(Calendar.HOUR_OF_DAY);
			value = numberWords[index];
		} else if (token.equals("{dhz}")) {
			SimpleDateFormat format12 = new SimpleDateFormat("h");
			int hour = Integer.parseInt(format12.format(date));
			value = String.valueOf(hour % 12);
		} else if (token.equals("{dh11z}")) {
			SimpleDateFormat format12 = new SimpleDateFormat("h");
			int hour = Integer.parseInt(format12.format(date));
			value = String.valueOf((hour % 12));
		} else if (token.equals("{dh24z}")) {
			SimpleDateFormat format24 = new SimpleDateFormat("H");
			int hour = Integer.parseInt(format24.format(date));
			value = String.valueOf(hour);
		} else if (token.equals("{dh23z}")) {
			SimpleDateFormat format24 = new SimpleDateFormat("H");
			int hour = Integer.parseInt(format24.format(date));
			value = String.valueOf((hour));
		} else if (token.equals("{dm}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			value = String.valueOf(calendar
					.get(Calendar.MINUTE));
		} else if (token.equals("{dmz}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int minute = calendar.get(Calendar.MINUTE);
			// Pads by hand: minute 7 becomes "0" + 7 = "07".
			if (minute < 10) {
				value = "0"
						+ calendar
								.get(Calendar.MINUTE);
			} else {
				value = String.valueOf(calendar
						.get(Calendar.MINUTE));
			}

		} else if (token.equals("{dhtt}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Tens digit of the 12-hour value 0 to 11: 23:00 gives 11 and so 1, while 21:00 gives
			// 9 and so 0. The matching "to" branches take the units digit, 1 and 9.
			int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12 / 10;
			value = String.valueOf(hour);
		} else if (token.equals("{dhto}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12 % 10;
			value = String.valueOf(hour);

		} else if (token.equals("{dh11tt}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12 / 10;
			value = String.valueOf(hour);
		} else if (token.equals("{dh11to}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY) % 12 % 10;
			value = String.valueOf(hour);

		} else if (token.equals("{dh24tt}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Tens and units digits of the 24-hour hour: 17 gives 1 and 7. The 23 variants compute
			// the same as the 24 ones.
			int hour = calendar.get(Calendar.HOUR_OF_DAY) / 10;
			value = String.valueOf(hour);

		} else if (token.equals("{dh24to}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY) % 10;
			value = String.valueOf(hour);

		} else if (token.equals("{dh23tt}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY) / 10;
			value = String.valueOf(hour);

		} else if (token.equals("{dh23to}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int hour = calendar.get(Calendar.HOUR_OF_DAY) % 10;
			value = String.valueOf(hour);

		} else if (token.equals("{dmz}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			numberFormat.applyPattern("00");
			value = numberFormat.format(calendar
					.get(Calendar.MINUTE));
		} else if (token.equals("{dmt}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// {dmt} and {dmtt} give the minute's tens digit (47 gives 4). {dmo} gives the units
			// digit (7), and {dmot} gives the units digit as a word, "SEVEN".
			value = String.valueOf(calendar
					.get(Calendar.MINUTE) / 10);
		} else if (token.equals("{dmo}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			value = String.valueOf(calendar
					.get(Calendar.MINUTE) % 10);
		} else if (token.equals("{dmtt}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			value = String.valueOf(calendar
					.get(Calendar.MINUTE) / 10);
		} else if (token.equals("{dmot}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int index = calendar.get(Calendar.MINUTE) % 10;
			value = numberWords[index];
		} else if (token.equals("{ds}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			value = String.valueOf(calendar
					.get(Calendar.SECOND));
		} else if (token.equals("{dsz}")) {
			numberFormat.applyPattern("00");
			calendar.setTimeInMillis(System.currentTimeMillis());
			int second = calendar.get(Calendar.SECOND);
			value = numberFormat.format(second);
		} else if (token.equals("{da}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			value = String.valueOf(calendar
					.get(Calendar.AM_PM));
			// AM_PM is 0 before noon and 1 from noon on, mapped to fixed English markers rather
			// than locale text.
			if (value.equals("0")) {
				value = "AM";
			} else {
				value = "PM";
			}
		} else if (token.equals("{dss}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("S");
			// Pattern "S" gives milliseconds without padding, so 7 ms gives "7". {dssz} re-parses
			// that text and pads it to "007".
			value = sdf.format(calendar.getTime());
		} else if (token.equals("{dssz}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("S");
			String millisText = sdf.format(calendar.getTime());

			numberFormat.applyPattern("000");
			value = numberFormat.format(Integer.parseInt(millisText));
		} else if (token.equals("{dsps}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());

			SimpleDateFormat sdf = new SimpleDateFormat("S");
			String millisText = sdf.format(calendar.getTime());
			int second = calendar.get(Calendar.SECOND);

			// Milliseconds into the current minute: 42 s and 250 ms give 42000 + 250 = 42250.
			int secondMillis = second * 1000;
			int millisOfMinute = Integer.parseInt(millisText) + secondMillis;
			value = String.valueOf(millisOfMinute);
		} else if (token.equals("{dz}")) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Display name of the shared calendar's zone, which is the default zone unless other
			// code has changed the public field.
			value = calendar.getTimeZone().getDisplayName();
		} else if (token.equals("{dtp}")) {
			numberFormat.applyPattern("0.000000");
			calendar.setTimeInMillis(System.currentTimeMillis());
			long timeInMillis = calendar.getTimeInMillis();
			// Fraction of the local day with six decimals: 18:00 gives 0.750000.
			value = numberFormat.format(fractionOfDay(timeInMillis));
		} else if (token.equals("{drh}")) {
			numberFormat.applyPattern("0.0");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Hour-hand angle on a 12-hour dial, 30 degrees per hour plus the minute fraction:
			// 3:30 gives (3 + 0.5) * 30 = 105.0.
			float sum = calendar.get(Calendar.HOUR) + calendar
					.get(Calendar.MINUTE) / 60f;
			sum = sum * 360 / 12;
			value = numberFormat.format(sum);
		} else if (token.equals("{drh24}")) {
			numberFormat.applyPattern("0.0");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// On a 24-hour dial each hour is 15 degrees: 15:30 gives 15.5 * 15 = 232.5.
			float sum = calendar.get(Calendar.HOUR_OF_DAY) + calendar
					.get(Calendar.MINUTE) / 60f;
			sum = sum * 360 / 24;
			value = numberFormat.format(sum);
		} else if (token.equals("{drh0}")) {
			numberFormat.applyPattern("0.0");
			calendar.setTimeInMillis(System.currentTimeMillis());

			// Hour-hand angle without the minute part, so it jumps 30 degrees each hour: 3:59
			// gives 90.0.
			float sum = calendar.get(Calendar.HOUR);
			sum = sum * 360 / 12;
			value = numberFormat.format(sum);
		} else if (token.equals("{drm}")) {
			numberFormat.applyPattern("00.0");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Minute-hand angle, 6 degrees per minute plus the second fraction: 10 min 30 s gives
			// 63.0. Pattern "00.0" pads small angles, so 1 min 0 s gives "06.0".
			float sum = calendar.get(Calendar.MINUTE) + calendar
					.get(Calendar.SECOND) / 60f;
			sum = sum * 360 / 60;
			value = numberFormat.format(sum);
		} else if (token.equals("{drs}")) {
			numberFormat.applyPattern("0.0");
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Second-hand angle in whole 6-degree steps: 15 s gives 90.0.
			float sum = calendar.get(Calendar.SECOND);
			sum = sum * 360 / 60;
			value = numberFormat.format(sum);

		} else if (token.equals("{drss}")) {

			calendar.setTimeInMillis(System.currentTimeMillis());
			float sum = calendar.get(Calendar.SECOND) + calendar
					.get(Calendar.MILLISECOND) / 1000f;
			sum = sum * 360 / 60;
			value = String.valueOf(sum);
		} else if (token.equals("{drms}")) {
			value = "0";
		} else if (token.equals("{bl}")) {
			// Same truncating percentage as the # battery tokens; {pbl} and {pblp} below repeat
			// it.
			int percent = (batteryLevel * 100 / batteryScale);
			value = String.valueOf(percent);
		} else if (token.equals("{blp}")) {
			int percent = (batteryLevel * 100 / batteryScale);
			value = String.valueOf(percent) + "%";
		} else if (token.equals("{btc}")) {
			// Whole Celsius by integer division of the tenths, so 312 gives 31. The f variants
			// round 31.2 * 1.8 + 32 = 88.16 to 88.
			value = String.valueOf((temperature / 10));
		} else if (token.equals("{btf}")) {
			value = String.valueOf((Math.round(32 + 1.8 * (temperature / 10f))));
		} else if (token.equals("{btcd}")) {
			value = String.valueOf((temperature / 10)) + "\u00baC";
		} else if (token.equals("{btfd}")) {
			value = String.valueOf((Math.round(32 + 1.8 * (temperature / 10f))))
					+ "\u00baF";
		} else if (token.equals("{bc}")) {
			// {bc} uses lower-case "charging" and "no charge", while {pbc} below uses "Charging"
			// and "Not charging" for the same states.
			boolean charge = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
			value = (charge) ? "charging" : "no charge";
		} else if (token.equals("{pbl}")) {
			value = String.valueOf(batteryLevel * 100 / batteryScale);
		} else if (token.equals("{pblp}")) {
			value = String.valueOf(batteryLevel * 100 / batteryScale) + "%";
		} else if (token.equals("{pbtc}")) {
			// Keeps the tenth, so 312 gives 31.2. The Fahrenheit forms are printed unrounded from
			// the double result.
			value = String.valueOf(temperature / 10f);
		} else if (token.equals("{pbtf}")) {
			value = String.valueOf((temperature / 10f * 1.8 + 32));
		} else if (token.equals("{pbtcd}")) {
			value = String.valueOf(temperature / 10f) + "\u00B0C";
		} else if (token.equals("{pbtfd}")) {
			value = String.valueOf((temperature / 10f * 1.8 + 32)) + "\u00B0F";
		} else if (token.equals("{pbc}")) {
			value = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) ? "Charging"
					: "Not charging";
		} else if (token.equals("{pws}")) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			int numberOfLevels = 5;
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int rssi = wifiInfo.getRssi();
			// calculateSignalLevel maps the RSSI onto 0 to 4 for five levels, with a stronger
			// signal giving a higher level.
			int level = WifiManager.calculateSignalLevel(rssi, numberOfLevels);
			value = String.valueOf(level);
		} else if (token.equals("{pwc}")) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetwork = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Y only when a Wi-Fi NetworkInfo exists and reports connected; otherwise N.
			boolean isWiFiConnected = wifiNetwork != null && wifiNetwork.isConnected();
			value = isWiFiConnected ? "Y" : "N";
		} else if (token.equals("{aname}")) {
			value = Build.MODEL;
		} else if (token.equals("{aman}")) {
			value = Build.BRAND;
		} else if (token.equals("{awname}")) {
			// A fixed watch-name string, not read from the device.
			value = "Motorola 360";
		} else if (token.equals("{around}")) {
			// These tokens have no data source and always give "0", as do the sw-prefixed tokens
			// below.
			value = "0";
		} else if (token.equals("{atyre}")) {
			value = "0";
		} else if (token.equals("{abright}")) {
			value = "0";
		} else if (token.equals("{abss}")) {
			value = "0";
		} else if (token.equals("{alat}")) {
			value = "0";
		} else if (token.equals("{alon}")) {
			value = "0";
		} else if (token.equals("{swh}")) {
			value = "0";
		} else if (token.equals("{swm}")) {
			value = "0";
		} else if (token.equals("{sws}")) {
			value = "0";
		} else if (token.equals("{swss}")) {
			value = "0";
		} else if (token.equals("{swsss}")) {
			value = "0";
		} else if (token.equals("{swsst}")) {
			value = "0";
		} else if (token.equals("{swr}")) {
			value = "0";
		} else if (token.equals("{swrm}")) {
			value = "0";
		} else if (token.equals("{swrs}")) {
			value = "0";
		} else if (token.equals("{swrss}")) {
			value = "0";
		} else if (token.equals("{wl}") && weatherInfo != null) {// Location
			value = weatherInfo.getLocation();
		} else if (token.equals("{wt}") && hasCurrent) {
			value = String.valueOf(weatherInfo.getCurrent().getTemp());
		} else if (token.equals("{wth}") && hasCurrent) {
			value = String.valueOf(weatherInfo.getCurrent().getHigh());
		} else if (token.equals("{wtl}") && hasCurrent) {
			value = String.valueOf(weatherInfo.getCurrent().getLow());
		} else if (token.equals("{wtd}") && hasCurrent) {
			// The d variants append a Celsius sign to the stored number; {wm} is a constant
			// Celsius sign.
			value = String.valueOf(weatherInfo.getCurrent().getTemp()) + "\u00B0C";
		} else if (token.equals("{wthd}") && hasCurrent) {
			value = String.valueOf(weatherInfo.getCurrent().getHigh()) + "\u00B0C";
		} else if (token.equals("{wtld}") && hasCurrent) {
			value = String.valueOf(weatherInfo.getCurrent().getLow()) + "\u00B0C";
		} else if (token.equals("{wm}")) {
			value = "\u00B0C";
		} else if (token.equals("{wct}") && hasCurrent) {
			value = weatherInfo.getCurrent().getText();
		} else if (token.equals("{wci}") && hasCurrent) {
			value = weatherInfo.getCurrent().getIcon();
		} else if (token.equals("{wh}") && hasCurrent) {
			value = String.valueOf(weatherInfo.getCurrent().getHumidity());
		} else if (token.equals("{whp}") && hasCurrent) {
			value = String.valueOf(weatherInfo.getCurrent().getHumidity()) + "%";
		} else if (token.equals("{wp}")) {
			value = "0";
		} else if (token.equals("{wws}")) {
			value = "0";
		} else if (token.equals("{wwd}")) {
			value = "0";
		} else if (token.equals("{wwdb}")) {
			value = "0";
		} else if (token.equals("{wwdbb}")) {
			value = "0";
		} else if (token.equals("{wcl}")) {
			value = "0";
		} else if (token.equals("{wr}")) {
			value = "0";
		} else if (token.equals("{wsr}") && hasCurrent) {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			// Sunrise and sunset epoch times are formatted as 24-hour HH:mm in the default zone,
			// such as 06:05.
			value = formatter.format(new Date(weatherInfo.getCurrent()
					.getSunrise()));
		} else if (token.equals("{wss}") && hasCurrent) {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			value = formatter.format(new Date(weatherInfo.getCurrent()
					.getSunset()));
		} else if (token.equals("{wsrp}") && hasCurrent) {
			numberFormat.applyPattern("0.0");

			long timeInMillis = weatherInfo.getCurrent().getSunrise();
			// Sunrise as a fraction of the local day with one decimal. 06:00 gives 0.25, which
			// DecimalFormat's default half-even rounding shows as "0.2".
			value = numberFormat.format(fractionOfDay(timeInMillis));
		} else if (token.equals("{wssp}") && hasCurrent) {
			numberFormat.applyPattern("0.0");

			long timeInMillis = weatherInfo.getCurrent().getSunset();
			value = numberFormat.format(fractionOfDay(timeInMillis));
		} else if (token.equals("{wmp}")) {
			value = "1";
		} else if (token.equals("{wml}") && weatherInfo != null) {
			value = weatherInfo.getLocation();
		} else if (token.equals("{wlu}")) {
			value = "0";
		} else if (token.equals("{wf0dt}") && forecastCount > 0) {
			// {wf0dt} and {wf0dth} both give the first forecast's high. The index 0 and 1 branches
			// are guarded by forecastCount.
			value = String.valueOf(weatherInfo.getForecasts().get(0).getHigh());

		} else if (token.equals("{wf0dth}") && forecastCount > 0) {
			value = String.valueOf(weatherInfo.getForecasts().get(0).getHigh());
		} else if (token.equals("{wf0dtl}") && forecastCount > 0) {
			value = String.valueOf(weatherInfo.getForecasts().get(0).getLow());
		} else if (token.equals("{wf0dct}") && forecastCount > 0) {
			value = weatherInfo.getForecasts().get(0).getText();
		} else if (token.equals("{wf0dci}") && forecastCount > 0) {
			value = weatherInfo.getForecasts().get(0).getIcon();
		} else if (token.equals("{wf1dt}") && forecastCount > 1) {
			value = String.valueOf(weatherInfo.getForecasts().get(1).getHigh());
		} else if (token.equals("{wf1dth}") && forecastCount > 1) {
			value = String.valueOf(weatherInfo.getForecasts().get(1).getHigh());
		} else if (token.equals("{wf1dtl}") && forecastCount > 1) {
			value = String.valueOf(weatherInfo.getForecasts().get(1).getLow());
		} else if (token.equals("{wf1dct}") && forecastCount > 1) {
			value = weatherInfo.getForecasts().get(1).getText();
		} else if (token.equals("{wf1dci}") && forecastCount > 1) {
			value = weatherInfo.getForecasts().get(1).getIcon();
		} else if (token.equals("{cex}")) {
			value = "false";
			// {cex} is "true" when the AppContext event list has at least one entry; {c1ex} also
			// requires that first entry to be non-null.
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() >= 1) {
				value = "true";
			}
		} else if (token.equals("{c1ex}")) {
			value = "false";
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() > 0
					&& AppContext.getInstance().events.get(0) != null) {
				value = "true";
			}
		} else if (token.equals("{c1t}")) {
			// keeps the default value
		} else if (token.equals("{c1b}")) {
			// keeps the default value
		} else if (token.equals("{c1br}")) {
			value = "0";
		} else if (token.equals("{c1bp}")) {
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() > 0) {
				// Start time of the first event as a fraction of its local day with two decimals.
				// 09:00 gives 0.375, shown as "0.38" under half-even rounding.
				long timeInMillis = AppContext.getInstance().events.get(0).startTime;

				numberFormat.applyPattern("0.00");
				value = numberFormat.format(fractionOfDay(timeInMillis));
			}
		} else if (token.equals("{c1e}")) {
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() > 0) {
				long timeStamp = AppContext.getInstance().events.get(0).endTime;
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
				// End time of the first event as 24-hour HH:mm in the default zone.
				value = formatter.format(new Date(timeStamp));
			}
		} else if (token.equals("{c1er}")) {
			value = "0";
		} else if (token.equals("{c1ep}")) {
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() > 0) {
				long timeStamp = AppContext.getInstance().events.get(0).endTime;

				numberFormat.applyPattern("0.00");
				// Same day-fraction form as {c1bp}, applied to the end time: 18:00 gives "0.75".
				value = numberFormat.format(fractionOfDay(timeStamp));
			}
		} else if (token.equals("{c1l}")) {
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() > 0) {
				// Location, country and id of the first event; with no events the value stays "0".
				value = AppContext.getInstance().events.get(0).location;
			}
		} else if (token.equals("{c1c}")) {
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() > 0) {
				value = AppContext.getInstance().events.get(0).country;
			}
		} else if (token.equals("{c1i}")) {
			if (AppContext.getInstance().events != null
					&& AppContext.getInstance().events.size() > 0) {
				value = String.valueOf(AppContext.getInstance().events.get(0).id);
			}
		} else if (token.equals("{ssc}")) {
			// {ssc} and {shr} are fixed at "0"; the sensor values below come from AppContext.
			value = "0";
		} else if (token.equals("{shr}")) {
			value = "0";
		} else if (token.equals("{sax}")) {
			// Accelerometer and gyroscope axes are whatever AppContext last stored, printed with
			// String.valueOf.
			value = String.valueOf(AppContext.getInstance().getAccelerometerX());
		} else if (token.equals("{say}")) {
			value = String.valueOf(AppContext.getInstance().getAccelerometerY());
		} else if (token.equals("{saz}")) {
			value = String.valueOf(AppContext.getInstance().getAccelerometerZ());
		} else if (token.equals("{sgx}")) {
			value = String.valueOf(AppContext.getInstance().getGyroscopeX());
		} else if (token.equals("{sgy}")) {
			value = String.valueOf(AppContext.getInstance().getGyroscopeY());
		} else if (token.equals("{sgz}")) {
			value = String.valueOf(AppContext.getInstance().getGyroscopeZ());
		} else if (token.equals("{scr}")) {
			// Negated heading: 90 gives -90.0.
			value = String.valueOf((AppContext.getInstance().getCompassDegree() * -1f));
		} else if (token.equals("{sct}")) {
			// {sct} prints the heading as stored; {sctd} appends a degree sign.
			value = String.valueOf((AppContext.getInstance().getCompassDegree()));
		} else if (token.equals("{sctd}")) {
			value = AppContext.getInstance().getCompassDegree() + "\u00B0";
		} else if (token.equals("{scb}")) {
			value = "0";
			// getDirection with 8 or 16 sectors returns an OrientationInfo whose label resource is
			// read through the Context. When it returns null, the value stays "0".
			OrientationInfo info8 = FaceResources
					.getDirection(AppContext.getInstance().getCompassDegree(), 8);
			if (info8 != null) {
				value = context.getString(info8.getLabelRes());
			}
		} else if (token.equals("{scbb}")) {
			value = "0";
			OrientationInfo info16 = FaceResources
					.getDirection(AppContext.getInstance().getCompassDegree(), 16);
			if (info16 != null) {
				value = context.getString(info16.getLabelRes());
			}
		} else if (token.equals("{sctdb}")) {
			value = "0";
			OrientationInfo info8 = FaceResources
					.getDirection(AppContext.getInstance().getCompassDegree(), 8);
			if (info8 != null) {
				// Combines the raw heading, a degree sign, a space and the 8-sector label; the
				// 16-sector form below does the same.
				value = AppContext.getInstance().getCompassDegree() + "\u00B0 "
						+ context.getString(info8.getLabelRes());
			}
		} else if (token.equals("{sctdbb}")) {
			value = "0";
			OrientationInfo info16 = FaceResources
					.getDirection(AppContext.getInstance().getCompassDegree(), 16);
			if (info16 != null) {
				value = AppContext.getInstance().getCompassDegree() + "\u00B0 "
						+ context.getString(info16.getLabelRes());
			}
		}

		return value;
	}

	/**
	 * Every token formatText substitutes, in the order it tries them. Each entry is matched
	 * literally and routed by its first characters (#B, #D, #Z, #W, #C, #H, #T or a brace), so a
	 * new token must be listed here and also get a branch in the handler for its prefix. The array
	 * is public and mutable, so changes made by other code affect every later call.
	 */
	public static String[] placeholders = { "#BLP#", "#BLN#", "#BTC#",
			"#BTI#", "#BTCN#", "#BTIN#", "#BS#", "#BWP#", "#BMP#", "#BWN#",
			"#BMN#", // battery
			"#Dy#", "#Dyyyy#", "#Dyy#", "#Dlyyyy#", "#Dlm#", "#Dld#",
			"#DlyyyyCN#", "#DlmCN#", "#DldCN#", "#DM#", "#DMM#", "#DMMM#",
			"#DMMMM#", "#DMMMMALL#", "#DMMMMBIG#", "#DW#", "#Dw#", "#DD#",
			"#Dd#", "#DE#", "#DEEEE#", "#DEALL#", "#DEEEEALL#", "#DEBIG#",
			"#DEEEEBIG#", "#DENUMBER#", "#DECHINESE#", "#DF#", "#Da#", "#Dh#",
			"#Dk#", "#DH#", "#DK#", "#DhZ#", "#DHZ#", "#DHZFULL#", "#DkZ#",
			"#DKZ#", "#DhZ#", "#DhoT#", "#DhoTb#", "#DWFK#", "#DhT#", "#DkT#",
			"#DIM#", "#DOWB#", "#Dm#", "#DmZ#", "#DmoT#", "#DWFM#", "#DmT#",
			"#DmMT#", "#DmST#", "#Ds#", "#Dms#", "#Dsms#", "#DsZ#", "#DseT#",
			"#DWFS#", "#Dz#", "#Dzzzz#", "#DWFSS#", "#DH1#", "#Dh1#", "#Dm1#",
			"#Ds1#", "#Dsms1#", "#DH2#", "#Dh2#", "#Dm2#", "#Ds2#", "#Dsms2#",
			"#DH3#", "#Dh3#", "#Dm3#", "#Ds3#", "#Dsms3#", "#DH4#", "#Dh4#",
			"#Dm4#", "#Ds4#", "#Dsms4#", // date
			"#ZLP#", "#ZSC#", "#ZDEVICE#", "#ZMANU#",// device
			"#WM#", "#WLC#", "#WTH#", "#WTL#", "#WCT#", "#WCCI#", "#WCCT#",
			"#WCHN#", "#WCHP#", "#WSUNRISE#", "#WSUNSET#", "#WEN#",
			"#WSUNRISE24#", "#WSUNSET24#", "#WSUNRISEH#", "#WSUNRISEM#",
			"#WSUNSETH#", "#WSUNSETM#", "#WSUNRISEH24#", "#WSUNSETH24#",
			"#WFAH#", "#WFAL#", "#WFACT#", "#WFACI#", "#WFAEN#", "#WFBH#",
			"#WFBL#", "#WFBCT#", "#WFBCI#", "#WFBEN#", "#WFCH#", "#WFCL#",
			"#WFCCT#", "#WFCCI#", "#WFCEN#", "#WFDH#", "#WFDL#", "#WFDCT#",
			"#WFDCI#", "#WFDEN#", "#WFEH#", "#WFEL#", "#WFECT#", "#WFECI#",
			"#WFEEN#", // weather
			"#CLC#", "#CLM#", // count
			"#HTS#", "#HLH#", // hardware info
			"#TZC1#", "#TZC2#", "#TZC3#", "#TZC4#", // city name
			"#TZN1#", "#TZN2#", "#TZN3#", "#TZN4#", // city code
			"{dd}", "{ddz}", "{ddy}", "{ddw2}", "{ddw}", "{ddww}", "{ddw0}",
			"{ddim}", "{dn}", "{dnn}", "{dnnn}", "{dnnnn}", "{dy}", "{dyy}",
			"{dwm}", "{dw}", "{dh}", "{dh11}", "{dh24}", "{dh23}", "{dht}",
			"{dh24t}", "{dhz}", "{dh11z}", "{dh24z}", "{dh23z}", "{dm}",
			"{dmz}", "{dhtt}", "{dhto}", "{dh11tt}", "{dh11to}", "{dh24tt}",
			"{dh24to}", "{dh23tt}", "{dh23to}", "{dmz}", "{dmt}", "{dmo}",
			"{dmtt}", "{dmot}", "{ds}", "{dsz}", "{da}", "{dss}", "{dssz}",
			"{dsps}", "{dz}", "{dtp}", "{drh}", "{drh24}", "{drh0}", "{drm}",
			"{drs}", "{drss}", "{drms}", "{tz1l}", "{tz1o}", "{tz1t}",
			"{tz1rh}", "{tz1rh24}", "{tz1rm}", "{tz2l}", "{tz2o}", "{tz2t}",
			"{tz2rh}", "{tz2rh24}", "{tz2rm}", "{tz3l}", "{tz3o}", "{tz3t}",
			"{tz3rh}", "{tz3rh24}", "{tz3rm}", "{bl}", "{blp}", "{btc}",
			"{btf}", "{btcd}", "{btfd}", "{bc}", "{pbl}", "{pblp}", "{pbtc}",
			"{pbtf}", "{pbtcd}", "{pbtfd}", "{pbc}", "{pws}", "{pwc}",
			"{aname}", "{aman}", "{awname}", "{around}", "{atyre}",
			"{abright}", "{abss}", "{alat}", "{alon}", "{swh}", "{swm}",
			"{sws}", "{swss}", "{swsss}", "{swsst}", "{swr}", "{swrm}",
			"{swrs}", "{swrss}", "{wl}", "{wt}", "{wth}", "{wtl}", "{wtd}",
			"{wthd}", "{wtld}", "{wm}", "{wct}", "{wci}", "{wh}", "{whp}",
			"{wp}", "{wws}", "{wwd}", "{wwdb}", "{wwdbb}", "{wcl}", "{wr}",
			"{wsr}", "{wss}", "{wsrp}", "{wssp}", "{wmp}", "{wml}", "{wlu}",
			"{wf0dt}", "{wf0dth}", "{wf0dtl}", "{wf0dct}", "{wf0dci}",
			"{wf1dt}", "{wf1dth}", "{wf1dtl}", "{wf1dct}", "{wf1dci}", "{cex}",
			"{c1ex}", "{c1t}", "{c1b}", "{c1br}", "{c1bp}", "{c1e}", "{c1er}",
			"{c1ep}", "{c1l}", "{c1c}", "{c1i}", "{ssc}", "{shr}", "{sax}",
			"{say}", "{saz}", "{sgx}", "{sgy}", "{sgz}", "{scr}", "{sct}",
			"{sctd}", "{scb}", "{scbb}", "{sctdb}", "{sctdbb}" };
}
