package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoadFragmentActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.concurrent.Callable;

/**
 * Find, Shake: the page gets the running lottery; a shake of the phone hands it the user and the
 * lottery; once the page is closed, the accelerometer is let go.
 */
public class ShakeJobTest extends CityTestBase {

    @Test
    public void aShakeHandsTheUserAndLotteryToThePage() throws Exception {
        signIn();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.yaoyaole),
                new ShadowMediaPlayer.MediaInfo(500, 0)); // the shake sound
        MainActivity_new main = openFromFind("摇一摇");
        ActivityController<LoadFragmentActivity> shakeScreen = Robolectric.buildActivity(
                LoadFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LoadFragmentActivity shake = shakeScreen.get();
        final WebView web = (WebView) shake.findViewById(R.id.id_content_webview_view);
        waitFor("lottery", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl().startsWith("javascript:show('新年摇大奖'");
            }
        });
        float[][] moves = {{0, 0, 9.8f}, {0, 0, 9.8f}, {30, 20, -9.8f}};
        for (float[] move : moves) { // still, still, then a jerk
            Thread.sleep(100); // the detector measures the wall clock between readings
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setValues(move).setSensor(accelerometer).build());
        }
        // The page gets the user and the running lottery, and talks to the server itself.
        assertEquals("javascript:shake('2','801')", shadowOf(web).getLastLoadedUrl());
        shakeScreen.pause().stop().destroy(); // and a closed page no longer listens
        assertTrue(shadowSensors.getListeners().isEmpty());
    }
}
