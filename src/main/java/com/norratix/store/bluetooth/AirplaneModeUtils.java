/*
 * Reads the global airplane-mode setting. Any non-zero value counts as on, and a missing setting
 * counts as off.
 */
package com.norratix.store.bluetooth;

import android.content.Context;
import android.provider.Settings;

public class AirplaneModeUtils {

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}
}
