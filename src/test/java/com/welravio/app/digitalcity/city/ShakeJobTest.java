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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * J22: Find, Shake: the page gets the running lottery; a shake of the phone (accelerometer events)
 * hands the user and the lottery to the page, whose request the server answers with a prize once a day.
 */
public class ShakeJobTest extends CityTestBase {

    @Test
    public void aShakeWinsOnceADay() throws Exception {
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
        LoadFragmentActivity shake = follow(main, LoadFragmentActivity.class);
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
        Matcher call = Pattern.compile("javascript:shake\\('(\\w+)','(\\w+)'\\)")
                .matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl(), call.matches());
        assertEquals("2", call.group(1));
        // The page's script posts the shake to the server's action url.
        String url = "http://127.0.0.1:" + server.getPort() + "/api/app";
        String json = "{\"mode\":\"shake\",\"userId\":\"" + call.group(1) + "\",\"id\":\"" + call.group(2) + "\"}";
        assertTrue(post(url, json).contains("\"status\":\"success\""));
        assertTrue(post(url, json).contains("今天已经摇过了"));
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
