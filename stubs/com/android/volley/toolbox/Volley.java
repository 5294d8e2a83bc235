// Small working replacement for Volley's queue factory, written from the app's callers.
package com.android.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;

import java.io.File;

/**
 * Makes request queues. Each call gives a new queue that its owner tears down with
 * {@code cancelAll(request -> true)} and {@code stop()}.
 * All of them keep their disk cache in cacheDir/volley.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, new ab(b(context)));
    }

    public static RequestQueue newRequestQueue(Context context, ab stack) {
        return new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), stack);
    }

    /** The User-Agent the app sends: its package name and version code. */
    public static String b(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
