/*
 * Main settings menu: a wheel of items built from the setting_main_icons and setting_main_title
 * arrays, where the d() value from the tapped holder picks an action. Value 0 opens
 * BrightnessActivity, 1 the system Bluetooth settings, 2 takes a full wake lock held until the
 * activity is destroyed, 3 flips the airplane-mode global setting, and 4 to 9 run empty methods.
 * The adapter is built in onCreate before the stub listener puts it on the wheel.
 */
package com.norratix.store.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.support.wearable.view.ao;
import android.support.wearable.view.aw;
import android.util.Log;
import android.widget.TextView;

import com.norratix.clean.R;

import java.util.ArrayList;

public class SettingActivity extends Activity implements ao {

    SettingListAdapter adapter;

    private Context context = null;

    TextView header = null;

    WearableListView wheel = null;

    private int selectedIndex = 0;

    private PowerManager.WakeLock wakeLock = null;

    private void setupItems() {

        TypedArray icons = getResources().obtainTypedArray(
                R.array.setting_main_icons);
        String[] titles = getResources().getStringArray(
                R.array.setting_main_title);

        ArrayList<SettingItem> items = new ArrayList<SettingItem>();
        int resId;
        for (int i = 0; i < titles.length; i++) {
            // The title array sets the count; icon i pairs with title i, and an icon entry that is
            // missing or not a resource gives -1.
            resId = icons.getResourceId(i, -1);
            items.add(new SettingItem(resId, titles[i]));
        }

        adapter = new SettingListAdapter(this, items);
    }

    private void openBrightnessSettings() {
        Intent intent = new Intent(this, BrightnessActivity.class);
        startActivity(intent);
    }

    private void openBluetoothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }


    /**
     * The lock is created once and reused. Wake locks count acquisitions by default, so the isHeld
     * check keeps repeated taps from stacking acquisitions that the single release in onDestroy
     * would not undo.
     */
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);

        if (wakeLock == null)
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        Log.e("", "----------- wakeLock = " + wakeLock.isHeld());

        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }





    private void toggleAirplaneMode() {

        ContentResolver resolver = getContentResolver();
        // The value may be null when unset; anything other than "1" counts as off and is switched
        // to "1".
        String mode = Settings.Global.getString(resolver, Settings.Global.AIRPLANE_MODE_ON);

        if(!"1".equals(mode)){//没开启飞行模式
            Log.e("", "-------------- close air mode");
            Settings.Global.putString(resolver, Settings.Global.AIRPLANE_MODE_ON, "1");
        }else{
            Log.e("", "-------------- open air mode");
            Settings.Global.putString(resolver, Settings.Global.AIRPLANE_MODE_ON, "0");
        }
        // The state extra is the new mode, true when this call turned airplane mode on, because
        // mode still holds the value read before the write.
        sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", !"1".equals(mode)));

    }

    private void placeholderAction4() {

    }

    private void placeholderAction5() {

    }

    private void placeholderAction6() {

    }

    private void placeholderAction7() {

    }

    private void placeholderAction8() {

    }

    private void placeholderAction9() {

    }

    @Override
    public void a() {

    }

    @Override
    public void a(aw viewHolder) {
        Log.e("", "--------------- onClick");
        // Values must follow the order of the title array; values outside 0 to 9 match no case and
        // do nothing.
        switch (viewHolder.d()) {
            case 0:
                openBrightnessSettings();
                break;
            case 1:
                openBluetoothSettings();
                break;
            case 2:
                acquireWakeLock();
                break;

            case 3:
               toggleAirplaneMode();
                break;
            case 4:
                placeholderAction4();
                break;
            case 5:
                placeholderAction5();
                break;
            case 6:
                placeholderAction6();
                break;
            case 7:
                placeholderAction7();
                break;
            case 8:
                placeholderAction8();
                break;
            case 9:
                placeholderAction9();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;

        // Must come before the stub listener, which reads adapter.
        setupItems();

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.stub);
        stub.setOnLayoutInflatedListener(new SettingLayoutListener(this));

    }

    @Override
    protected void onDestroy() {
        // Releases only while held, since releasing a counted lock that is not held throws.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        super.onDestroy();
    }


}
