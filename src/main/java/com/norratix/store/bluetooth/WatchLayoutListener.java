/*
 * Runs once the watch layout inflates and hands the inflated views to AppleConActivity. It then
 * checks, in order, for Android below Lollipop, no BLE feature, Bluetooth off and airplane mode,
 * and shows the first that holds. Only when none holds is the container made clickable and the
 * service either reused or started.
 */
package com.norratix.store.bluetooth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.AppContext;
import com.norratix.store.bluetooth.v2.BLEServiceV2;
import com.norratix.store.bluetooth.v2.BleState;

class WatchLayoutListener implements WatchViewStub.OnLayoutInflatedListener {
	final AppleConActivity activity;
	
	WatchLayoutListener(AppleConActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onLayoutInflated(WatchViewStub watchViewStub) {
        activity.containerView = activity.findViewById(R.id.view_container);
        activity.titleView =  (TextView) watchViewStub.findViewById(R.id.title);
        activity.contentView =  (TextView) watchViewStub.findViewById(R.id.content);

        // Each early branch writes its message directly and leaves the container without the
        // activity's click handler.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.titleView.setText(R.string.sorry);
        	activity.contentView.setText(R.string.nonsupport_device);
            activity.containerView.setBackgroundResource(R.drawable.update_system);
        } else if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
        	activity.titleView.setText(R.string.sorry);
        	activity.contentView.setText(R.string.nonsupport_ble);
            Log.d("BLE_wear", "not supported ble");
        } else if (!activity.bluetoothAdapter.isEnabled()) {
            activity.updateState(BleState.NoBluetooth.code);
        } else if (AirplaneModeUtils.isAirplaneModeOn(activity)) {
        	activity.titleView.setText(R.string.sorry);
        	activity.contentView.setText(R.string.close_airplane_mode);
        } else {
            activity.containerView.setOnClickListener(activity);

            if (activity.isServiceRunning()) {
				activity.bleManager = AppContext.getInstance().bleManager;
				// Ready is taken from either the shared manager or the service's static code; a
				// running service that is not ready leaves the views unchanged.
				if (activity.bleManager.getState() == BleState.Ready || BLEServiceV2.state == BleState.Ready.code) {
                    activity.updateState(BleState.Ready.code);
                }
            } else {
                // Shows the disconnected message right after starting the service.
                activity.startService(new Intent(activity, BLEServiceV2.class));
				activity.updateState(BleState.Disconnected.code);
            }
        }
    }
}
