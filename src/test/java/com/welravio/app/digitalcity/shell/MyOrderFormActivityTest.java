/*
 * Opens the order page in MyOrderFormActivity against the test server and lets the page ask for
 * the user. When signed in, no sign-in starts and a user_id cookie is set for the server's host.
 * When not signed in, sign-in starts for a result, and a cancelled result finishes the activity.
 */
package com.welravio.app.digitalcity.shell;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MyOrderFormActivity;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** MyOrderFormActivity: a signed-in user is handed to the page at once; a sign-in given up leaves the page. */
public class MyOrderFormActivityTest extends CityTestBase {

    /**
     * linkUrl points at the local test server's orders page, so the WebView loads it from that
     * host and the cookie check below can use it.
     */
    static MyOrderFormActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderFormActivity.class);
        intent.putExtra("linkUrl", "http://127.0.0.1:" + server.getPort() + "/pages/orders.html");
        intent.putExtra("menuTitle", "我的订单");
        return launch(MyOrderFormActivity.class, intent);
    }

    @Test
    public void aSignedInUserIsHandedOnWithoutSigningInAgain() throws Exception {
        signIn();
        MyOrderFormActivity orders = open();
        ShopJobTest.pageAsksForTheUser((WebView) orders.findViewById(R.id.order_form_webview));
        // No started activity means the user reached the page without a sign-in screen.
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1:" + server.getPort())
                .contains("user_id=2"));
    }

    @Test
    public void aSignInGivenUpLeavesThePage() throws Exception {
        MyOrderFormActivity orders = open();
        ShopJobTest.pageAsksForTheUser((WebView) orders.findViewById(R.id.order_form_webview));
        // With no signed-in user, the page's request starts sign-in for a result.
        Intent login = shadowOf(orders).getNextStartedActivityForResult().intent;
        // Cancelling that result, as a user backing out of sign-in would, must close the order
        // page.
        shadowOf(orders).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(orders.isFinishing());
    }
}
