/*
 * Wear screen that guides a BLE connection by mirroring the state of BLEServiceV2.
 * WatchLayoutListener fills in its views once the stub inflates and decides whether to start the
 * service; until then updateState does nothing. State changes arrive through a receiver registered
 * in onCreate and removed in onDestroy. A tap either finishes the screen or broadcasts a retry
 * request, depending on the service's static state.
 */
package com.norratix.store.bluetooth;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.bluetooth.v2.BLEServiceV2;
import com.norratix.store.bluetooth.v2.BleManager;
import com.norratix.store.bluetooth.v2.BleState;

public class AppleConActivity extends Activity implements View.OnClickListener {
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	BleManager bleManager;
	View containerView;
	TextView contentView;
	TextView titleView;
    boolean autoConnect = false;
	/**
	 * PIN to append to the next message; -1 means none.
	 */
	int pinCode = -1;
	IphoneStateReceiver stateReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apple_con);

        autoConnect = HealthSyncUtil.isIphoneState(this);

		((WatchViewStub) findViewById(R.id.watch_view_stub))
				.setOnLayoutInflatedListener(new WatchLayoutListener(this));

		Log.d("BLE_wear", "-=-=-=-=-=-=-=-= onCreate -=-=-=-=-=-=-=-=-=");

		stateReceiver = new IphoneStateReceiver(this);
		// High-priority filter for the state-change broadcast; the receiver is given this activity
		// when it is created.
		IntentFilter filter = new IntentFilter("com.wearaday.iphone.state.change");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(stateReceiver, filter);
	}


	final void updateState(int state) {
		// The three views are assigned only after the watch layout inflates, so earlier calls are
		// dropped.
		if (containerView == null || contentView == null || titleView == null) {
			return;
		}

		// Any code outside the cases keeps these defaults: the connect icon, the disconnected
		// title and the connect prompt.
		int icon = R.drawable.connect_iphone;
        String title = getString(R.string.help_title_disconnected);
        String content = getString(R.string.connect_prompt);

		contentView.setVisibility(View.VISIBLE);

		switch (state) {
			case 5: // 连接断开
				title = getString(R.string.help_title_disconnected);
                content = getString(R.string.help_disconnected);
				break;

			case 6: // 扫描中
				title = getString(R.string.help_title_scanning);
				content = getString(R.string.help_scanning);
				break;

			case 7: // 连接中
				title = getString(R.string.help_title_connecting);
				content = getString(R.string.help_connecting);
				break;

			case 8: { // 准备中
				title = getString(R.string.help_title_preparing);
				content = getString(R.string.help_preparing);
				break;
			}

			case 4: // 无蓝牙
				title = getString(R.string.help_title_no_bluetooth);
				content = getString(R.string.help_no_bluetooth);
				break;

			case 9: // 已就绪
				icon = R.drawable.ic_sucess;
				title = getString(R.string.help_title_ready);
				content = getString(R.string.help_ready);
				break;
		}

		// The PIN is shown once and then cleared, so the next update omits it unless it is set
		// again.
		if (pinCode != -1) {
			content += "PIN:" + pinCode;
			pinCode = -1;
		}

		contentView.setText(content);
		titleView.setText(title);
		containerView.setBackgroundResource(icon);
	}

	final boolean isServiceRunning() {
		boolean running = false;

		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Finds the service by class name among all running services.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (BLEServiceV2.class.getName().equals(service.service.getClassName())) {
				running = true;
				break;
			}
		}

		return running;
	}


	public void onLayoutReady() {
	}

	@Override
	public void onClick(View v) {
		// Preparing (8) ignores taps, ready (9) and no Bluetooth (4) close the screen, and any
		// other state broadcasts a connection retry.
		switch (BLEServiceV2.state) {
			case 8:
				break;

            case 9:
            case 4:
                finish();
                break;

			default:
				sendBroadcast(new Intent("com.wearaday.IA_TRY_CONNECTING"));
				break;
        }
    }



	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BLE_wear", "-=-=-=-=-=-=-=-= onDestroy -=-=-=-=-=-=-=-=-=");

		bluetoothAdapter = null;

        if(stateReceiver != null){
            unregisterReceiver(stateReceiver);
        }

        // The service is stopped on exit unless it has reached Ready.
        if(BLEServiceV2.state != BleState.Ready.code){
            stopService(new Intent(this, BLEServiceV2.class));
        }
	}
}
