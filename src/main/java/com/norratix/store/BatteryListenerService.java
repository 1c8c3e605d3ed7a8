/*
 * Keeps the watch's last battery level and puts it into the Wearable data layer, and samples
 * health sensors. onCreate builds the API client and registers one receiver for battery changes
 * and for the two health actions. It starts the sensors when the health state is 0. Each
 * step-counter event saves its total in a background task. Heart rate is sampled in windows:
 * heartRateStart registers the sensor, schedules heartRateEnd after the record time and posts
 * itself again after the offset. heartRateEnd then unregisters the sensor and writes the reading
 * to the health provider.
 */
package com.norratix.store;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends the watch's battery level to the phone and records steps and heart rate into the health store
 * as the health settings say (on/off, step and rate switches, heart rate every offset minutes for record seconds).
 */
public class BatteryListenerService extends Service implements SensorEventListener {

    Context context;
    GoogleApiClient apiClient;
    private BatteryReceiver batteryReceiver;
    private SensorManager sensorManager;
    /**
     * Bound to the looper of the thread that builds the service; both heart-rate runnables run one
     * at a time on it.
     */
    private final Handler handler = new Handler();
    private int batteryLevel;
    /**
     * Last positive heart-rate reading of the current window. It is reset to 0 at each start, so a
     * window with no reading stores 0.
     */
    private int heartRate;

    private final Runnable heartRateStart = new Runnable() {
        @Override
        public void run() {
            // Without a heart-rate sensor nothing is measured, but this run still posts itself
            // again below.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
            if (sensor != null) {
                heartRate = 0;
                sensorManager.registerListener(BatteryListenerService.this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                // The record time is in seconds: 30 gives 30000 ms before heartRateEnd stores the
                // reading.
                handler.postDelayed(heartRateEnd, HealthSyncUtil.getHeartRateRecordTime(context) * 1000L);
            }
            // Repeats every offset minutes: an offset of 10 gives 600000 ms.
            handler.postDelayed(this, HealthSyncUtil.getHeartRateOffset(context) * 60 * 1000L);
        }
    };

    private final Runnable heartRateEnd = new Runnable() {
        @Override
        public void run() {
            sensorManager.unregisterListener(BatteryListenerService.this, sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE));
            // Stores whatever heartRate holds when the window closes, 0 included.
            HealthSyncUtil.insertHeartRate(context, heartRate, "content://cn.norratix.wearaday.wear.provider/wear_health_heart_rate");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        apiClient = new GoogleApiClient.Builder(this).a(Wearable.API).a(new BatteryConnectionCallback(this)).b();
        apiClient.b();

        batteryReceiver = new BatteryReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("com.norratix.store.start.health");
        filter.addAction("com.norratix.store.stop.health");
        // One receiver takes the sticky battery action and both custom health actions.
        registerReceiver(batteryReceiver, filter);

        // Measuring starts at creation only when the health state is 0; startHealthSensor checks
        // the step and rate states for 0 the same way.
        if (HealthSyncUtil.getHealthState(this) == 0) {
            startHealthSensor();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stores the level on every call. It sends the level under the key battery only when
     * apiClient.d() returns true; otherwise this change is not sent.
     */
    static void updateBattery(BatteryListenerService service, int level) {
        service.batteryLevel = level;
        if (service.apiClient.d()) {
            // the code names no path: one beside /norratix/watch, apart from the phone's /norratix/battery
            PutDataMapRequest putDataMapRequest = PutDataMapRequest.a("/norratix/watch/battery");
            putDataMapRequest.b().a("battery", level);
            Wearable.DataApi.putDataItem(service.apiClient, putDataMapRequest.c())
                    .setResultCallback(new BatteryNoopSendCallback(service));
        }
    }

    // the last level BatteryReceiver had (the battery broadcast is sticky: it comes at registration)
    int getBatteryLevel() {
        return batteryLevel;
    }

    void startHealthSensor() {
        if (HealthSyncUtil.getHealthStepState(context) == 0) {
            Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (counter != null) {
                sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        if (HealthSyncUtil.getHealthRateState(context) == 0) {
            // Removing the runnable first keeps a repeated start from leaving two self-reposting
            // chains on the handler.
            handler.removeCallbacks(heartRateStart);
            handler.post(heartRateStart);
        }
    }

    void stopHealthSensor() {
        // Stops only future heart-rate windows. A pending heartRateEnd still runs, and the step
        // counter stays registered.
        handler.removeCallbacks(heartRateStart);
    }

    void releaseHealthSensor() {
        // Drops every sensor registration of this listener and any pending heartRateEnd, so an
        // open window ends without being stored.
        sensorManager.unregisterListener(this);
        handler.removeCallbacks(heartRateEnd);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The step counter reports a running total since boot, not a change. Each event starts
            // its own SaveStepsTask with that total.
            new SaveStepsTask(this, (int) event.values[0]).execute();
        } else if (event.sensor.getType() == Sensor.TYPE_HEART_RATE && event.values[0] > 0) {
            heartRate = (int) event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        // Together with stopHealthSensor, this removes all sensor registrations and both runnables
        // before apiClient.c() is called.
        releaseHealthSensor();
        stopHealthSensor();
        apiClient.c();
        super.onDestroy();
    }
}
