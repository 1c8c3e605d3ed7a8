/*
 * On each broadcast, stores the intent's "key" extra (-1 when absent) in pinCode before
 * updateState runs, then passes "state", which defaults to Disconnected's code.
 */
package com.norratix.store.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norratix.store.bluetooth.v2.BleState;

class IphoneStateReceiver extends BroadcastReceiver {
	final AppleConActivity activity;

	IphoneStateReceiver(AppleConActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.pinCode = intent.getIntExtra("key", -1);
		activity.updateState(intent.getIntExtra("state", BleState.Disconnected.code));
	}
}
