/*
 * Reads the accelerometer, linear acceleration and gyroscope through Android's SensorManager, and
 * keeps only the latest reading of each in the mutable snapshot held in sensorData. The three
 * sensors are looked up once at construction. registerSensors starts delivery at sensorDelay, and
 * unregisterSensors stops it for all of them. Each event overwrites just the vector for its own
 * sensor type, and gyroscope rates are turned from radians into degrees.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorMonitor implements SensorEventListener {

    private final Sensor accelerometer, linearAccelerometer, gyroscope;
    private final Context context;
    private final SensorManager sensorManager;
    /**
     * Read only by registerSensors, so a change takes effect at the next registration.
     */
    int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
    private static final String TAG = "SensorMonitor";
    /**
     * One snapshot is updated in place for the object's lifetime; its axes are written one by one,
     * so a reader between the writes can see a mix of two events.
     */
    SensorSnapshot sensorData = new SensorSnapshot();


    public SensorMonitor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        linearAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public final void registerSensors() {
        sensorManager.registerListener(this, accelerometer, sensorDelay);
        sensorManager.registerListener(this, linearAccelerometer, sensorDelay);
        sensorManager.registerListener(this, gyroscope, sensorDelay);
    }

    public final void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            sensorData.acceleration.x = event.values[0];
            sensorData.acceleration.y = event.values[1];
            sensorData.acceleration.z = event.values[2];
        } else if (sensorType == Sensor.TYPE_LINEAR_ACCELERATION) {
            sensorData.linearAcceleration.x = event.values[0];
            sensorData.linearAcceleration.y = event.values[1];
            sensorData.linearAcceleration.z = event.values[2];
        } else if (sensorType == Sensor.TYPE_GYROSCOPE) {
            // Android reports angular speed in radians per second; a value of 1.0 becomes about
            // 57.3.
            sensorData.gyroscopeDegrees.x = (float) Math.toDegrees(event.values[0]);
            sensorData.gyroscopeDegrees.y = (float) Math.toDegrees(event.values[1]);
            sensorData.gyroscopeDegrees.z = (float) Math.toDegrees(event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    final class Vector3 {
        public float x = 0;
        public float y = 0;
        public float z = 0;
    }

    /**
     * Same shape as Vector3, used for gyroscope values in degrees.
     */
    final class AngleVector {
        public float x = 0;
        public float y = 0;
        public float z = 0;
    }

    final class SensorSnapshot {
        public Vector3 linearAcceleration = new Vector3();
        public Vector3 acceleration = new Vector3();
        public AngleVector gyroscopeDegrees = new AngleVector();
    }
}
