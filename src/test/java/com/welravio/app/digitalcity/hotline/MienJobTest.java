/*
 * Follows the company showcase from the Find tab into a branch's page and checks its three parts:
 * a speech shown as HTML in a WebView, an about page loaded by url in a second WebView, and a list
 * of industry features. webViews gathers every WebView under a view, depth first, so the about
 * page can be found without knowing its id.
 */
package com.welravio.app.digitalcity.hotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.FunanMienActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Find, the company showcase: the leader's speech, about us and the industry features of a branch. */
public class MienJobTest extends CityTestBase {

    @Test
    public void aBranchShowsItsSpeechPageAndFeatures() {
        MainActivity_new main = openFromFind("企业风采");
        SubMainActivity list = follow(main, SubMainActivity.class);
        waitForText(list, "城东分公司");
        tapItem(list, "城东分公司");
        final FunanMienActivity mien = follow(list, FunanMienActivity.class);
        waitForText(mien, "2026-12-01 08:00:00");
        final WebView speech = (WebView) mien.findViewById(R.id.summary_news_content_txt);
        // The speech's HTML reaches the WebView base64-encoded, so the last loaded data is decoded
        // as UTF-8 before the text is searched.
        assertTrue(new String(Base64.decode(shadowOf(speech).getLastLoadData().data, Base64.DEFAULT),
                StandardCharsets.UTF_8).contains("感谢市民朋友"));
        tapItem(mien, "关于我们");
        waitFor("about page", new Callable<Boolean>() {
            public Boolean call() {
                for (WebView web : webViews(mien.getWindow().getDecorView())) {
                    // The speech WebView is skipped, and the first other WebView that has a url
                    // decides the result; if that url lacks the expected ending, this poll returns
                    // false and the next one tries again.
                    if (web != speech && web.getUrl() != null) {
                        return web.getUrl().endsWith("/pages/about.html?branch=981");
                    }
                }
                return false;
            }
        });
        tapItem(mien, "行业特色");
        waitForText(mien, "海产品冷链配送");
    }

    static java.util.List<WebView> webViews(android.view.View root) {
        java.util.List<WebView> found = new java.util.ArrayList<WebView>();
        // A WebView's own children are not searched.
        if (root instanceof WebView) {
            found.add((WebView) root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(webViews(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
