// Stand-in for the Tencent statistics SDK (no registry serves it), written from the first commit's event classes: gives the app key that was last set.
package com.tencent.wxop.stat;

import android.content.Context;

public class t {

    static volatile String appKey;

    public static String a(Context context) {
        return appKey;
    }
}
