/*
 * Reports shakes from the accelerometer. The constructor registers this object at
 * SENSOR_DELAY_GAME, onSensorChanged compares each accepted reading with the previous one, and a
 * large enough change calls the OnShakeListener; unregisterSensor stops the readings.
 */
package com.welravio.app.digitalcity.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener{
    private OnShakeListener listener;
    String tag="ShakeListener";
    private Context context;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTimestamp;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    public ShakeDetector(Context c){
        this.context=c;
        registerSensor();
    }

    /**
     * With no sensor service or no accelerometer, nothing is registered and onSensorChanged is
     * never called.
     */
    public void registerSensor() {
        sensorManager = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer= sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer,SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Stops the readings that registerSensor started, for the owner's destroy.
     */
    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Must be set before readings arrive, since onSensorChanged calls the listener without a
     * check.
     */
    public void setShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 现在检测时间
        long currentTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long diffTime = currentTime - lastTimestamp;
        // 判断是否达到了检测时间间隔
        if (diffTime < 70)
            return;
        // 现在的时间变成last时间
        lastTimestamp = currentTime;
        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // On the first reading the last values and lastTimestamp are 0, so diffTime is the whole
        // clock value and the speed stays near zero.
        float dx=x-lastX;
        float dy=y-lastY;
        float dz=z-lastZ;
        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change per millisecond scaled by 10000; at the 70 ms minimum gap, a combined change of
        // 21 m/s² gives 21/70*10000 = 3000, exactly the threshold.
        double speed = Math.sqrt(dx*dx + dy*dy + dz*dz)/ (double) diffTime * 10000;
        // 达到速度阀值，发出提示
        if (speed >= 3000) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public interface OnShakeListener {
        public void onShake();
    }
}
