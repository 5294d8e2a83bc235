// Stand-in for the Tencent statistics SDK (no registry serves it), written from the first commit's event classes: tells the kind of the active network.
package com.tencent.wxop.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class x {

    private final Context context;

    private x(Context context) {
        this.context = context;
    }

    public static x a(Context context) {
        return new x(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** The type name of the active network (e.g. "WIFI"), or null without one. */
    public String b() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }
}
