/*
 * Static helpers for a watch app that keep settings in SharedPreferences, store step and
 * heart-rate rows through a content provider whose URI the caller passes in, and start or stop
 * launcher services according to a stored mode. Most settings live in a preferences file named
 * after the package; the launcher switch, the settings JSON and each of the four time-zone slots
 * use files of their own. Step rows are keyed by the start of a fixed-length period: syncSteps
 * picks the period and delegates to saveStepRecord or insertStepRecord, which derive per-period
 * counts from the newest stored row. Rows are written with issubmit 1, the getUnsubmitted methods
 * collect those rows as JSON, and markRecordSubmitted sets them to 2. Launcher modes 0, 1 and 2
 * select the list, grid and bubble services in every method that switches on the mode.
 */
package com.norratix.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.norratix.store.launcher.ApolloCalendarActivity;
import com.norratix.store.launcher.ApolloWeatherActivity;
import com.norratix.store.launcher.BubbleViewService;
import com.norratix.store.launcher.GridDrawerService;
import com.norratix.store.launcher.ListDrawerService;
import com.norratix.store.launcher.SettingService;
import com.norratix.store.model.CityInfo;
import com.norratix.store.model.HeartRateInfo;
import com.norratix.store.model.StepInfo;
import com.norratix.store.timezone.TimezoneActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthSyncUtil {

	private static final Rect scratchRect = new Rect();
	private static final Canvas scratchCanvas = new Canvas();
	private static int defaultCount = -1;
	private static int defaultIndex = -1;

	static {
		// PaintFlagsDrawFilter takes the flags to clear and then the flags to set, so drawing on
		// this canvas turns dithering off and bitmap filtering on.
		scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(
				Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
	}

	/**
	 * Reads the enable switch from the "launcher" preferences, which defaults to true, and starts
	 * the services for the stored mode when enabled or stops them otherwise.
	 */
	public static void applyLauncherMode(Context context) {
		toggleLauncherService(context, !isLauncherDisabled());
	}

	/**
	 * Does nothing for a null context; otherwise sends an untargeted broadcast carrying both ints
	 * as the "state" and "key" extras.
	 */
	public static void broadcastStateChange(Context context, int stateCode,
			int stateKey) {
		if (context == null)
			return;

		Intent intent = new Intent("com.wearaday.iphone.state.change");
		intent.putExtra("state", stateCode);
		intent.putExtra("key", stateKey);
		context.sendBroadcast(intent);
	}

	/**
	 * Maps the row the cursor currently points at, so the caller must position it first; only a
	 * null cursor yields null.
	 */
	public static HeartRateInfo cursorToHeartRecord(Cursor cursor) {
		if (cursor == null)
			return null;

		HeartRateInfo heartRateInfo = new HeartRateInfo();
		heartRateInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		heartRateInfo.setUserId(cursor.getString(cursor
				.getColumnIndex("userid")));
		heartRateInfo.setWearId(cursor.getString(cursor
				.getColumnIndex("wearid")));
		heartRateInfo.setSubmitted(cursor.getInt(cursor
				.getColumnIndex("issubmit")));
		heartRateInfo.setHeartDate(cursor.getLong(cursor
				.getColumnIndex("heartdate")));
		heartRateInfo.setHeartRate(cursor.getInt(cursor
				.getColumnIndex("heartrate")));
		return heartRateInfo;
	}

	/**
	 * Same mapping as the heart-rate version, for step rows, which carry two timestamps
	 * (standarddate for the period start, storedate for the write time) and both the running total
	 * and the per-period step.
	 */
	public static StepInfo cursorToStepRecord(Cursor cursor) {
		if (cursor == null)
			return null;

		StepInfo stepInfo = new StepInfo();
		stepInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		stepInfo.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
		stepInfo.setWearId(cursor.getString(cursor.getColumnIndex("wearid")));
		stepInfo.setSubmitted(cursor.getInt(cursor.getColumnIndex("issubmit")));
		stepInfo.setStandardDate(cursor.getLong(cursor
				.getColumnIndex("standarddate")));
		stepInfo.setStoreDate(cursor.getLong(cursor
				.getColumnIndex("storedate")));
		stepInfo.setStep(cursor.getInt(cursor.getColumnIndex("step")));
		stepInfo.setTotalStep(cursor.getInt(cursor.getColumnIndex("totalstep")));
		return stepInfo;
	}

	/**
	 * Copies face/<number>.png into the copy directory under the same base path, creating that
	 * directory first. A copy that already exists is left untouched, a missing source is skipped,
	 * and an IOException is printed and swallowed, so the caller cannot tell whether a copy
	 * happened.
	 */
	public static void copyFaceFile(String faceNumber) {
		String localPath = StoragePaths.getBasePath() + "file/";
		String copyPath = localPath + StoragePaths.faceCopyDir;
		File file = new File(copyPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		String sourcePath = localPath + "face/" + faceNumber + ".png";
		String targetFilePath = localPath + StoragePaths.faceCopyDir + faceNumber
				+ ".png";

		File sourceFile = new File(sourcePath);
		File targetFile = new File(targetFilePath);
		if (sourceFile.exists() && (!targetFile.exists())) {
			try {
				copyFile(sourceFile, targetFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Streams the file through a 5 KB buffer. FileOutputStream without an append flag creates or
	 * truncates the target. The flush before close makes sure the last partial buffer reaches the
	 * file.
	 */
	public static void copyFile(File from, File target) throws IOException {
		FileInputStream is = new FileInputStream(from);
		FileOutputStream os = new FileOutputStream(target);
		BufferedInputStream bi = new BufferedInputStream(is);
		BufferedOutputStream bo = new BufferedOutputStream(os);
		byte[] buffer = new byte[5 * 1024];

		int count = 0;
		while ((count = bi.read(buffer)) != -1) {
			bo.write(buffer, 0, count);
		}
		bo.flush();
		bi.close();
		bo.close();
		os.close();
		is.close();
	}

	/**
	 * Deletes every row whose wearid matches, not only the first.
	 */
	public static void deleteByWearId(Context context, String wearId,
			String contentUri) {
		context.getContentResolver().delete(Uri.parse(contentUri), "wearid=?",
				new String[] { wearId });
	}

	/**
	 * Returns the count column of the first row with this title, or 0 when no row matches or the
	 * query yields no cursor.
	 */
	public static int getCountByTitle(Context context, String title,
			String contentUri) {
		int count = 0;

		Cursor historyCursor = context.getContentResolver().query(
				Uri.parse(contentUri), null, "title=?", new String[] { title },
				null);
		if (historyCursor != null && historyCursor.moveToFirst()) {
			count = historyCursor.getInt(historyCursor.getColumnIndex("count"));
		}
		if (historyCursor != null) {
			historyCursor.close();
		}

		return count;
	}

	/**
	 * Same lookup as getCountByTitle but keyed by wearid; 0 when nothing matches.
	 */
	public static int getCountByWearId(Context context, String wearId,
			String contentUri) {

		int count = 0;
		Cursor healthCursor = context.getContentResolver().query(
				Uri.parse(contentUri), null, "wearid=?",
				new String[] { wearId }, null);
		if (healthCursor != null && healthCursor.moveToFirst()) {
			count = healthCursor.getInt(healthCursor.getColumnIndex("count"));
		}
		if (healthCursor != null) {
			healthCursor.close();
		}
		return count;
	}

	/**
	 * Reads slot one from its own preferences file. Each field falls back to a fixed Asia/Shanghai
	 * city, and timezoneId falls back to whatever id was just read. The other three slot getters
	 * differ only in file name and default city.
	 */
	public static CityInfo getFirstTimezone() {
		CityInfo cityInfo = new CityInfo();
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneFirst", Context.MODE_PRIVATE);
		cityInfo.setId(preferences.getString("id", "Asia/Shanghai"));
		cityInfo.setName(preferences.getString("name", "北京"));
		cityInfo.setCode(preferences.getString("code", "BEJ"));
		cityInfo.setTimezoneId(preferences.getString("timezoneId", cityInfo.getId()));
		return cityInfo;
	}

	public static CityInfo getFourthTimezone() {
		CityInfo cityInfo = new CityInfo();
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneFourth", Context.MODE_PRIVATE);
		cityInfo.setId(preferences.getString("id", "Australia/Sydney"));
		cityInfo.setName(preferences.getString("name", "悉尼"));
		cityInfo.setCode(preferences.getString("code", "SYD"));
		cityInfo.setTimezoneId(preferences.getString("timezoneId", cityInfo.getId()));
		return cityInfo;
	}

	/**
	 * Collects the packages of activities declaring the home-background category. A fixed package
	 * is always placed first, and duplicates are not removed, so a package can appear twice.
	 */
	public static ArrayList getHomeBackgroundPackages(Context context) {
		PackageManager pm = context.getPackageManager();
		ArrayList pkgs = new ArrayList();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory("com.google.android.clockwork.home.category.HOME_BACKGROUND");
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 32);
		pkgs.add("com.google.android.wearable.app");
		for (int i = 0; i < infos.size(); ++i) {
			ResolveInfo info = infos.get(i);
			if (info.activityInfo.packageName != null) {
				pkgs.add(info.activityInfo.packageName);
			}
		}
		return pkgs;
	}

	/**
	 * The per-app integer settings from here on are read from the package-named preferences file,
	 * and the second getInt argument is the value returned when the key was never written.
	 */
	public static int getHealthRateState(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("health_rate_state", 0);
	}

	public static int getHealthState(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("health_state", 0);
	}

	public static void setHeartRateRecordTime(Context context,
			int heartRateRecordTime) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("heart_rate_record_time", heartRateRecordTime);
		editor.commit();
	}

	public static int getHealthStepState(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("health_step_state", 0);
	}

	public static void setHealthState(Context context, int state) {
		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("health_state", state);
		editor.commit();
	}

	/**
	 * Adds one step row for the period starting at timeStandard and never overwrites: if a row for
	 * that period already exists it returns at once. The stored step is derived from the newest
	 * row, not from the step argument, except in the window just after midnight.
	 */
	public static void insertStepRecord(Context context, int totalStep, int step,
			long storeTime, long timeStandard, String contentUri) {
		long midNightTime = getMidnightTime(timeStandard);
		// The stop offset is in minutes (default 10), so with the default this window is 600000
		// ms.
		int offset =  getHealthStoreStopOffset(context) * 60 * 1000;

		
		if (totalStep < 0) {
			totalStep = 0;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		ContentResolver resolver = context.getContentResolver();
		Cursor healthCursor = resolver.query(Uri.parse(contentUri), null,
				"standarddate=?", new String[] { String.valueOf(timeStandard) },
				null);
		// The early return keeps at most one row per standarddate through this path;
		// saveStepRecord is the path that updates an existing period.
		if (healthCursor != null) {
			if (healthCursor.moveToFirst()) {
				healthCursor.close();
				return;
			} else {
				healthCursor.close();
			}
		}

		// Rows are sorted ascending by standarddate, so moveToLast lands on the newest period.
		healthCursor = resolver.query(Uri.parse(contentUri), null, null, null,"standarddate");
		int lastTotalStep = 0;
		int lastStep = 0;
		if (healthCursor != null && healthCursor.moveToLast()) {
			lastTotalStep = healthCursor.getInt(healthCursor
					.getColumnIndex("totalstep"));
			lastStep = healthCursor.getInt(healthCursor
					.getColumnIndex("step"));
			
			if (lastTotalStep != totalStep) {
				// The change in the running total is added to the newest row's step. Example:
				// newest row total 1200, step 300; a new total of 1250 gives step 350. An equal
				// total keeps step 300.
				lastStep = lastStep + (totalStep - lastTotalStep);
			}
		}else{
			lastStep = 0;
		}
		if (healthCursor != null) {
			healthCursor.close();
		}

		// the first records after midnight start counting from the given step
		if (timeStandard >= midNightTime
				&& timeStandard < midNightTime + offset) {
			// Example with the default 10-minute offset: a period starting at 00:05 gets step 0
			// and a total equal to the step argument, whatever the previous day's rows hold.
			lastStep = 0;
			totalStep = step;
		}
		// A total below the newest row's total can drive the step negative. For example, newest
		// 1200/300 and a new total of 100 give -800, which is stored as 0.
		if(lastStep < 0){
			lastStep = 0;
		}
		
		ContentValues values = new ContentValues();
		values.put("totalstep", totalStep);
		values.put("step", lastStep);
		values.put("storedate", storeTime);
		values.put("standarddate", timeStandard);
		// 1 marks the row as pending upload; markRecordSubmitted later sets it to 2.
		values.put("issubmit", 1);
		resolver.insert(Uri.parse(contentUri), values);

		Logger.e("mySensorService step insert " + "step:" + lastStep
				+ "standardTime:" + timeStandard + "--time:"
				+ dateFormat.format(timeStandard) + "totalStep:" + totalStep,
				"EXAMPLECO");
	}

	/**
	 * Builds a JSON array from every row still marked issubmit 1, in provider order. It returns
	 * null rather than an empty array when the cursor is null or has no rows, so callers must
	 * null-check.
	 */
	public static JSONArray getUnsubmittedHeartRates(Context context,
			String contentUri) {
		JSONArray heartRates = new JSONArray();

		Cursor healthCursor = context.getContentResolver().query(
				Uri.parse(contentUri), null, "issubmit=?",
				new String[] { "1" }, null);

		if (healthCursor != null && healthCursor.moveToFirst()) {
			Logger.e("mySensorService step get data healthCursor is not null",
					"EXAMPLECO");
			do {
				HeartRateInfo record = cursorToHeartRecord(healthCursor);
				JSONObject jsonObject = HeartRateInfo.toJson(record);
				heartRates.put(jsonObject);
			} while (healthCursor.moveToNext());

			healthCursor.close();
			// The array is non-empty at this point; the check also rejects an array whose first
			// element is null.
			if (heartRates != null && !heartRates.isNull(0)) {
				return heartRates;
			}
		}
		Logger.e("mySensorService step get data healthCursor is null", "EXAMPLECO");
		if (healthCursor != null) {
			healthCursor.close();
		}

		// The cursor is closed on every path: inside the loop branch, or here when it was empty.
		return null;
	}

	/**
	 * Subtracts the hour, minute and second fields in the default time zone. Example: 14:25:30.250
	 * becomes 00:00:00.250 of the same day, because the millisecond field is not subtracted.
	 */
	public static long getMidnightTime(long currentTime) {
		long midNightTime = 0L;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		midNightTime = currentTime
				- calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
				- calendar.get(Calendar.MINUTE) * 60 * 1000
				- calendar.get(Calendar.SECOND) * 1000;

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy.MM.dd HH:mm:ss");

		Logger.e("mySensorService step midNightTime:"
				+ dateFormat.format(midNightTime), "EXAMPLECO");
		return midNightTime;
	}

	public static int getHeartRateOffset(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("heart_rate_offset", 60);
	}
	
	/**
	 * The period length in minutes, default 10. It defines the step periods in syncSteps and the
	 * post-midnight window in insertStepRecord. syncSteps divides by it with %, so it must be
	 * nonzero.
	 */
	public static int getHealthStoreStopOffset(Context context){
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("health_store_stop_offset", 10);
	}

	/**
	 * Step counterpart of getUnsubmittedHeartRates, with the same null-instead-of-empty contract.
	 */
	public static JSONArray getUnsubmittedSteps(Context context,
			String contentUri) {
		JSONArray steps = new JSONArray();

		Cursor healthCursor = context.getContentResolver().query(
				Uri.parse(contentUri), null, "issubmit=?",
				new String[] { "1" }, null);

		if (healthCursor != null && healthCursor.moveToFirst()) {
			Logger.e("mySensorService step get data healthCursor is not null",
					"EXAMPLECO");
			do {
				StepInfo record = cursorToStepRecord(healthCursor);
				JSONObject jsonObject = StepInfo.toJson(record);
				steps.put(jsonObject);
			} while (healthCursor.moveToNext());

			healthCursor.close();
			if (steps != null && !steps.isNull(0)) {
				return steps;
			}
		}
		Logger.e("mySensorService step get data healthCursor is null",
				"EXAMPLECO");
		if (healthCursor != null) {
			healthCursor.close();
		}
		return null;
	}

	public static int getHeartRateRecordTime(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("heart_rate_record_time", 15);
	}

	/**
	 * Readings of zero or below are dropped. A stored reading is stamped with the current time and
	 * marked pending upload.
	 */
	public static void insertHeartRate(Context context, int heartRate,
			String contentUri) {
		if (heartRate <= 0) {
			return;
		}

		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();

		values.put("heartdate", System.currentTimeMillis());
		values.put("heartrate", heartRate);
		values.put("issubmit", 1);
		resolver.insert(Uri.parse(contentUri), values);
	}

	public static boolean isIphoneState(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getBoolean("iphone_state", false);
	}

	/**
	 * Returns true only after setLauncherEnabled(false) has been stored, because a missing key
	 * counts as enabled.
	 */
	public static boolean isLauncherDisabled() {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("launcher", Context.MODE_PRIVATE);
		return !preferences.getBoolean("enable", true);
	}

	public static boolean isScreenOnMode(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getBoolean("screen_on_mode", true);
	}

	public static CityInfo getSecondTimezone() {
		CityInfo cityInfo = new CityInfo();
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneSecond", Context.MODE_PRIVATE);
		cityInfo.setId(preferences.getString("id", "America/New_York"));
		cityInfo.setName(preferences.getString("name", "纽约"));
		cityInfo.setCode(preferences.getString("code", "NYC"));
		cityInfo.setTimezoneId(preferences.getString("timezoneId", cityInfo.getId()));
		return cityInfo;
	}

	/**
	 * Queries a fixed provider URI instead of a passed one, sorted ascending by heartdate, and
	 * returns the newest reading, or 0 when there are none.
	 */
	public static int getLatestHeartRate(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://cn.norratix.wearaday.wear.provider/wear_health_heart_rate"),
				null, null, null, "heartdate");
		int currentHeartRate = 0;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				currentHeartRate = cursor
						.getInt(cursor
								.getColumnIndex("heartrate"));
			}
			cursor.close();
		}
		return currentHeartRate;
	}

	/**
	 * Returns the step column of the newest period, not its running total; 0 when the table is
	 * empty or the query yields no cursor.
	 */
	public static int getLatestStep(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://cn.norratix.wearaday.wear.provider/wear_health_step"), null,
				null, null, "standarddate");
		int currentStep = 0;
		if (cursor != null) {
			if (cursor.moveToLast()) {
				currentStep = cursor.getInt(cursor
						.getColumnIndex("step"));
			}
			cursor.close();
		}
		return currentStep;
	}

	/**
	 * An empty string means no settings JSON has been saved.
	 */
	public static String getSettingJson() {
		return AppContext.getInstance()
				.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("json", "");
	}

	public static CityInfo getThirdTimezone() {
		CityInfo cityInfo = new CityInfo();
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneThird", Context.MODE_PRIVATE);
		cityInfo.setId(preferences.getString("id", "Europe/London"));
		cityInfo.setName(preferences.getString("name", "伦敦"));
		cityInfo.setCode(preferences.getString("code", "LON"));
		cityInfo.setTimezoneId(preferences.getString("timezoneId", cityInfo.getId()));
		return cityInfo;
	}

	/**
	 * Updates the period row for timeStandard in place when one exists. Otherwise it inserts a new
	 * row, passing totalStep twice, so the step argument is not used on that path and
	 * insertStepRecord recomputes the step from the newest row.
	 */
	public static void saveStepRecord(Context context, int totalStep, long step,
			long storeTime, long timeStandard, String contentUri) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		
		if (step < 0) {
			step = 0;
		}
		
		if (totalStep < 0) {
			totalStep = 0;
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor healthCursor = resolver.query(Uri.parse(contentUri), null,
				"standarddate=?", new String[] { String.valueOf(timeStandard) },
				null);
		if (healthCursor != null && healthCursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("totalstep", totalStep);
			values.put("step", step);
			values.put("storedate", storeTime);
			// Resetting issubmit to 1 puts an already uploaded period back into the pending set,
			// so the changed numbers are sent again.
			values.put("issubmit", 1);
			resolver.update(Uri.parse(contentUri), values, "standarddate=?",
					new String[] { String.valueOf(timeStandard) });

			Logger.e("mySensorService step update " + "step:" + step
					+ "standardTime:" + timeStandard + "time:"
					+ dateFormat.format(timeStandard) + "totalStep:" + totalStep,
					"EXAMPLECO");
		} else {
			insertStepRecord(context, totalStep, totalStep, storeTime, timeStandard,contentUri);
		}

		// The existence cursor stays open across the update or insert and is closed only here.
		if (healthCursor != null) {
			healthCursor.close();
		}
	}

	/**
	 * 0, 1 and 2 select the list, grid and bubble services in toggleLauncherService and
	 * stopLauncherService.
	 */
	public static int getLauncherMode(Context context) {
		return context
				.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("launcher_mode", 0);
	}

	public static int getLauncherShowMode(Context context) {
		return context
				.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("launcher_show_mode",
						0);
	}

	public static int getScreenTimeout(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("screen_timeout", 10);
	}

	/**
	 * Setting issubmit to 2 removes the row from what the getUnsubmitted methods return; only the
	 * row with this _id changes.
	 */
	public static void markRecordSubmitted(Context context, int id,
			String contentUri) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("issubmit", 2);
		resolver.update(Uri.parse(contentUri), values, "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity; the recents
	 * flag keeps the screen out of the recent-apps list. The other open methods use the same
	 * flags.
	 */
	public static void openCalendarActivity(Context context) {
		Intent intent = new Intent(context, ApolloCalendarActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openHeartRateFitness(Context context) {
		Intent intent = new Intent("vnd.google.fitness.VIEW")
				.setType("vnd.google.fitness.data_type/com.google.heart_rate.bpm");
		// Starting only when an activity resolves avoids ActivityNotFoundException on devices
		// without a handler; otherwise the call silently does nothing.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void openStepFitness(Context context) {
		Intent intent = new Intent("vnd.google.fitness.VIEW")
				.setType("vnd.google.fitness.data_type/com.google.step_count.cumulative");
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * The index extra goes to TimezoneActivity unchanged; this method does no range check.
	 */
	public static void openTimezoneActivity(Context context, int index) {
		Intent intent = new Intent(context, TimezoneActivity.class);
		intent.putExtra("index", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openWeatherActivity(Context context) {
		Intent intent = new Intent(context, ApolloWeatherActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Counts uses of a title per uuid. A new title starts at count 1. For a known title, a
	 * matching uuid adds one, and a different uuid is stored and the count restarts at 1. Example:
	 * stored count 4 with uuid A; a call with A stores 5, then a call with B stores uuid B and
	 * count 1.
	 */
	public static void recordTitleUsage(Context context, String title,
			String uuid, String contentUri) {
		if (context == null) {
			return;
		}
		
		if (!hasTitleRecord(context, title, contentUri)) {
			ContentValues values = new ContentValues();
			values.put("count", 1);
			values.put("title", title);
			values.put("uuid", uuid);
			context.getContentResolver().insert(Uri.parse(contentUri), values);
		} else {
			int count = 1;
			// checkAndUpdateUuid must run before the count is read, since on a mismatch it
			// rewrites the uuid and the count must then be reset rather than incremented.
			if (checkAndUpdateUuid(context, title, uuid, contentUri)) {
				count = getCountByTitle(context, title, contentUri) + 1;
			}
			updateCountByTitle(context, title, count,contentUri);
		}
	}

	/**
	 * Writes the same four keys as the slot setters, but to the "timezoneDef" file.
	 */
	public static void saveDefaultTimezone(CityInfo cityInfo) {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneDef", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", cityInfo.getId());
		editor.putString("name", cityInfo.getName());
		editor.putString("code", cityInfo.getCode());
		editor.putString("timezoneId", cityInfo.getTimeZoneId());
		editor.commit();
	}

	/**
	 * The slot setters write with commit, which is synchronous, so a following get on the same
	 * slot sees the new values.
	 */
	public static void saveFirstTimezone(CityInfo cityInfo) {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneFirst", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", cityInfo.getId());
		editor.putString("name", cityInfo.getName());
		editor.putString("code", cityInfo.getCode());
		editor.putString("timezoneId", cityInfo.getTimeZoneId());
		editor.commit();
	}

	public static void saveFourthTimezone(CityInfo cityInfo) {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneFourth", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", cityInfo.getId());
		editor.putString("name", cityInfo.getName());
		editor.putString("code", cityInfo.getCode());
		editor.putString("timezoneId", cityInfo.getTimeZoneId());
		editor.commit();
	}

	public static void saveSecondTimezone(CityInfo cityInfo) {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneSecond", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", cityInfo.getId());
		editor.putString("name", cityInfo.getName());
		editor.putString("code", cityInfo.getCode());
		editor.putString("timezoneId", cityInfo.getTimeZoneId());
		editor.commit();
	}

	public static void saveSettingJson(String json) {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("json", json);
		editor.commit();
	}

	public static void saveThirdTimezone(CityInfo cityInfo) {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("timezoneThird", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", cityInfo.getId());
		editor.putString("name", cityInfo.getName());
		editor.putString("code", cityInfo.getCode());
		editor.putString("timezoneId", cityInfo.getTimeZoneId());
		editor.commit();
	}

	/**
	 * Sends nothing while the client is disconnected, with no error to the caller. The
	 * current-time entry makes every request differ in content even when the value repeats.
	 */
	public static void sendWearData(GoogleApiClient apiClient,
			String path, String key, String value) {

		if (apiClient.isConnected()) {
			PutDataMapRequest dataMapRequest = PutDataMapRequest.create(path);
			dataMapRequest.getDataMap().putString(key, value);
			dataMapRequest.getDataMap().putLong("time", System.currentTimeMillis());
			PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
			Wearable.DataApi.putDataItem(apiClient, putDataRequest).setResultCallback(new LogSendCallback());
		}
	}

	/**
	 * The nested map is stored under key, replacing the string put under the same key just before
	 * it, so the item ends up holding only the map.
	 */
	public static void sendWearDataMap(GoogleApiClient apiClient,
			String path, String key, String dataMapKey, String value) {
		if (apiClient.isConnected()) {
			PutDataMapRequest dataMapRequest = PutDataMapRequest.create(path);
			dataMapRequest.getDataMap().putString(key, value);
			DataMap dataMap = new DataMap();
			dataMap.putString(dataMapKey, value);
			dataMapRequest.getDataMap().putDataMap(key, dataMap);
			PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();
			Wearable.DataApi.putDataItem(apiClient, putDataRequest).setResultCallback(new NoopSendCallback());
		}
	}

	public static void setHealthRateState(Context context, int rateState) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("health_rate_state", rateState);
		editor.commit();
	}

	public static void setHealthStepState(Context context, int stepState) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("health_step_state", stepState);
		editor.commit();
	}

	public static void setHeartRateOffset(Context context, int rateOffset) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("heart_rate_offset", rateOffset);
		editor.commit();
	}
	
	/**
	 * Must stay nonzero, because syncSteps uses this value as a divisor.
	 */
	public static void setHealthStoreStopOffset(Context context,int offset){
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("health_store_stop_offset", offset);
		editor.commit();
	}

	public static void setIphoneState(Context context, boolean iphoneState) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("iphone_state", iphoneState);
		editor.commit();
	}

	public static void setLauncherEnabled(boolean enabled) {
		SharedPreferences preferences = AppContext.getInstance()
				.getSharedPreferences("launcher", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("enable", enabled);
		editor.commit();
	}

	public static void setLauncherMode(Context context, int mode) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("launcher_mode", mode);
		editor.commit();
	}

	public static void setLauncherShowMode(Context context, int showMode) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("launcher_show_mode", showMode);
		editor.commit();
	}

	public static void setScreenOnMode(Context context, boolean screenMode) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("screen_on_mode", screenMode);
		editor.commit();
	}

	public static void setScreenTimeout(Context context, int screenTimeout) {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("screen_timeout", screenTimeout);
		editor.commit();
	}

	/**
	 * Stops the drawer service for the given mode, then stops SettingService regardless of mode;
	 * an unrecognized mode stops SettingService alone.
	 */
	public static void stopLauncherService(Context context, int mode) {
		if (mode == 2) {
			context.stopService(new Intent(context,
					BubbleViewService.class));
		} else if (mode == 1) {
			context.stopService(new Intent(context,
					GridDrawerService.class));
		} else if (mode == 0) {
			context.stopService(new Intent(context,
					ListDrawerService.class));
		}

		context.stopService(new Intent(context, SettingService.class));
	}

	/**
	 * Stops the old mode's services before storing the new mode, because stopLauncherService picks
	 * its target from the mode passed in. It then stops the new mode's service so that
	 * applyLauncherMode starts it afresh, and applyLauncherMode starts nothing if the launcher is
	 * disabled.
	 */
	public static void switchLauncherMode(Context context, int mode) {
		int currentMode = getLauncherMode(context);
		if (mode == currentMode) {
			return;
		}
		
		stopLauncherService(context, currentMode);
		setLauncherMode(context, mode);
		
		if (mode == 2) {
			context.stopService(new Intent(context, BubbleViewService.class));
		} else if (mode == 1) {
			context.stopService(new Intent(context, GridDrawerService.class));
		} else if (mode == 0) {
			context.stopService(new Intent(context, ListDrawerService.class));
		}

		applyLauncherMode(context);
	}

	/**
	 * The show mode does not pick a service, so the current mode's service is stopped and
	 * restarted for it to pick up the new setting.
	 */
	public static void switchLauncherShowMode(Context context,
			int launcherShowMode) {
		if (launcherShowMode == getLauncherShowMode(context)) {
			return;
		}

		stopLauncherService(context, getLauncherMode(context));
		setLauncherShowMode(context, launcherShowMode);

		applyLauncherMode(context);
	}

	/**
	 * Synchronized on the class so that two concurrent syncs cannot both read the same newest row
	 * and insert overlapping periods. The current time is placed in a period of
	 * getHealthStoreStopOffset minutes. The newest row is then updated, earlier periods rewritten,
	 * or new rows inserted, with gaps filled.
	 */
	public static synchronized void syncSteps(Context context, int stepCount,
			String contentUri) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		long currentTime = System.currentTimeMillis();
		int offsetMinutes = getHealthStoreStopOffset(context);
		long periodTime = offsetMinutes * 60 * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		// align the current time down to the start of its storage period
        int minutesIntoPeriod = calendar.get(Calendar.MINUTE) % offsetMinutes;
		// Example with a 10-minute offset: 14:37:25.400 gives 7 minutes into the period, so
		// periodStart is 14:30:00.000. Alignment uses minutes within the hour, so an offset that
		// does not divide 60 restarts its periods each hour.
		long periodStart = currentTime - minutesIntoPeriod*60*1000
				- calendar.get(Calendar.SECOND) * 1000
				- calendar.get(Calendar.MILLISECOND);
		Cursor healthCursor = context.getContentResolver()
				.query(Uri.parse(contentUri), null, null, null,
						"standarddate");
		long lastTimeStandard = 0L;
		int lastTotalStep = 0;
		int lastStep = 0;

		if (healthCursor != null && healthCursor.moveToLast()) {
			lastTimeStandard = healthCursor.getLong(healthCursor
					.getColumnIndex("standarddate"));
			lastTotalStep = healthCursor.getInt(healthCursor
					.getColumnIndex("totalstep"));
			lastStep = healthCursor.getInt(healthCursor
					.getColumnIndex("step"));

			// Example: newest row total 1200 and step 300 with stepCount 1250 give 350; this value
			// is passed only to saveStepRecord.
			lastStep = lastStep + (stepCount - lastTotalStep);
			// Current time still inside the newest row's period, for example newest 14:30 and now
			// 14:37: that row is updated in place.
			if (currentTime >= lastTimeStandard && currentTime <= lastTimeStandard+periodTime) {
				saveStepRecord(context, stepCount, lastStep, currentTime,
						lastTimeStandard, contentUri);
			} else if (periodStart < lastTimeStandard) {
				saveStepRecord(context, stepCount, lastStep, currentTime,
						periodStart, contentUri);

				long time = periodStart + periodTime;
				while (time <= lastTimeStandard) {
					saveStepRecord(context, stepCount, lastStep, currentTime,
							time, contentUri);
					time += periodTime;
				}
			} else {
				// The newest row is exactly one period back, so only the current period is
				// inserted.
				if (periodStart - lastTimeStandard <= periodTime) {
					insertStepRecord(context, stepCount, stepCount, currentTime,
							periodStart, contentUri);
				} else {
					// fill the skipped periods between the last record and now
					long time = lastTimeStandard + periodTime;
					// Example: newest row 14:00, period 10 minutes, periodStart 14:30: rows are
					// inserted for 14:10 and 14:20, then for 14:30 below. The filler rows carry
					// lastTotalStep, so insertStepRecord copies the newest step forward unchanged.
					while (time <= periodStart - periodTime) {
						insertStepRecord(context, lastTotalStep, stepCount,
								currentTime, time, contentUri);
						time += periodTime;
					}

					insertStepRecord(context, stepCount, stepCount, currentTime,
							periodStart, contentUri);
				}
			}
		} else {
			// An empty table gets its first row at the current period; insertStepRecord finds no
			// previous row and stores step 0.
			insertStepRecord(context, stepCount, 0, currentTime, periodStart,
					contentUri);
		}

		if (healthCursor != null) {
			healthCursor.close();
		}
	}

	/**
	 * Updates every row with this title.
	 */
	public static void updateCountByTitle(Context context, String title,
			int count, String contentUri) {
		
		ContentValues values = new ContentValues();
		values.put("count", count);
		context.getContentResolver().update(Uri.parse(contentUri), values,
				"title=?", new String[] { title });
	}

	public static void updateWearIdByTitle(Context context, String title,
			String contentUri, int wearId) {

		ContentValues values = new ContentValues();
		values.put("wearid", wearId);
		context.getContentResolver().update(Uri.parse(contentUri), values,
				"title=?", new String[] { title });
	}

	/**
	 * Returns true only when a row with this title exists and its uuid equals the given one;
	 * TextUtils.equals treats two nulls as equal. On a mismatch the new uuid is written to all
	 * rows with the title and false is returned, and false is also returned when no row exists.
	 */
	public static boolean checkAndUpdateUuid(Context context, String title,
			String uuid, String contentUri) {

		String localUuid = null;
		boolean result = false;
		
		Cursor healthCursor = context.getContentResolver().query(
				Uri.parse(contentUri), null, "title=?",
				new String[] { title }, null);
		
		if (healthCursor != null && healthCursor.moveToFirst()) {
			localUuid = healthCursor.getString(healthCursor
					.getColumnIndex("uuid"));
			
			if (TextUtils.equals(localUuid, uuid)) {
				result = true;
			} else {
				ContentValues values = new ContentValues();
				values.put("uuid", uuid);
				context.getContentResolver().update(Uri.parse(contentUri),
						values, "title=?", new String[] { title });
				result = false;
			}
		}
		if (healthCursor != null) {
			healthCursor.close();
		}
		return result;
	}

	public static boolean hasTitleRecord(Context context, String title,String contentUri) {
		boolean result = false;
		Cursor historyCursor = context.getContentResolver().query(
				Uri.parse(contentUri), null, "title=?", new String[] { title },
				null);
		// getCount is used instead of moveToFirst, so any number of matching rows above zero
		// counts as present.
		if (historyCursor != null && historyCursor.getCount() > 0) {
			result = true;
		}
		if (historyCursor != null) {
			historyCursor.close();
		}
		return result;
	}

	/**
	 * A null context is ignored. Enabling starts the mode's drawer service with dragEnable set,
	 * plus the step-bubble and battery-listener services. Disabling goes through
	 * stopLauncherService, which stops the drawer and SettingService but not the other two
	 * services started here.
	 */
	public static void toggleLauncherService(Context context, boolean enable) {
		if (context == null) {
			return;
		}

		int launcherMode = getLauncherMode(context);
		Intent intent = null;
		if (launcherMode == 2) {
			intent = new Intent(context, BubbleViewService.class);
		} else if (launcherMode == 1) {
			intent = new Intent(context, GridDrawerService.class);
		} else if (launcherMode == 0) {
			intent = new Intent(context, ListDrawerService.class);
		}

		if (enable) {
			intent.putExtra("dragEnable", enable);
			context.startService(intent);
			context.startService(new Intent(context, StepBubbleService.class));
			context.startService(new Intent(context, BatteryListenerService.class));
			return;
		}

		stopLauncherService(context, launcherMode);
	}

}
