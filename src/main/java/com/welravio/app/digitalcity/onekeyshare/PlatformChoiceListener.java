package com.welravio.app.digitalcity.onekeyshare;

import android.content.DialogInterface;

/**
 * Shares the builder's content to the platform picked in the chooser; the item index matches
 * ShareContentBuilder.PLATFORM_NAMES.
 */
class PlatformChoiceListener implements DialogInterface.OnClickListener {

    final ShareContentBuilder builder;

    PlatformChoiceListener(ShareContentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which >= 0 && which < ShareContentBuilder.PLATFORM_NAMES.length) {
            builder.share(ShareContentBuilder.PLATFORM_NAMES[which]);
        }
    }
}
