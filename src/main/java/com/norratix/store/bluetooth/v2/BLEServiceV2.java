/*
 * A sticky service that owns the BleManager and publishes it through AppContext. It asks the
 * manager to connect on every start and on each try-connecting broadcast. onStateChanged records
 * each state in the static state field and broadcasts it with a key. It opens the success screen
 * on Ready, or the failure screen when an attempt that had reached Connecting or beyond falls back
 * to Disconnected.
 */
package com.norratix.store.bluetooth.v2;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norratix.store.AppContext;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.bluetooth.FailureActivity;
import com.norratix.store.bluetooth.SuccessActivity;

/** The iPhone connection: reports each BleState to AppleConActivity (com.wearaday.iphone.state.change). */
public class BLEServiceV2 extends Service {
	/**
	 * Static, so other code can read the last code without binding. onDestroy resets it to
	 * Disconnected.
	 */
	public static int state = BleState.Disconnected.code;

	BleManager bleManager;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other intent reaching this receiver carries the try-connecting action from the
			// filter.
			if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
				// the passkey of the bonding, shown as PIN
				onStateChanged(BleState.Preparing,
						intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, -1));
			} else {
				bleManager.connect();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		bleManager = new BleManager(this);
		// Published before the first connect, so other code can reach the same manager.
		AppContext.getInstance().bleManager = bleManager;

		IntentFilter filter = new IntentFilter("com.wearaday.IA_TRY_CONNECTING");
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		// Registered for the service's lifetime and unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		bleManager.connect();
		// START_STICKY has the system restart the service after it is killed, and this then
		// connects again.
		return START_STICKY;
	}

	void onStateChanged(BleState bleState, int key) {
		// The previous code is kept to decide whether a Disconnected ends an attempt.
		int was = state;
		state = bleState.code;
		HealthSyncUtil.broadcastStateChange(this, bleState.code, key);
		// ready, or a connection under way or ready lost or failed: the iPhone's state is kept and shown
		if (bleState == BleState.Ready || (bleState == BleState.Disconnected && was >= BleState.Connecting.code)) {
			// Connecting(7) to Disconnected gives 7 >= 7, so the failure screen opens. Scanning(6)
			// to Disconnected opens nothing.
			HealthSyncUtil.setIphoneState(this, bleState == BleState.Ready);
			// A service has no task of its own, so the screen needs FLAG_ACTIVITY_NEW_TASK.
			startActivity(new Intent(this, bleState == BleState.Ready ? SuccessActivity.class : FailureActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// After the manager is closed the static code goes back to Disconnected, so readers never
		// keep seeing Ready.
		bleManager.close();
		state = BleState.Disconnected.code;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused: the service is only started.
		return null;
	}
}
