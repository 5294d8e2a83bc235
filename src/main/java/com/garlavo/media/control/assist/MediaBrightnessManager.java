package com.garlavo.media.control.assist;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness as a fraction from 0 to 1. Changes go to the window of the activity passed
 * in; with system brightness on they are also written to the system setting. Until a brightness
 * is set, the system brightness is reported.
 */
public class MediaBrightnessManager {

    private static MediaBrightnessManager sInstance;

    private final Context mApplicationContext;
    private final boolean mSystemBrightness;
    private float mBrightnessPercent = -1F;

    private MediaBrightnessManager(Context context, boolean systemBrightness) {
        mApplicationContext = context.getApplicationContext();
        mSystemBrightness = systemBrightness;
    }

    public static synchronized void createInstance(Context context, boolean systemBrightness) {
        if (sInstance == null) {
            sInstance = new MediaBrightnessManager(context, systemBrightness);
        }
    }

    public static synchronized MediaBrightnessManager getInstance() {
        return sInstance;
    }

    public float getBrightnessPercent() {
        if (mBrightnessPercent >= 0F) {
            return mBrightnessPercent;
        }
        int system = Settings.System.getInt(mApplicationContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128);
        return system / 255F;
    }

    public void setBrightness(Context context, float percent) {
        percent = Math.max(Math.min(percent, 1F), 0.01F);
        mBrightnessPercent = percent;
        if (context instanceof Activity) {
            WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
            attributes.screenBrightness = percent;
            ((Activity) context).getWindow().setAttributes(attributes);
        }
        if (mSystemBrightness) {
            Settings.System.putInt(mApplicationContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    Math.round(percent * 255));
        }
    }
}
