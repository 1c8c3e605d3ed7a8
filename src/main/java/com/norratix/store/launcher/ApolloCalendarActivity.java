/*
 * Shows a single-selection calendar set to today and titles it with the current year and month.
 */
package com.norratix.store.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norratix.clean.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApolloCalendarActivity extends Activity{
	private CalendarView calendarView;
	private SimpleDateFormat dateFormat;
	private TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_apollo_calender);
		dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		calendarView=(CalendarView)findViewById(R.id.calendar);
		calendarView.setSelectMore(false); //单选
		titleText=(TextView)findViewById(R.id.calendarCenter);
			try {
				// Formatting and then parsing with the date-only pattern drops the time of day, so
				// the calendar gets today at midnight.
				Date date=dateFormat.parse(dateFormat.format(new Date()));
				calendarView.setCalendarData(date);
		} catch (ParseException e) {
				e.printStackTrace();
			}
			// Expects year and month joined by a hyphen; the title appends the Chinese year and
			// month characters to each part.
			String[] yearMonth=calendarView.getYearAndMonth().split("-");
			titleText.setText(yearMonth[0]+"年"+yearMonth[1]+"月");
	}

}
