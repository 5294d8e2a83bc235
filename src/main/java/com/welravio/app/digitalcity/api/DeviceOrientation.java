/*
 * Chooses the screen orientation from the device type integer resource: type 0 counts as a phone
 * and is locked to portrait, and any other type follows the sensor.
 */
package com.welravio.app.digitalcity.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.welravio.app.digitalcity.R;

public class DeviceOrientation {
    private final int deviceType;

    private static DeviceOrientation instance;

    private DeviceOrientation(Context context) {
        // Read through the application context, so the instance holds no activity.
        deviceType = context.getApplicationContext().getResources().getInteger(R.integer.d_current_device_type);
    }

    /**
     * Must run before getInstance, which throws otherwise; later calls keep the first instance and
     * ignore their context.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new DeviceOrientation(context);
        }
    }

    public static DeviceOrientation getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Please create an instance first.");
        }
        return instance;
    }

    public boolean isPhone() {
        return this.deviceType == 0;
    }

    public void applyOrientation(Activity activity) {
        if (isPhone()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

}
