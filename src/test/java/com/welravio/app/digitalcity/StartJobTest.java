/*
 * Drives the start screen under Robolectric against the local content server and checks that every
 * path ends on the main screen. The first test goes through the help pages and Skip. Each
 * later-run test first goes once through to the main screen, so the next launch of StartActivity
 * is a later run. One later run edits the server's launcher ads and follows the ad's link into a
 * web page before the main screen. The other breaks every ad picture and holds back the config
 * behind a slow local proxy until the splash is over.
 */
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
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class StartJobTest extends AppTestBase {

    @Test
    public void firstRunShowsHelpPagesAndSkipOpensTheMainScreen() {
        MainActivity_new main = startToMain();
        // The main screen counts as shown once its content frame is in the view tree.
        assertTrue(main.findViewById(R.id.fl_activity_main_content) != null);
    }

    @Test
    public void laterRunShowsTheLauncherAdWhoseLinkOpensBeforeTheMainScreen() {
        startToMain();
        // The server keeps only its ad with a link, so the ad picked at random is that one.
        JsonArray ads = server.getStore().launcherItems();
        // The array belongs to the store, so removing from it changes what the server answers; the
        // linked ad then sits at index 0, which is where the expected link is read below.
        ads.remove(1);
        // Frames follow the clock, which follows real time, so the splash lasts its 2 s as on a device.
        ShadowChoreographer.setPaused(true);
        try {
            StartActivity start = launch(StartActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
            View ad = start.findViewById(R.id.id_start_launcher_one);
            // The splash runs while the config, the ads and their pictures load.
            long end = System.currentTimeMillis() + 15000;
            // Loading runs on background threads in real time while the splash runs on the paused
            // Robolectric clock, so each turn sleeps 20 ms and advances the clock by 20 ms. The 15
            // s cap means a missing ad fails the assertion below instead of hanging the test.
            while (ad.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idleFor(20);
            }
            assertEquals(View.VISIBLE, ad.getVisibility());
            ad.performClick();
            WebViewActivity web = follow(start, WebViewActivity.class);
            String link = ads.get(0).getAsJsonObject().get("linkUrl").getAsString();
            // The WebView is found in the page's decor tree, and its last loaded URL must equal
            // the ad's linkUrl exactly.
            assertEquals(link, shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
            // Back from the page returns to the start screen, which goes on to the main screen.
            web.finish();
            // Delivering RESULT_CANCELED with the page's own intent plays the return from the
            // page, so the start screen's result handling runs next.
            shadowOf(start).receiveResult(web.getIntent(), Activity.RESULT_CANCELED, null);
            follow(start, MainActivity_new.class);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void laterRunWhoseAdPicturesAllFailStillOpensTheMainScreen() throws Exception {
        startToMain();
        for (JsonElement ad : server.getStore().launcherItems()) {
            // Every ad now points at a path on the local server that it does not serve, so every
            // picture load fails.
            ad.getAsJsonObject().addProperty("imageUrl", "http://127.0.0.1:" + server.getPort() + "/missing.png");
        }
        // The config answers only once the splash has ended, as on a slow network.
        final CountDownLatch splashOver = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // config URL is built.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    // Each request blocks here until the latch opens, so no config answer can
                    // arrive while the splash is running.
                    splashOver.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // The request is forwarded to the real server with the same path and query and the
                // same body, and the answer's bytes are sent back with status 200.
                HttpURLConnection config = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                        + ex.getRequestURI()).openConnection();
                config.setDoOutput(true);
                config.getOutputStream().write(ex.getRequestBody().readAllBytes());
                byte[] answer = config.getInputStream().readAllBytes();
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        slow.start();
        // The config manager is pointed at the proxy, so the start screen's config request goes
        // through the blocking handler.
        ConfigManager.getInstance().setServerUrl("http://127.0.0.1:" + slow.getAddress().getPort()
                + "/config?json=digitalcity");
        try {
            final StartActivity start = launch(StartActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
            // 3000 ms on the clock takes the start screen well past its 2 s splash while the
            // config is still held back.
            idleFor(3000);
            splashOver.countDown();
            // A config that arrives late must still lead to a started activity; follow then checks
            // that it is the main screen.
            waitFor("the main screen", new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(start).peekNextStartedActivity() != null;
                }
            });
            follow(start, MainActivity_new.class);
        } finally {
            // Stopping in finally frees the port and the handler thread even when an assertion
            // above fails.
            slow.stop(0);
        }
    }

    /**
     * Searches depth first and returns the first WebView found under the view, or null if there is
     * none.
     */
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
