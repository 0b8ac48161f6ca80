/*
 * Builds a GameActivity, adds accelerometer, linear acceleration and gyroscope sensors to the
 * shadow SensorManager, then registers a SensorMonitor and feeds it events to check which values
 * it keeps in sensorData. The sensors are added before registerSensors runs, because events reach
 * only the listeners registered when they are sent.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.cocos.vs.runtime.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorMonitorTest {

    @Test
    public void keepsLatestReadings() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        sensors.addSensor(gyroscope);
        SensorMonitor monitor = new SensorMonitor(activity);
        monitor.registerSensors();

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 3f}).setTimestamp(1).build());
        // The second accelerometer reading replaces the first, so x is 4 rather than 1.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{4f, 5f, 9.8f}).setTimestamp(2).build());
        // Gyroscope values arrive in radians per second, so π becomes 180 degrees and -1 becomes
        // -57.2958 degrees.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{(float) Math.PI, 0f, -1f}).setTimestamp(3).build());

        assertEquals(4f, monitor.sensorData.acceleration.x, 0f);
        assertEquals(9.8f, monitor.sensorData.acceleration.z, 0f);
        assertEquals(180f, monitor.sensorData.gyroscopeDegrees.x, 0.01f);
        assertEquals(-57.2958f, monitor.sensorData.gyroscopeDegrees.z, 0.01f);
        // Linear acceleration received no event and stays at zero.
        assertEquals(0f, monitor.sensorData.linearAcceleration.x, 0f);
    }
}
