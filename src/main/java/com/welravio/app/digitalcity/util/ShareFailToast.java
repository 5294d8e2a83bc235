/*
 * Runnable that ShareHelper.onError posts to MyApplication's mainHandler to show a short 分享失败
 * ("share failed") toast.
 */
package com.welravio.app.digitalcity.util;

import android.widget.Toast;

import com.welravio.app.digitalcity.MyApplication;

class ShareFailToast implements Runnable {
    ShareFailToast(ShareHelper sharehelper) {
        this.shareHelper = sharehelper;
    }

    @Override
    public void run() {
        // Duration 0 equals Toast.LENGTH_SHORT; the application context means no activity is
        // needed.
        Toast.makeText(MyApplication.getInstance(), "分享失败！", 0).show();
    }

    final ShareHelper shareHelper;
}
