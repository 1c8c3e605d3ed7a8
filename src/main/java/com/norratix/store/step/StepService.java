/*
 * Bound service that reads the hardware step counter. A client binds, takes the service from
 * StepBinder, sets a StepListener and then calls start(), which registers for the sensor; each
 * event is passed on as a total, and onDestroy unregisters. The listener must be set before
 * start(), since onSensorChanged calls it without a null check.
 */
package com.norratix.store.step;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/** The pedometer: from start() on, tells its StepListener the step counter sensor's total. */
public class StepService extends Service implements SensorEventListener {

    private final StepBinder binder = new StepBinder(this);
    private StepListener stepListener;
    private SensorManager sensorManager;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setStepListener(StepListener listener) {
        stepListener = listener;
    }

    public void start() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // A device with no step counter registers nothing, so the listener never hears from it.
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] holds steps since the last reboot as a float; the cast drops the fraction.
        stepListener.onTotalStepChanged((int) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }
}
