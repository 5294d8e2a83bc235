// Stand-in for the Youzan shop SDK (no registry serves it): a WebView that loads the shop page it is given; the page asks for the user by calling YouzanBridge.getUserInfo().
package com.youzan.sdk.web.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads shop pages with JavaScript and DOM storage on and the SDK's user agent appended. The
 * page's YouzanBridge.getUserInfo() call is moved to the main thread, where each UserInfoEvent
 * subscribed by then runs, in subscription order, with an empty IBridgeEnv.
 */
public class YouzanBrowser extends WebView {

    private final List<UserInfoEvent> userInfoEvents = new ArrayList<UserInfoEvent>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public YouzanBrowser(Context context) {
        super(context);
        setUp();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUp() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String userAgent = YouzanSDK.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
        }
        // Keeps the shop's links inside this view.
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Bridge(), "YouzanBridge");
    }

    /** Goes back one page when there is one; returns whether it did. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void subscribe(UserInfoEvent event) {
        synchronized (userInfoEvents) {
            userInfoEvents.add(event);
        }
    }

    private void dispatchUserInfoRequest() {
        List<UserInfoEvent> events;
        synchronized (userInfoEvents) {
            events = new ArrayList<UserInfoEvent>(userInfoEvents);
        }
        IBridgeEnv env = new IBridgeEnv() {
        };
        for (UserInfoEvent event : events) {
            event.call(env);
        }
    }

    private class Bridge {

        @JavascriptInterface
        public void getUserInfo() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchUserInfoRequest();
                }
            });
        }
    }
}
