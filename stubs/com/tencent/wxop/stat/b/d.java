// Stand-in for the Tencent statistics SDK (no registry serves it), written from the first commit's event classes: adds the device and, when given, the thread to an event.
package com.tencent.wxop.stat.b;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class d {

    private final Context context;

    public d(Context context) {
        this.context = context;
    }

    public void a(JSONObject json, Thread thread) {
        try {
            json.put("md", Build.MODEL);
            json.put("ov", Build.VERSION.RELEASE);
            json.put("pkg", context.getPackageName());
            if (thread != null) {
                json.put("tn", thread.getName());
            }
        } catch (JSONException ignored) {
            // the keys are never null here
        }
    }
}
