package com.welravio.app.digitalcity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.garlavo.media.control.AudioService;

import org.robolectric.Robolectric;

/**
 * Robolectric picks this up in place of MyApplication. It plays the host's part that Robolectric leaves
 * out: binding AudioService hands the connection the service's real binder, as Android does.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        AudioService service = Robolectric.setupService(AudioService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, AudioService.class),
                service.onBind(new Intent(this, AudioService.class)));
        super.onCreate();
    }
}
