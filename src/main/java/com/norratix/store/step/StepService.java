package com.norratix.store.step;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/** The pedometer: counts the steps of the step counter sensor from start() on and tells its StepListener. */
public class StepService extends Service implements SensorEventListener {

    private final StepBinder binder = new StepBinder(this);
    private StepListener stepListener;
    private SensorManager sensorManager;
    private int startCount = -1;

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
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int totalStep = (int) event.values[0];
        if (startCount < 0) {
            startCount = totalStep;
        }
        if (stepListener != null) {
            stepListener.onStepChanged(totalStep - startCount);
            stepListener.onTotalStepChanged(totalStep);
        }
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
