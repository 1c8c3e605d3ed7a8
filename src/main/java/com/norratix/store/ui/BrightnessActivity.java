/*
 * Lets the user pick one of six brightness levels from a wheel. Rows read 6 down to 1, so the row
 * value from the holder is flipped to a level from 5 down to 0, mapped to a brightness from 55 to
 * 255, applied to this window and then written to the system brightness setting. The adapter is
 * built in onCreate before the layout listener puts it on the wheel.
 */
package com.norratix.store.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.support.wearable.view.ao;
import android.support.wearable.view.aw;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norratix.clean.R;

import java.util.ArrayList;

public class BrightnessActivity extends Activity implements ao {

    SettingListAdapter adapter;

    private Context context = null;

    TextView header = null;

    WearableListView wheel = null;

    private int currentLevel = 0;
    private final int maxLevel = 6;

    private void saveBrightness(int brightness) {
        // Any exception from the system write is printed and dropped, so the window brightness set
        // just before still holds.
        try {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildAdapter() {
        ArrayList<SettingItem> items = new ArrayList<SettingItem>();
        // Row 0 is labelled "6" and row 5 is labelled "1".
        for (int i = maxLevel; i > 0; i--) {
            items.add(new SettingItem(R.drawable.ic_cc_settings_brightness,
                    String.valueOf(i)));
        }

        adapter = new SettingListAdapter(this, items);
    }

    /**
     * Maps level 0 to maxLevel - 1 evenly onto 55 to 255, 40 per step: level 3 gives 55 + 200 * 3
     * / 5 = 175. The division binds before the addition and the cast truncates.
     */
    private int levelToBrightness(int level) {
        int minBrightness = 55;
        int maxBrightness = 255;
        float diff = maxBrightness - minBrightness;
        return (int) (minBrightness + (diff * level)
                / (maxLevel - 1f));
    }

    private void applyWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // screenBrightness is a fraction from 0 to 1, so 255 becomes 1.0 and 55 about 0.22; it
        // affects only this window.
        layoutParams.screenBrightness = (brightness / 255.0f);
        window.setAttributes(layoutParams);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(aw viewHolder) {
        int levelIndex = viewHolder.d();

        // Row 0 (label "6") becomes level 5 and brightness 255; row 5 (label "1") becomes level 0
        // and brightness 55.
        int brightness = levelToBrightness(maxLevel - 1 - levelIndex);

        applyWindowBrightness(brightness);

        saveBrightness(brightness);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;

        // Must come before the stub listener, which hands adapter to the wheel.
        buildAdapter();

        WatchViewStub stub = (WatchViewStub) findViewById(R.id.stub);
        stub.setOnLayoutInflatedListener(new BrightnessLayoutListener(this));
    }
}
