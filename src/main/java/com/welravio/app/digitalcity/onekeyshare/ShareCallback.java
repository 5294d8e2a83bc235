package com.welravio.app.digitalcity.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the caller adjust what is shared once a platform has been picked, just before it is sent.
 */
public interface ShareCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
