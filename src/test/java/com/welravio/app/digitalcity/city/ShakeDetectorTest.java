/*
 * Feeds accelerometer readings straight into ShakeDetector.onSensorChanged and counts listener
 * calls. Sleeps of 100 ms separate the readings that should be measured. A sharp jerk that arrives
 * right after a reading brings no shake, while the same jerk repeated after a pause counts as one.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.welravio.app.digitalcity.api.ShakeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A shake is a fast change of acceleration; readings closer than 70 ms apart are skipped. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    /**
     * A one-element array, so the anonymous listener can raise the count while the field itself
     * stays final.
     */
    private final int[] shakes = new int[1];

    @Test
    public void onlyAFastChangeBetweenSpacedReadingsIsAShake() throws Exception {
        ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
        detector.setShakeListener(new ShakeDetector.OnShakeListener() {
            public void onShake() {
                shakes[0]++;
            }
        });
        read(detector, 0, 0, 9.8f);
        Thread.sleep(100);
        // A change of one unit on x after a 100 ms gap is too small to count as a shake.
        read(detector, 1, 0, 9.8f); // a gentle tilt
        assertEquals(0, shakes[0]);
        // No sleep comes before this reading, so it arrives well under 70 ms after the last one
        // and must be skipped despite its large change.
        read(detector, 30, 20, -9.8f); // a jerk, but at once after the last reading
        assertEquals(0, shakes[0]);
        Thread.sleep(100);
        // After another 100 ms the same strong reading is far enough apart in time and counts as
        // exactly one shake.
        read(detector, 30, 20, -9.8f);
        assertEquals(1, shakes[0]);
    }

    private static void read(ShakeDetector detector, float x, float y, float z) {
        // Builds a SensorEvent from a shadow accelerometer and hands it to the detector directly,
        // without registering it with a SensorManager.
        detector.onSensorChanged(SensorEventBuilder.newBuilder().setValues(new float[] {x, y, z})
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
    }
}
