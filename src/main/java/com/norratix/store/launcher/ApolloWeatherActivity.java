/*
 * Shows a full-screen weather page from the shared weather report: location, current temperature
 * and range, and a three-day forecast with weekday names. onCreate looks up every view and sets a
 * default background. Only when a report exists does it pick the background and icons from the
 * report's icon codes. getWeekday turns a day offset into a Chinese weekday name in the GMT+8
 * zone, and setBackgroundForWeather and setWeatherIcon map the same nine codes to backgrounds and
 * white icons.
 */
package com.norratix.store.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.AppContext;
import com.norratix.store.model.DailyForecast;
import com.norratix.store.model.WeatherInfo;
import com.norratix.store.model.WeatherReport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ApolloWeatherActivity extends Activity{
	private TextView locationText;
	private ImageView currentWeatherIcon;
	private TextView currentWeatherText;
	private TextView currentTemp;
	private TextView firstDayText;
	private ImageView firstDayIcon;
	private TextView firstDayTemp;
	private TextView secondDayText;
	private ImageView secondDayIcon;
	private TextView secondDayTemp;
	private TextView thirdDayText;
	private ImageView thirdDayIcon;
	private TextView thirdDayTemp;
	private View rootView;

	private WeatherReport weather = null;
	/**
	 * Replaced by the report's list in onCreate; it starts empty, so it is never null.
	 */
	ArrayList<DailyForecast> forecasts = new ArrayList<DailyForecast>();
	private WeatherInfo currentCondition = null;

	/**
	 * daysAhead is added to today's Calendar weekday (Sunday 1 through Saturday 7) and the sum is
	 * taken modulo 7, so Saturday comes out as 0; e.g. on a Friday (6) with offset 1 the sum 7
	 * gives 0 and the Saturday name, and on a Saturday the sum 8 gives 1 and the Sunday name.
	 * onCreate passes offsets 1 to 3.
	 */
	public String getWeekday(int daysAhead) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		String weekday = String.valueOf((c.get(Calendar.DAY_OF_WEEK)+daysAhead) % 7);
		if ("1".equals(weekday))
			weekday = "星期天";
		else if ("2".equals(weekday))
			weekday = "星期一";
		else if ("3".equals(weekday))
			weekday = "星期二";
		else if ("4".equals(weekday))
			weekday = "星期三";
		else if ("5".equals(weekday))
			weekday = "星期四";
		else if ("6".equals(weekday))
			weekday = "星期五";
		else if ("0".equals(weekday))
			weekday = "星期六";
		return weekday;
	}

	/**
	 * A code outside the nine listed keeps the current background, which onCreate presets to
	 * weather_backgound_1.
	 */
	public void setBackgroundForWeather(View rootView, String iconName) {
		// night codes ("01n") show as their day ones
		switch (iconName.replace('n', 'd')) {
			case "01d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_1));
				break;
			case "02d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_2));
				break;
			case "03d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_3));
				break;
			case "04d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_4));
				break;
			case "09d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_5));
				break;
			case "10d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_6));
				break;
			case "11d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_7));
				break;
			case "13d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_8));
				break;
			case "50d":
				rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_9));
				break;
			default:
				break;
		}
	}

	/**
	 * Same code table as setBackgroundForWeather but with white icons; replacing every 'n' with
	 * 'd' folds night codes such as "10n" into day ones, and unknown codes leave the image
	 * unchanged.
	 */
	public void setWeatherIcon(ImageView icon, String iconName) {
		switch (iconName.replace('n', 'd')) {
			case "01d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_1));
				break;
			case "02d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_2));
				break;
			case "03d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_3));
				break;
			case "04d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_4));
				break;
			case "09d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_5));
				break;
			case "10d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_6));
				break;
			case "11d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_7));
				break;
			case "13d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_8));
				break;
			case "50d":
				icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_weather_9));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_apollo_weather);

		// The decor view covers the whole window, so the background fills the area behind the
		// layout.
		rootView = getWindow().getDecorView();
		// Default background used when there is no report or its code is not one of the nine
		// listed.
		rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.weather_backgound_1));
		weather = AppContext.getInstance().weatherInfo;
		locationText = (TextView) findViewById(R.id.location_title);
		currentWeatherIcon = (ImageView) findViewById(R.id.current_weather_image);
		currentWeatherText = (TextView) findViewById(R.id.current_weather_txt);
		currentTemp = (TextView) findViewById(R.id.current_weather_temp);
		firstDayText = (TextView) findViewById(R.id.firstday_txt);
		firstDayIcon = (ImageView) findViewById(R.id.firstday_img);
		firstDayTemp = (TextView) findViewById(R.id.firstday_temp);
		secondDayText = (TextView) findViewById(R.id.secondday_txt);
		secondDayIcon = (ImageView) findViewById(R.id.secondday_img);
		secondDayTemp = (TextView) findViewById(R.id.secondday_temp);
		thirdDayText = (TextView) findViewById(R.id.thirdday_txt);
		thirdDayIcon = (ImageView) findViewById(R.id.thirdday_img);
		thirdDayTemp = (TextView) findViewById(R.id.thirdday_temp);
		// Without a report, the text and icon views keep their layout defaults.
		if (weather != null) {
			currentCondition = weather.getCurrent();
			setBackgroundForWeather(rootView, currentCondition.getIcon());
			locationText.setText(weather.getLocation());
			// Current temperature, then the low~high range, both with the Celsius sign.
			currentWeatherText.setText(currentCondition.getTemp() + "℃");
			String tempRange = currentCondition.getLow()+"~"+currentCondition.getHigh()+"℃";
			currentTemp.setText(tempRange);
			setWeatherIcon(currentWeatherIcon, currentCondition.getIcon());
			// Indexes 0 to 2 are read without a check, so the report must hold at least three
			// forecasts or get throws IndexOutOfBoundsException; entry 0 is labelled with
			// tomorrow's weekday.
			forecasts = weather.getForecasts();
			firstDayText.setText(this.getWeekday(1));
			setWeatherIcon(firstDayIcon, forecasts.get(0).getIcon());
			firstDayTemp.setText(
				forecasts.get(0).getLow() + "/"
				+ forecasts.get(0).getHigh() + "℃"
			);
			secondDayText.setText(this.getWeekday(2));
			setWeatherIcon(secondDayIcon, forecasts.get(1).getIcon());
			secondDayTemp.setText(
				forecasts.get(1).getLow() + "/"
				+ forecasts.get(1).getHigh() + "℃"
			);
			thirdDayText.setText(this.getWeekday(3));
			setWeatherIcon(thirdDayIcon, forecasts.get(2).getIcon());
			thirdDayTemp.setText(
				forecasts.get(2).getLow() + "/"
				+ forecasts.get(2).getHigh() + "℃"
			);
		}
	}
}
