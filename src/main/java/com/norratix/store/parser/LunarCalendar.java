package com.norratix.store.parser;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar (1900-2049) for the lunar date tags
 */
public class LunarCalendar {

	// per lunar year: bits 4-15 big (30-day) months 1..12, bit 16 a big leap month, bits 0-3 the leap month (0 = none)
	private static final long[] lunarInfo = { 0x04bd8, 0x04ae0, 0x0a570,
			0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0,
			0x0ada2, 0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x0b4b5, 0x06a50,
			0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, 0x06566,
			0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0,
			0x1c8d7, 0x0c950, 0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4,
			0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, 0x06ca0, 0x0b550,
			0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950,
			0x06aa0, 0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260,
			0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5, 0x04ad0,
			0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40,
			0x0af46, 0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3,
			0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, 0x0c960,
			0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0,
			0x092d0, 0x0cab5, 0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9,
			0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, 0x07954, 0x06aa0,
			0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65,
			0x0d530, 0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0,
			0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, 0x0b5a0, 0x056d0, 0x055b2,
			0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0 };

	private static final String[] monthNames = { "正", "二", "三", "四", "五",
			"六", "七", "八", "九", "十", "冬", "腊" };

	private static final String[] tenNames = { "初", "十", "廿" };

	private static final String[] digitNames = { "一", "二", "三", "四", "五",
			"六", "七", "八", "九", "十" };

	// days in the lunar year y
	private static int yearDays(int y) {
		// Twelve months of 29 days make 348; each 30-day month adds one below.
		int sum = 348;
		// Tests bits 15 down to 4, the twelve month bits; the leap month is added by leapDays.
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((lunarInfo[y - 1900] & i) != 0)
				sum += 1;
		}
		return sum + leapDays(y);
	}

	// days in the leap month of year y, 0 without one
	private static int leapDays(int y) {
		if (leapMonth(y) != 0)
			return (lunarInfo[y - 1900] & 0x10000) != 0 ? 30 : 29;
		return 0;
	}

	// the leap month of year y (1-12), 0 without one
	private static int leapMonth(int y) {
		return (int) (lunarInfo[y - 1900] & 0xf);
	}

	// days in month m of year y
	private static int monthDays(int y, int m) {
		// Month m reads bit 16 - m, so month 1 is bit 15 and month 12 is bit 4.
		return (lunarInfo[y - 1900] & (0x10000 >> m)) == 0 ? 29 : 30;
	}

	/**
	 * @return [0] lunar year, [1] month, [2] day, [3] year, [4] month and [5] day in the 60 cycle,
	 *         [6] 1 in a leap month
	 */
	public static long[] calculateLunarInfo(int y, int m, int d) {
		long[] lunar = new long[7];
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		// Day offset 0 counts from this date and comes out as lunar 1900, month 1, day 1.
		utc.set(1900, 0, 31);
		long base = utc.getTimeInMillis();
		utc.set(y, m - 1, d);
		// UTC has no daylight shifts, so the difference is a whole number of days.
		long offset = (utc.getTimeInMillis() - base) / DateUtils.DAY_IN_MILLIS;
		// A running count, not reduced modulo 60; callers take the remainder.
		lunar[5] = offset + 40;
		lunar[4] = 14;

		int year;
		int days = 0;
		// A date before 1900-01-31 makes offset negative, the loop never runs and year ends as
		// 1899, outside lunarInfo.
		for (year = 1900; year < 2050 && offset >= 0; year++) {
			days = yearDays(year);
			offset -= days;
			lunar[4] += 12;
		}
		// passed the year holding the day: step back into it
		offset += days;
		year--;
		lunar[4] -= 12;
		lunar[0] = year;
		lunar[3] = year - 1864;

		int leap = leapMonth(year);
		lunar[6] = 0;
		int month;
		for (month = 1; month <= 12; month++) {
			days = monthDays(year, month);
			if (offset < days)
				break;
			offset -= days;
			lunar[4]++;
			// The leap month follows the regular month of the same number, so its days are tried
			// right after.
			if (leap == month) {
				days = leapDays(year);
				if (offset < days) {
					// The day is in the leap month: month keeps the regular month's number and
					// lunar[6] marks it.
					lunar[6] = 1;
					break;
				}
				offset -= days;
			}
		}
		lunar[1] = month;
		// offset is 0-based inside the month; days start at 1.
		lunar[2] = offset + 1;
		return lunar;
	}

	public static long[] fromSolar(GregorianCalendar calendar) {
		// Calendar.MONTH is 0-based, calculateLunarInfo takes 1-12.
		return calculateLunarInfo(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
	}

	public static String getChineseMonthName(int month) {
		// month must be 1-12; anything else is outside monthNames.
		return monthNames[month - 1] + "月";
	}

	public static String getChineseDayName(int day) {
		// 10, 20 and 30 are special-cased: the formula below would give tenNames[1] +
		// digitNames[9] for 10.
		if (day == 10)
			return "初十";
		if (day == 20)
			return "二十";
		if (day == 30)
			return "三十";
		// Day 15 gives tenNames[1] + digitNames[4]; day 21 gives tenNames[2] + digitNames[0]; days
		// 1-9 take tenNames[0].
		return tenNames[day / 10] + digitNames[(day - 1) % 10];
	}
}
