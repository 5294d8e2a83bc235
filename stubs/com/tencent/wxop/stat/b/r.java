// Stand-in for the Tencent statistics SDK (no registry serves it), written from the first commit's event classes: puts a string into JSON only when it has one.
package com.tencent.wxop.stat.b;

import org.json.JSONException;
import org.json.JSONObject;

public class r {

    public static void a(JSONObject json, String key, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // the key is never null here
        }
    }
}
