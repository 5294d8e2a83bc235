package com.welravio.app.digitalcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

public class StartJobTest extends AppTestBase {

    @Test
    public void firstRunShowsHelpPagesAndSkipOpensTheMainScreen() {
        MainActivity_new main = startToMain();
        assertTrue(main.findViewById(R.id.fl_activity_main_content) != null);
    }

    @Test
    public void laterRunShowsTheLauncherAdWhoseLinkOpensBeforeTheMainScreen() {
        startToMain();
        // The server keeps only its ad with a link, so the ad picked at random is that one.
        JsonArray ads = server.getStore().launcherItems();
        ads.remove(1);
        // Frames follow the clock, which follows real time, so the splash lasts its 2 s as on a device.
        ShadowChoreographer.setPaused(true);
        try {
            StartActivity start = launch(StartActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
            View ad = start.findViewById(R.id.id_start_launcher_one);
            // The splash runs while the config, the ads and their pictures load.
            long end = System.currentTimeMillis() + 15000;
            while (ad.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idleFor(20);
            }
            assertEquals(View.VISIBLE, ad.getVisibility());
            ad.performClick();
            WebViewActivity web = follow(start, WebViewActivity.class);
            String link = ads.get(0).getAsJsonObject().get("linkUrl").getAsString();
            assertEquals(link, shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
            // Back from the page returns to the start screen, which goes on to the main screen.
            web.finish();
            shadowOf(start).receiveResult(web.getIntent(), Activity.RESULT_CANCELED, null);
            follow(start, MainActivity_new.class);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
