/*
 * Scans for advertisements carrying one manufacturer id and connects to the first device not
 * already ruled out. It then looks for a required GATT service. Connecting moves the state to
 * Preparing and starts discovery. If discovery succeeds and finds the service, the state becomes
 * Ready. If discovery succeeds without it, the address is ruled out, and its disconnect starts a
 * fresh scan. Any other disconnect ends in Disconnected. Each state change goes to the owning
 * service through setState.
 */
package com.norratix.store.bluetooth.v2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** Finds the iPhone over Bluetooth LE, connects to it and discovers its notification service. */
public class BleManager {
	// iPhones advertise Apple's company id; ANCS is the Apple Notification Center Service
	static final int APPLE_COMPANY_ID = 0x004C;
	static final UUID ANCS_SERVICE = UUID.fromString("7905F431-B5CE-4E99-A40F-4B1E122D00D0");

	private final BLEServiceV2 service;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private BleState state = BleState.Disconnected;
	private BluetoothGatt gatt;
	// other devices with Apple's company id (headphones, watch, laptop): found without the notification service
	private final Set<String> notIphones = new HashSet<String>();

	private final ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			// Results that arrive after scanning has ended, or from a ruled-out address, are
			// dropped.
			if (state != BleState.Scanning || notIphones.contains(result.getDevice().getAddress())) {
				return;
			}
			// Stopping before the connect keeps a later result from starting a second connection.
			adapter.getBluetoothLeScanner().stopScan(this);
			setState(BleState.Connecting);
			// autoConnect is false, so this is a direct connection attempt.
			gatt = result.getDevice().connectGatt(service, false, gattCallback);
		}

		@Override
		public void onScanFailed(int errorCode) {
			setState(BleState.Disconnected);
		}
	};

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				setState(BleState.Preparing);
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// The handle is closed on every disconnect, and the field is cleared so close()
				// won't close it again.
				g.close();
				gatt = null;
				if (notIphones.contains(g.getDevice().getAddress())) {
					connect(); // not the iPhone: scan on for it
				} else {
					setState(BleState.Disconnected);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			// Ready only when discovery succeeded and the service is there.
			if (status == BluetoothGatt.GATT_SUCCESS && g.getService(ANCS_SERVICE) != null) {
				setState(BleState.Ready);
			} else {
				// Only a successful discovery without the service rules a device out. A failed
				// discovery just disconnects, which then ends in Disconnected rather than a new
				// scan.
				if (status == BluetoothGatt.GATT_SUCCESS) {
					notIphones.add(g.getDevice().getAddress());
				}
				g.disconnect();
			}
		}
	};

	BleManager(BLEServiceV2 service) {
		this.service = service;
	}

	public BleState getState() {
		return state;
	}

	void connect() {
		// Any scan or connection already running is dropped first, so connect can be called from
		// any state.
		close();
		if (adapter == null || !adapter.isEnabled()) {
			setState(BleState.NoBluetooth);
			return;
		}
		ScanFilter iphone = new ScanFilter.Builder()
				.setManufacturerData(APPLE_COMPANY_ID, new byte[0]).build();
		ScanSettings settings = new ScanSettings.Builder()
				.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
		adapter.getBluetoothLeScanner().startScan(Collections.singletonList(iphone), settings, scanCallback);
		// Scanning is the state onScanResult requires before it acts on a result.
		setState(BleState.Scanning);
	}

	void close() {
		// The scanner is stopped only while scanning with Bluetooth on; the state is left as it
		// was.
		if (state == BleState.Scanning && adapter.isEnabled()) {
			adapter.getBluetoothLeScanner().stopScan(scanCallback);
		}
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
	}

	private void setState(BleState state) {
		this.state = state;
		// The second argument is always -1.
		service.onStateChanged(state, -1);
	}
}
