/*
 * Follows Mine and the 我的订单 row into MyOrderFormActivity and checks that its WebView loaded the
 * orders page from the local test server. The test then plays the page's part. pageAsksForTheUser
 * calls getUserInfo on the object registered as the YouzanBridge JavaScript interface, and that
 * call must start LoginActivity for a result. After signIn, the test hands RESULT_OK back by hand.
 * The WebView's cookies for the server must then carry the signed-in user name.
 */
package com.welravio.app.digitalcity.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoginActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.MyOrderFormActivity;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.Test;

/**
 * Mine, My orders: the orders page loads in the shop browser; when it asks for the user, the
 * app has the user sign in and hands the user to the page.
 */
public class ShopJobTest extends CityTestBase {

    /** What the shop page's script does when it needs the user. */
    static void pageAsksForTheUser(WebView shop) throws Exception {
        // Robolectric's WebView shadow keeps JavaScript interfaces by name, so the bridge is
        // reached without running any script; getDeclaredMethod with setAccessible reaches
        // getUserInfo whatever its access.
        Object bridge = shadowOf(shop).getJavascriptInterface("YouzanBridge");
        java.lang.reflect.Method ask = bridge.getClass().getDeclaredMethod("getUserInfo");
        ask.setAccessible(true);
        ask.invoke(bridge);
        // A short idle lets anything the call posts to the looper run before the started activity
        // is checked.
        idleFor(10);
    }

    @Test
    public void myOrdersLoadsAndTheSignedInUserIsHandedToThePage() throws Exception {
        MainActivity_new main = startToMain();
        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        idleFor(100);
        clickRow((ListView) main.findViewById(R.id.fragment_personal_list), "我的订单");
        MyOrderFormActivity orders = follow(main, MyOrderFormActivity.class);
        WebView shop = (WebView) orders.findViewById(R.id.order_form_webview);
        String page = "http://127.0.0.1:" + server.getPort() + "/pages/orders.html";
        assertEquals(page, shadowOf(shop).getLastLoadedUrl());

        pageAsksForTheUser(shop);
        // getNext takes the intent off the queue; the same intent is passed to receiveResult so
        // the answer matches this request.
        Intent login = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn();
        // Robolectric does not return the login result by itself; the activity gets RESULT_OK with
        // an empty intent.
        shadowOf(orders).receiveResult(login, Activity.RESULT_OK, new Intent());
        // Cookies are looked up by the server origin; the check only needs user_name=xiaowang
        // among them.
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1:" + server.getPort())
                .contains("user_name=xiaowang"));
    }
}
