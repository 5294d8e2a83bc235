// Stand-in for the Youzan shop SDK (no registry serves it, and its shop service can't be had here): hands the app user to the shop page as cookies of the page's host.
package com.youzan.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YouzanSDK {

    private static volatile String userAgent;

    public static void init(Context context, String userAgentName) {
        userAgent = userAgentName;
    }

    /** The user agent name given to init, which the shop web views append to theirs. */
    public static String getUserAgent() {
        return userAgent;
    }

    /** Sets the user as cookies of the shown page's host and reloads the page so it sees them. */
    public static void syncRegisterUser(YouzanBrowser browser, YouzanUser user) {
        String pageUrl = browser.getUrl();
        if (TextUtils.isEmpty(pageUrl) || user == null) {
            return;
        }
        Uri page = Uri.parse(pageUrl);
        String origin = page.getScheme() + "://" + page.getAuthority();
        CookieManager cookies = CookieManager.getInstance();
        setCookie(cookies, origin, "user_id", user.getUserId());
        setCookie(cookies, origin, "user_name", user.getUserName());
        setCookie(cookies, origin, "nick_name", user.getNickName());
        setCookie(cookies, origin, "telephone", user.getTelephone());
        setCookie(cookies, origin, "gender", String.valueOf(user.getGender()));
        cookies.flush();
        browser.reload();
    }

    /** Forgets the synced user: the shop cookies go. */
    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }

    private static void setCookie(CookieManager cookies, String origin, String name, String value) {
        cookies.setCookie(origin, name + "=" + (value == null ? "" : Uri.encode(value)) + "; path=/");
    }
}
