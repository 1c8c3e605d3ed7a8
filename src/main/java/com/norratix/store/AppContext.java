/*
 * Holds app-wide state in one instance, which onCreate publishes for getInstance; getInstance
 * returns null before that. Other code sets and reads the shared fields: weather, a BleManager, a
 * list of Event records, the phone's battery level and its unread call and SMS counts. It also
 * keeps the latest accelerometer, gyroscope and magnetic readings, which onSensorChanged writes
 * and the getters read. Sensor listening is reference-counted, so registerGyroListener and
 * unregisterGyroListener must be called in pairs. Until a reading arrives, every sensor getter
 * returns 0.
 */
package com.norratix.store;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norratix.store.bluetooth.v2.BleManager;
import com.norratix.store.model.WeatherReport;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends Application implements SensorEventListener {

    private static AppContext instance;

    public static boolean roundScreen;

    public WeatherReport weatherInfo;
    public BleManager bleManager;
    public List<Event> events = new ArrayList<Event>();

    private int phoneBatteryLevel;
    private int unreadCallCount;
    private int unreadSmsCount;

    private final float[] accelerometer = new float[3];
    private final float[] gyroscope = new float[3];
    private final float[] magnetic = new float[3];
    /**
     * Number of registerGyroListener calls not yet matched by an unregister; sensors are
     * registered only while it is above 0.
     */
    private int gyroListeners;

    public static class Event {
        public long id;
        public long startTime;
        public long endTime;
        public String location;
        public String country;
    }

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set as the default for every thread, it takes uncaught exceptions from any thread that
        // has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter.create());
    }

    public void setPhoneBatteryLevel(int level) {
        phoneBatteryLevel = level;
    }

    public int getPhoneBatteryLevel() {
        return phoneBatteryLevel;
    }

    public void setUnreadCallCount(int count) {
        unreadCallCount = count;
    }

    public int getCallCount() {
        return unreadCallCount;
    }

    public void setUnreadSmsCount(int count) {
        unreadSmsCount = count;
    }

    public int getMessageCount() {
        return unreadSmsCount;
    }

    /** Starts the sensors behind the tilt, gyroscope and compass values; one call per attached face. */
    public void registerGyroListener() {
        // Post-increment: only the call that finds the count at 0 goes on to register. A second
        // face raises it from 1 to 2 and returns. A sensor the device lacks is skipped, and its
        // getters stay 0.
        if (gyroListeners++ > 0) {
            return;
        }
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = manager.getDefaultSensor(type);
            if (sensor != null) {
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterGyroListener() {
        // The guard keeps an extra call from taking the count below 0. Only the call that brings
        // it to 0 unregisters this listener, and that removes all three sensors at once.
        if (gyroListeners > 0 && --gyroListeners == 0) {
            ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Any type other than accelerometer or gyroscope goes to magnetic; these three are the
        // only types this class registers.
        float[] target = event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? accelerometer
                : event.sensor.getType() == Sensor.TYPE_GYROSCOPE ? gyroscope : magnetic;
        // Exactly three values are copied, so the getters keep returning the last reading after
        // the event is gone.
        System.arraycopy(event.values, 0, target, 0, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Tilt of the watch along x, from gravity (m/s^2); faces move elements by it. */
    public float getGyroX() {
        // Negated x: an accelerometer x of 3.0 gives -3.0. getGyroY returns y unchanged.
        return -accelerometer[0];
    }

    public float getGyroY() {
        return accelerometer[1];
    }

    public float getAccelerometerX() {
        return accelerometer[0];
    }

    public float getAccelerometerY() {
        return accelerometer[1];
    }

    public float getAccelerometerZ() {
        return accelerometer[2];
    }

    public float getGyroscopeX() {
        return gyroscope[0];
    }

    public float getGyroscopeY() {
        return gyroscope[1];
    }

    public float getGyroscopeZ() {
        return gyroscope[2];
    }

    /** Heading in degrees 0..360 from gravity and the magnetic field. */
    public float getCompassDegree() {
        float[] rotation = new float[9];
        // Needs both gravity and a magnetic reading. When the matrix can't be built, for example
        // before any magnetic value has arrived, the heading is 0.
        if (!SensorManager.getRotationMatrix(rotation, null, accelerometer, magnetic)) {
            return 0;
        }
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        // The azimuth comes in radians from -π to π; adding 360 and taking the remainder maps it
        // to 0..360, so -90° becomes 270.
        return (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
    }
}
