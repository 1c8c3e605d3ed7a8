/*
 * Fills a launcher drawer panel with an app grid and a button bar showing the day of month, the
 * current weather and the battery level. onWindowReady inflates the nested view stubs, reads the
 * shared weather report and the sticky battery broadcast, and wires the click, scroll and touch
 * listeners. updateAppList and enableLayout rebuild the grid adapter from the inherited app list
 * and refresh the weather icon, while setRound adapts the grid to round screens. The other methods
 * rely on the views that onWindowReady looks up, so it must run first.
 */
package com.norratix.store.launcher;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.AppContext;
import com.norratix.store.model.WeatherReport;

import java.util.Calendar;
import java.util.TimeZone;

public class ApolloViewService extends LauncherService {
	/**
	 * Shared report from the application context; when it is null the weather icon is never set
	 * and keeps whatever the layout gives it.
	 */
	private WeatherReport weather;
	private Intent batteryStatus;
	private ApolloStatusReceiver batteryReceiver;
	LauncherGridView gridView = null;
	int scrollState = 0;
	GridAdapter adapter = null;
	LinearLayout mainLayout = null;
	LinearLayout buttonLayout = null;
	LinearLayout bottomLayout = null;
	ImageView exitButton = null;
	ImageView dateButton = null;
	TextView calendarText = null;
	ImageView weatherIcon = null;
	ImageView batteryIcon = null;
	TextView blankText = null;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onWindowReady(){
		super.onWindowReady();
		weather = AppContext.getInstance().weatherInfo;
		IntentFilter batteryFilter = new IntentFilter();  
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);  
		batteryFilter.addAction(Intent.ACTION_SCREEN_OFF);  
		// the returned sticky intent carries the current battery state
		batteryStatus = registerReceiver(batteryReceiver, batteryFilter);
		// The main stub must be inflated first, because the button bar and grid stubs are looked
		// up inside the view it returns.
		mainLayout = (LinearLayout) ((ViewStub) slidingLayout.findViewById(
				R.id.drawer_apollomainview)).inflate();
		buttonLayout = (LinearLayout) ((ViewStub) mainLayout.findViewById(R.id.apollo_button)).inflate();
		gridView = (LauncherGridView) ((ViewStub) mainLayout.findViewById(R.id.drawer_apollosubview)).inflate();
		// Builds the adapter and attaches the header and footer before any listeners are set on
		// the grid.
		setUpGrid();
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnScrollListener(new ApolloScrollListener(this));
		blankText = (TextView) buttonLayout.findViewById(R.id.apollo_button_blank);
		exitButton = (ImageView) buttonLayout.findViewById(R.id.apollo_exit);
		dateButton = (ImageView) buttonLayout.findViewById(R.id.apollo_date);
		calendarText = (TextView) buttonLayout.findViewById(R.id.calendar_text);
		weatherIcon = (ImageView) buttonLayout.findViewById(R.id.apollo_weather);
		batteryIcon = (ImageView) buttonLayout.findViewById(R.id.apollo_battery);
		calendarText.setText(this.getDateText());
		if (weather != null)
			setWeatherIcon(weatherIcon, weather.getCurrent().getIcon());
		// Percentage from level and scale with integer division, e.g. level 45 of scale 100 gives
		// 45, which picks ic_battery_apollo_2; at 20 or below no branch matches and the icon is
		// left unchanged.
		int level = (batteryStatus.getExtras().getInt(BatteryManager.EXTRA_LEVEL)*100)/batteryStatus.getExtras().getInt(BatteryManager.EXTRA_SCALE);
		if (level <= 100 && level > 90)
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_apollo_5));
		if (level <= 90 && level > 80)
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_apollo_4));
		if (level <= 80 && level > 60)
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_apollo_3));
		if (level <= 60 && level > 40)
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_apollo_2));
		if (level <= 40 && level > 20)
			batteryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_apollo_1));
		exitButton.setOnClickListener(new ApolloCloseListener(this));
		weatherIcon.setOnClickListener(new ApolloWeatherClickListener(this));
		dateButton.setOnClickListener(new ApolloCalendarClickListener(this));
		calendarText.setOnClickListener(new ApolloCalendarButtonListener(this));
		slidingLayout.setTouchListener(new ApolloTouchListener(this));
	}

	public void setWeatherIcon(ImageView icon, String iconName) {
		// night codes ("01n") show as their day ones
		switch (iconName.replace('n', 'd')) {
			case "01d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_1));
				break;
			case "02d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_2));
				break;
			case "03d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_3));
				break;
			case "04d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_4));
				break;
			case "09d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_5));
				break;
			case "10d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_6));
				break;
			case "11d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_7));
				break;
			case "13d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_8));
				break;
			case "50d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_black_weather_9));
				break;
			// Any other code leaves the image as it was.
			default:
				break;
		}
	}

	@Override
	public void updateAppList(String packageName, int mode){
		super.updateAppList(packageName, mode);
		if (weather != null)
			setWeatherIcon(weatherIcon, weather.getCurrent().getIcon());
		// A new adapter over the current app list replaces the old one, so the grid shows apps
		// that were added or removed.
		adapter = new GridAdapter(context, appList);
		gridView.setAdapter(adapter);
	}

	@Override
	public void setRound(boolean isRound){
		super.setRound(isRound);
		gridView.setIsRound(isRound);
		// The blank spacer shows only on round screens, where the grid is also narrowed to three
		// quarters of the screen width, e.g. 240 px on a 320 px screen.
		blankText.setVisibility(View.VISIBLE);
		if (!isRound) {
			blankText.setVisibility(View.GONE);
		} else {
			gridView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 3 / 4, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	View headerView = null;
	View footerView = null;

	public void setUpGrid() {
		adapter = new GridAdapter(context, appList);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent, so each layout's root parameters are not applied until the
		// grid hosts the view.
		headerView = inflater.inflate(R.layout.drawer_apollo_headerview, null); 
		footerView = inflater.inflate(R.layout.drawer_apollo_footerview, null); 
		gridView.setHeaderView(headerView);
		gridView.setFooterView(footerView);
		gridView.setAdapter(adapter);
	}

	@Override
	public void enableLayout(){
		super.enableLayout();
		if (weather != null)
			setWeatherIcon(weatherIcon, weather.getCurrent().getIcon());
		adapter = new GridAdapter(context, appList);
		gridView.setAdapter(adapter);
	}

	/**
	 * Reads the calendar in the fixed GMT+8 zone and returns only the day of month without
	 * padding, e.g. "7" on the seventh.
	 */
	public String getDateText() {
		Calendar c = Calendar.getInstance();
		// Setting the zone after getInstance makes the later get calls report date fields for
		// GMT+8 rather than for the device zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String dayOfWeek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1" .equals(dayOfWeek)) {
		} else if ("2" .equals(dayOfWeek)) {
		} else if ("3" .equals(dayOfWeek)) {
		} else if ("4" .equals(dayOfWeek)) {
		} else if ("5" .equals(dayOfWeek)) {
		} else if ("6" .equals(dayOfWeek)) {
		} else if ("7".equals(dayOfWeek)) {
		}
		return day;
	}
}
