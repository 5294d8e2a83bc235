// Stand-in for the Youzan shop SDK (no registry serves it): the chrome client of the shop web view, a plain WebChromeClient.
package com.youzan.sdk.web.plugin;

import android.webkit.WebChromeClient;

public class YouzanChromeClient extends WebChromeClient {
}
