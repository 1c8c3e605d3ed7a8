package com.norratix.store.bluetooth.v2;

/** Connection states; code is the state AppleConActivity is told (com.wearaday.iphone.state.change). */
public enum BleState {
	NoBluetooth(4), Disconnected(5), Scanning(6), Connecting(7), Preparing(8), Ready(9);

	public final int code;

	BleState(int code) {
		this.code = code;
	}
}
