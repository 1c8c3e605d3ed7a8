/*
 * Keeps a settings panel on screen as a system overlay window. onCreate adds a 40-pixel-wide,
 * full-height strip at the left or right edge, chosen by the stored launcher show mode, then
 * prepares apiClient and registers a receiver for battery, screen-off and fixedSize broadcasts.
 * Two stubs in the panel switch between a main settings view and a volume view. Clicks and
 * seek-bar drags update local state and icons and forward each change through
 * HealthSyncUtil.sendWearDataMap, while loadSettings fills the same views from a stored JSON
 * string. onDestroy removes the receiver and the window and calls c() on apiClient.
 */
package com.norratix.store.launcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WatchViewStub;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norratix.clean.R;
import com.norratix.store.HealthSyncUtil;
import com.norratix.store.RangeListener;
import com.norratix.store.SlidingRightLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingService extends Service implements View.OnClickListener,SeekBar.OnSeekBarChangeListener, RangeListener  {
	WatchViewStub watchViewStub;
	WatchViewStub volumeViewStub;
    /**
     * WindowManager to add / remove resources of the running window
     */
    public WindowManager windowManager;
    public SlidingRightLayout slidingLayout;
    public int screenWidth = 0;
    public int screenHeight = 0;
    private SettingReceiver statusReceiver;
    public boolean ringerEnabled = true;
    /**
     * Holds an AudioManager ringer constant; onClick cycles it, and loadSettings may overwrite it
     * from the stored JSON.
     */
    private int ringerMode = AudioManager.RINGER_MODE_NORMAL;
    /**
     * The toggle methods keep this flag and hotspotEnabled exclusive: flipping one switches the
     * other off.
     */
    private boolean wifiEnabled = false;
    private boolean hotspotEnabled = false;
    /**
     * connectApiClient creates this at most once and then reuses it; onDestroy calls c() on it.
     */
    com.google.android.gms.common.api.p apiClient;

    /**
     * The side from where the View should appear (0 is left)
     */
    public int sideMode = 0;

    public Context appContext = null;

    SeekBar volumeSeekBar;
    private TextView dragView;
    SeekBar brightnessSeekBar;
    CircledImageView mediaIcon;
    CircledImageView ringerIcon;
    CircledImageView ringPhoneIcon;
    CircledImageView soundIcon;
    CircledImageView volumeIcon;
    CircledImageView hotspotIcon;
    CircledImageView wifiIcon;
    TextView batteryText;
    TextView brightnessLabel;
    /**
     * Result of registerReceiver in onCreate: the current sticky ACTION_BATTERY_CHANGED broadcast
     * if the system holds one, otherwise null.
     */
    Intent stickyIntent;
    private int iconForRingerMode(int mode)
    {
        // A mode outside the three handled constants falls back to the half-volume icon.
        int icon = R.drawable.ic_volume_half;
        switch (mode)
        {
            case AudioManager.RINGER_MODE_NORMAL:
                icon = R.drawable.ic_volume_half;break;
            case AudioManager.RINGER_MODE_VIBRATE:
                icon = R.drawable.ic_volume_vibrate;break;
            case AudioManager.RINGER_MODE_SILENT:
                icon = R.drawable.ic_volume_off;break;
        }
        return  icon;
    }
    private void setupWindow() {
        // Reads appContext, so onCreate must assign it before calling this method. A show mode of
        // 0 docks the strip on the left, and any other value docks it on the right.
        sideMode = HealthSyncUtil.getLauncherShowMode(appContext);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The window starts as a 40-pixel-wide, full-height strip, and resizeWindow changes these
        // sizes later. TYPE_SYSTEM_ALERT needs the overlay permission. FLAG_NOT_FOCUSABLE with
        // FLAG_NOT_TOUCH_MODAL sends key focus, and touches outside the strip, to the windows
        // behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(40,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);

        if (sideMode == 0) {
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }

        slidingLayout = (SlidingRightLayout) LayoutInflater
                .from(this).inflate(R.layout.setting_layout, null);
        slidingLayout.setCallback(this);
        // The layout starts disabled, and setRightLeft receives the same side value that chose the
        // gravity above.
        slidingLayout.setEnabled(false);
        slidingLayout.setRightLeft(sideMode);
        // After this call, the layout's params are the WindowManager.LayoutParams that
        // resizeWindow reads back and casts.
        windowManager.addView(slidingLayout, params);
        slidingLayout.setOnApplyWindowInsetsListener(new SettingInsetsListener(this));
        // bindViews looks up children of slidingLayout, so it must run after the inflation above.
        bindViews();
    }
    private void bindViews() {
        dragView = (TextView) slidingLayout.findViewById(R.id.drag);
        watchViewStub = (WatchViewStub)slidingLayout.findViewById(R.id.watch_view_stub);
        // Both stubs report inflation to listeners built with this service; onClick,
        // onStartCommand and onInRange then switch which stub is visible.
        watchViewStub.setOnLayoutInflatedListener(new SettingStubInflatedListener(this));

        volumeViewStub = (WatchViewStub)slidingLayout.findViewById(R.id.volume_view_stub);
        volumeViewStub.setOnLayoutInflatedListener(new VolumeStubInflatedListener(this));

    }
    private void connectApiClient()
    {
        // Built only on the first call, so later calls reuse the same object; b() is called only
        // when d() returns false.
        if(apiClient == null)
            apiClient = new com.google.android.gms.common.api.q(this)
                    .a(com.google.android.gms.wearable.y.k)
                    .b();
        if (!apiClient.d())
        {
            apiClient.b();
        }
    }
    final void loadSettings()
    {
        // A null or empty string leaves every view and flag unchanged.
        String settings = HealthSyncUtil.getSettingJson();
        if (settings != null && !"".equals(settings))
        {
            try
            {
                // Only this constructor can throw here, because the opt getters return their
                // defaults for missing or mistyped keys; malformed JSON is therefore logged and
                // nothing is changed. For {"wifi":true}, brightness becomes 10, the ringer normal,
                // the hotspot off, wifi on, the battery text "100%" and the volume 10.
                JSONObject setObj = new JSONObject(settings);
                // Writes to brightnessSeekBar, ringerIcon, hotspotIcon, wifiIcon, batteryText and
                // volumeSeekBar, so all of them must be assigned before this method runs, or a
                // NullPointerException follows. This setProgress call is not from the user, so
                // onProgressChanged does not send the value back.
                int brightnessVal = setObj.optInt("brightness",10);
                brightnessSeekBar.setProgress(brightnessVal);
                ringerMode = setObj.optInt("ringer_mode",AudioManager.RINGER_MODE_NORMAL);
                ringerIcon.setImageResource(iconForRingerMode(ringerMode));


                hotspotEnabled = setObj.optBoolean("wifi_ap",false);
                hotspotIcon.setImageResource(hotspotEnabled ? R.drawable.ic_tethering:R.drawable.ic_tethering_off);

                wifiEnabled = setObj.optBoolean("wifi",false);
                wifiIcon.setImageResource(wifiEnabled ? R.drawable.ic_wifi:R.drawable.ic_wifi_off);

                int battery = setObj.optInt("battery",100);
                batteryText.setText(battery+"%");

                int volume  = setObj.optInt("volume",10);
                volumeSeekBar.setProgress(volume);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    private void toggleWifi()
    {
        // Flips Wi-Fi and, if the hotspot was on, switches the hotspot off locally; only the new
        // Wi-Fi state is sent, as the text "true" or "false".
        wifiEnabled = !wifiEnabled;
        wifiIcon.setImageResource(wifiEnabled ? R.drawable.ic_wifi:R.drawable.ic_wifi_off);
        if(hotspotEnabled)
        {
            hotspotEnabled = false;
            hotspotIcon.setImageResource(R.drawable.ic_tethering_off);
        }
        HealthSyncUtil.sendWearDataMap(apiClient,"/norratix/setting", "norratix_wearaday","/wifi",String.valueOf(wifiEnabled));
    }
    private void toggleHotspot()
    {
        // Mirror of toggleWifi: the hotspot flips, Wi-Fi is switched off locally if it was on, and
        // only the hotspot state is sent.
        hotspotEnabled = !hotspotEnabled;
        hotspotIcon.setImageResource(hotspotEnabled ? R.drawable.ic_tethering:R.drawable.ic_tethering_off);
        if(wifiEnabled)
        {
            wifiEnabled = false;
            wifiIcon.setImageResource(R.drawable.ic_wifi_off);
        }
        HealthSyncUtil.sendWearDataMap(apiClient,"/norratix/setting", "norratix_wearaday","/wifi_ap",String.valueOf(hotspotEnabled));
    }
    /**
     * Sets whether this layout is round
     *
     * @param round TRUE for a round layout
     */
    public void setRound(boolean round) {
        slidingLayout.setRound(round);
    }

    @Override
    public boolean onInRange(int width, int height) {
        // A width of -1 equals MATCH_PARENT; in that case the main stub is shown and the volume
        // stub hidden, so the panel opens on its main view. All three range callbacks return
        // false.
        resizeWindow(width, height);
        if(width==-1 && watchViewStub!=null && volumeViewStub!=null){
            watchViewStub.setVisibility(View.VISIBLE);
            volumeViewStub.setVisibility(View.GONE);
        }

        return false;
    }

    @Override
    public boolean onMoveInRange(int x, int y) {

        return false;
    }

    @Override
    public boolean onLeaveRange(int width, int height) {

        return false;
    }

    /**
     * Resizes the window to given parameters
     */
    public void resizeWindow(int width, int height) {
        // Reuses the params attached by setupWindow, so it must not run before the window is
        // added. For example, resizeWindow(-1, -1) fills the screen, and resizeWindow(40, -1)
        // restores the initial strip.
        final WindowManager.LayoutParams params = (WindowManager.LayoutParams) slidingLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        windowManager.updateViewLayout(slidingLayout, params);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // we don't support binding so we return NULL here.
        return null;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.media_volume:
                // Swaps the main stub for the volume stub; onStartCommand and onInRange swap them
                // back.
                volumeViewStub.setVisibility(View.VISIBLE);
                watchViewStub.setVisibility(View.GONE);
                break;
            case R.id.volume:
                // AudioManager's values are SILENT 0, VIBRATE 1 and NORMAL 2, so this cycles
                // NORMAL to SILENT to VIBRATE and back to NORMAL; for example, (2 + 1) % 3 = 0.
                ringerMode = (ringerMode + 1) % 3;

                ringerIcon.setImageResource(iconForRingerMode(ringerMode));

                // The mode is sent as its number, such as "1" for vibrate.
                HealthSyncUtil.sendWearDataMap(apiClient,"/norratix/setting", "norratix_wearaday","/voice_mode",String.valueOf(ringerMode));
                break;
            case R.id.ring_phone:
                // Sends a random number as text, so successive presses carry different values.
                HealthSyncUtil.sendWearDataMap(apiClient,"/norratix/setting", "norratix_wearaday","/play_sound",""+Math.random());
                break;
            case R.id.wifi:
                    toggleWifi();
                break;
            case R.id.hotspot:
                toggleHotspot();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Must be set before setupWindow, which passes it to HealthSyncUtil.getLauncherShowMode.
        appContext = this;
        setupWindow();
        connectApiClient();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.norratix.store.fixedSize");
        statusReceiver = new SettingReceiver(this);
        stickyIntent  = this.registerReceiver(statusReceiver, intentFilter);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Each cleanup step checks for null first, so onDestroy still runs if onCreate stopped
        // before that step was set up.
        if(statusReceiver != null){
            this.unregisterReceiver(statusReceiver);
        }
        if(windowManager!=null && slidingLayout!= null) {
            windowManager.removeView(slidingLayout);
        }
        if(apiClient != null) {
            apiClient.c();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags are forwarded; progress set in code, as in loadSettings, is not sent.
        if(fromUser)
        {
            HealthSyncUtil.sendWearDataMap(apiClient,"/norratix/setting", "norratix_wearaday","/brightness",String.valueOf(progress));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command shows the panel again and resets it to the main stub.
        if(slidingLayout!=null)
            slidingLayout.setVisibility(View.VISIBLE);
        if(watchViewStub!=null && volumeViewStub!=null){
            watchViewStub.setVisibility(View.VISIBLE);
            volumeViewStub.setVisibility(View.GONE);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
