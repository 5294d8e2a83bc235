/*
 * Opens Mine, taps the Contact us row and waits until ContactUsActivity's WebView receives HTML
 * through loadDataWithBaseURL. It then checks that the HTML contains the phone number the server
 * serves.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.webkit.WebView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ContactUsActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Mine, Contact us: the page the menu links to shows the server's text. */
public class ContactUsJobTest extends CityTestBase {

    @Test
    public void contactUsShowsTheServersText() {
        MainActivity_new main = startToMain();
        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        idleFor(100);
        final ListView menu = (ListView) main.findViewById(R.id.fragment_personal_list);
        clickRow(menu, "联系我们");
        ContactUsActivity contact = follow(main, ContactUsActivity.class);
        final WebView web = (WebView) contact.findViewById(R.id.contact_us_webview);
        waitFor("contact page", new Callable<Boolean>() {
            public Boolean call() {
                // The page is given as data, not as a URL, so the wait polls the shadow's last
                // loadDataWithBaseURL call, which is null until the text arrives.
                return shadowOf(web).getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("0000-1234567"));
    }
}
