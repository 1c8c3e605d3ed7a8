package com.norratix.store.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.AppContext;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.bluetooth.v2.BLEServiceV2;
import com.norratix.store.bluetooth.v2.BleState;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class AppleConActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

  @Before public void setUp() {
    // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions; without them scanning and
    // connecting are refused.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    shadowOf(adapter).setEnabled(true);
  }

  private AppleConActivity start() {
    return Robolectric.buildActivity(AppleConActivity.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
  }

  /** The host's part: creates and starts the service the screen asked for. */
  private void runService() {
    Intent intent = shadowOf(app).getNextStartedService();
    assertEquals(BLEServiceV2.class.getName(), intent.getComponent().getClassName());
    Robolectric.buildService(BLEServiceV2.class, intent).create().startCommand(0, 1);
    idle();
  }

  private ShadowBluetoothLeScanner scanner() {
    return shadowOf(adapter.getBluetoothLeScanner());
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test public void bluetoothOffSaysSo() {
    shadowOf(adapter).setEnabled(false);
    AppleConActivity activity = start();
    assertEquals(activity.getString(R.string.help_title_no_bluetooth), text(activity, R.id.title));
    // With Bluetooth off the screen starts no service.
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test public void airplaneModeSaysSo() {
    Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
    AppleConActivity activity = start();
    assertEquals(activity.getString(R.string.close_airplane_mode), text(activity, R.id.content));
  }

  /** A device at address shows up, advertising Apple's company id as an iPhone does. */
  private BluetoothDevice iphoneFound(String address) {
    BluetoothDevice iphone = adapter.getRemoteDevice(address);
    // One manufacturer-data record (type 0xFF) whose first two data bytes are the company id, low
    // byte first.
    ScanRecord record = ScanRecord.parseFromBytes(new byte[] { 5, (byte) 0xFF, 0x4C, 0, 0x10, 5 });
    for (ScanCallback callback : scanner().getScanCallbacks()) {
      // Every registered callback gets the result, as the system would with several scans open.
      callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(iphone, record, -50, 0));
    }
    idle();
    return iphone;
  }

  /** The screen the service opened last, in a task of its own. */
  private void assertOpened(Class<?> screen) {
    // Taken from the queue of started activities.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    // Exactly one screen was opened.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test public void followsTheServiceFromScanToReady() {
    AppleConActivity activity = start();
    runService();
    assertEquals(activity.getString(R.string.help_title_scanning), text(activity, R.id.title));

    BluetoothDevice iphone = iphoneFound("00:11:22:33:44:55");
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(activity.getString(R.string.help_title_connecting), text(activity, R.id.title));

    // bonding: the system's passkey is shown as PIN
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
        .putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 123456));
    idle();
    assertEquals(activity.getString(R.string.help_preparing) + "PIN:123456", text(activity, R.id.content));

    // The service opened a GATT connection to the device it found; index 0 is the first.
    BluetoothGatt gatt = shadowOf(iphone).getBluetoothGatts().get(0);
    // With this service in discovery the device counts as the iPhone; the headphones test shows a
    // device without it is dropped.
    shadowOf(gatt).addDiscoverableService(new BluetoothGattService(
        UUID.fromString("7905F431-B5CE-4E99-A40F-4B1E122D00D0"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
    shadowOf(gatt).notifyConnection(iphone.getAddress());
    idle();
    assertEquals(activity.getString(R.string.help_title_ready), text(activity, R.id.title));
    assertEquals(BleState.Ready, AppContext.getInstance().bleManager.getState());
    assertOpened(SuccessActivity.class);
    // Ready also sets the iPhone state kept by HealthSyncUtil.
    assertTrue(HealthSyncUtil.isIphoneState(app));

    // A tap on the ready screen closes it.
    activity.containerView.performClick();
    assertTrue(activity.isFinishing());

    // the iPhone goes away
    shadowOf(gatt).notifyDisconnection(iphone.getAddress());
    idle();
    // Losing the connection opens FailureActivity and clears the iPhone state.
    assertOpened(FailureActivity.class);
    assertFalse(HealthSyncUtil.isIphoneState(app));
  }

  @Test public void anotherAppleDeviceIsPassedOverForTheIphone() {
    AppleConActivity activity = start();
    runService();
    // headphones with Apple's company id show up first: a battery service but no Apple notification service
    BluetoothDevice headphones = iphoneFound("66:77:88:99:AA:BB");
    ShadowBluetoothGatt gatt = shadowOf(shadowOf(headphones).getBluetoothGatts().get(0));
    gatt.addDiscoverableService(new BluetoothGattService(
        UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
    gatt.notifyConnection(headphones.getAddress());
    idle();
    // the watch hung up on them and scans on
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(activity.getString(R.string.help_title_scanning), text(activity, R.id.title));
    // One active scan: scanning resumes without opening a second one.
    assertEquals(1, scanner().getActiveScans().size());

    // The same headphones seen again: no second GATT connection, so passed-over devices are
    // remembered.
    iphoneFound("66:77:88:99:AA:BB");
    assertEquals(1, shadowOf(headphones).getBluetoothGatts().size());
    BluetoothDevice iphone = iphoneFound("00:11:22:33:44:55");
    BluetoothGatt iphoneGatt = shadowOf(iphone).getBluetoothGatts().get(0);
    shadowOf(iphoneGatt).addDiscoverableService(new BluetoothGattService(
        UUID.fromString("7905F431-B5CE-4E99-A40F-4B1E122D00D0"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
    shadowOf(iphoneGatt).notifyConnection(iphone.getAddress());
    idle();
    assertEquals(BleState.Ready, AppContext.getInstance().bleManager.getState());
    assertOpened(SuccessActivity.class);
  }

  @Test public void tapWhileDisconnectedScansAgain() {
    AppleConActivity activity = start();
    runService();
    // A baseline, since earlier scans may still be counted.
    int scans = scanner().getActiveScans().size();
    // A failed scan puts the service in the disconnected state.
    scanner().getScanCallbacks().iterator().next().onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
    idle();
    assertEquals(activity.getString(R.string.help_title_disconnected), text(activity, R.id.title));
    // scanning alone opens no screen
    assertNull(shadowOf(app).getNextStartedActivity());

    activity.containerView.performClick();
    // The tap asks the service to retry by broadcast; idle then lets it start a new scan.
    assertTrue(shadowOf(app).getBroadcastIntents().stream()
        .anyMatch(i -> "com.wearaday.IA_TRY_CONNECTING".equals(i.getAction())));
    idle();
    assertEquals(scans + 1, scanner().getActiveScans().size());
    assertEquals(activity.getString(R.string.help_title_scanning), text(activity, R.id.title));
  }

  @Test public void eachStateShowsItsHelpText() {
    // Bluetooth off starts no service, so only the broadcasts below drive the screen.
    shadowOf(adapter).setEnabled(false);
    AppleConActivity activity = start();
    // State code, title string, content string; each state must show its own pair.
    int[][] texts = {
        { 4, R.string.help_title_no_bluetooth, R.string.help_no_bluetooth },
        { 5, R.string.help_title_disconnected, R.string.help_disconnected },
        { 6, R.string.help_title_scanning, R.string.help_scanning },
        { 7, R.string.help_title_connecting, R.string.help_connecting },
        { 8, R.string.help_title_preparing, R.string.help_preparing },
        { 9, R.string.help_title_ready, R.string.help_ready } };
    for (int[] t : texts) {
      // -1 is passed as the second value for every state.
      HealthSyncUtil.broadcastStateChange(app, t[0], -1);
      idle();
      assertEquals(activity.getString(t[1]), text(activity, R.id.title));
      assertEquals(activity.getString(t[2]), text(activity, R.id.content));
    }
  }

  @Test public void successAndFailureShowTheirMessageAndCloseOnTap() {
    SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class,
        new Intent().putExtra("message", "Paired with iPhone")).setup().get();
    assertEquals("Paired with iPhone", text(success, R.id.success_info));
    success.findViewById(R.id.success_container).performClick();
    assertTrue(success.isFinishing());

    FailureActivity failure = Robolectric.buildActivity(FailureActivity.class).setup().get();
    assertEquals(failure.getString(R.string.disconnected), text(failure, R.id.failure_info));
    failure.findViewById(R.id.failure_container).performClick();
    assertTrue(failure.isFinishing());
  }
}
