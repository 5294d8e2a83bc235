/*
 * Shows a long-duration toast from either a literal message or a string resource id, without
 * keeping a reference to it.
 */
package com.welravio.app.digitalcity.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToast(Context context, int msgId) {
        Toast toast = Toast.makeText(context, msgId, Toast.LENGTH_LONG);
        toast.show();
    }
}
