// Small working replacement for Volley: the short name under which some callers make queues.
package com.android.volley.toolbox;

import android.app.Activity;
import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Short name of {@link Volley}.
 */
public class aa {

    public static RequestQueue c(Context context) {
        return Volley.newRequestQueue(context);
    }

    public static RequestQueue a(Activity activity) {
        return Volley.newRequestQueue(activity);
    }
}
