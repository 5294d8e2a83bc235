/*
 * Downloads videos through the app and manages them in its offline downloads screen. One episode
 * is queued from a series' detail screen and two more from the paged series screen. The downloads
 * screen is then opened from the Mine tab after sign-in, and each file is compared byte for byte
 * with what the test server serves. A finished item is opened in a video player, then deleted
 * through the menu. The helpers find list rows by their text, read the visible pager tab, fetch
 * raw bytes and queue a first episode.
 */
package com.welravio.app.digitalcity.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.DownloadContentActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity2;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class DownloadJobTest extends MediaTestBase {

    /** The editors put an episode's file on the server, as the video upload takes it. */
    static void uploadEpisode(String episodeId, String name, byte[] bytes) throws Exception {
        // The episode id and name go in the query and the body carries the raw bytes; any answer
        // other than 200 fails the calling test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/api/upload/video?type=vod&id=" + episodeId + "&name=" + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        OutputStream out = connection.getOutputStream();
        out.write(bytes);
        out.close();
        assertEquals(200, connection.getResponseCode());
    }

    static View rowOf(Activity activity, String text) {
        View row = findByText(activity.getWindow().getDecorView(), text);
        // Climbs from the matching text view to the list's direct child; the text must sit inside
        // an AdapterView, or the climb runs out of parents and throws.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The page of the tab the user sees (the pager keeps its neighbour too). */
    static View shownTab(DownloadContentActivity downloads) {
        for (Fragment tab : downloads.getSupportFragmentManager().getFragments()) {
            // The visible hint marks the selected tab, which sets it apart from the neighbouring
            // page the pager keeps alive.
            if (tab.getUserVisibleHint()) {
                return tab.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The bytes the server serves at a url. */
    static byte[] fetch(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The download button of a series' first episode on the paged screen, tapped if asked. */
    static Button downloadFirst(MainActivity_new main, String series, String episode, boolean tap) {
        // The paged screen is built from the intent that the VOD grid tap started, rather than
        // followed, and is fully set up before its list is read.
        SummaryVideoActivity2 screen = org.robolectric.Robolectric.buildActivity(SummaryVideoActivity2.class,
                shadowOf(tapSeries(main, series)).getNextStartedActivity()).setup().get();
        waitForText(screen, episode);
        Button button = (Button) rowOf(screen, episode).findViewById(R.id.button1);
        if (tap) {
            button.performClick();
        }
        return button;
    }

    @Test
    public void downloadsASeededEpisodeOpensItAndDeletesItFromTheDownloads() throws Exception {
        final MainActivity_new main = startToMain();
        // The flavour of res/xml/config.xml (app_type 0) hides the download button; flavour 1 shows it.
        AppConstants.appType = 1;
        waitForText(main, "城市故事 第一季"); // home's VOD list
        tapItem(main, "城市故事 第一季");
        SummaryVideoActivity_new series = follow(main, SummaryVideoActivity_new.class);
        waitForText(series, "新城");
        Button download = (Button) rowOf(series, "新城").findViewById(R.id.button1);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // A queued episode's button is disabled at once, before any byte arrives.
        assertFalse(download.isEnabled());
        // The paged series screen (更多 → 点播) queues each series' first episode under its own name.
        assertFalse(downloadFirst(main, "城市故事 第一季", "第1集", true).isEnabled());
        assertFalse(downloadFirst(main, "美食地图", "第1期", true).isEnabled());

        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView mine = (ListView) main.findViewById(R.id.fragment_personal_list);
        waitFor("the Mine menu", new Callable<Boolean>() {
            public Boolean call() {
                return mine.getAdapter() != null && mine.getAdapter().getCount() > 0;
            }
        });
        // Selecting the last entry brings the offline entry into the list's rows, because tapRow
        // needs a row view that exists.
        mine.setSelection(mine.getAdapter().getCount() - 1); // the user scrolls down to it
        idleFor(100);
        tapRow(main, "离线下载");
        final DownloadContentActivity downloads = follow(main, DownloadContentActivity.class);
        signIn(downloads, "xiaowang");
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must still be open after sign-in for the steps below to act on it.
        assertFalse(downloads.isFinishing());

        waitForText(downloads, "新城");
        tapRow(downloads, "新城");
        tap(downloads, "已下载");
        waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll lets a second of looper time pass, so queued download callbacks can
                // run before the finished tab is searched.
                idleFor(1000);
                return findByText(shownTab(downloads), "新城") != null;
            }
        });
        // Files are named by series id, a dash and the episode number: the episode served at
        // /video/vod/201/2.mp4 is saved as 201-2.mp4.
        File file = new File(com.welravio.app.digitalcity.MyApplication.downloadDir, "201-2.mp4");
        assertArrayEquals(fetch("/video/vod/201/2.mp4"), Files.readAllBytes(file.toPath()));
        // The two episodes queued on the paged screen are awaited one after the other, and each
        // must show in the finished tab.
        for (final String episode : new String[] {"第1集", "第1期"}) { // the waiting ones follow
            waitFor(episode, new Callable<Boolean>() {
                public Boolean call() {
                    idleFor(1000);
                    return findByText(shownTab(downloads), episode) != null;
                }
            });
        }
        assertArrayEquals(fetch("/video/vod/201/1.mp4"), Files.readAllBytes(
                new File(com.welravio.app.digitalcity.MyApplication.downloadDir, "201-1.mp4").toPath()));
        assertArrayEquals(fetch("/video/vod/202/1.mp4"), Files.readAllBytes(
                new File(com.welravio.app.digitalcity.MyApplication.downloadDir, "202-1.mp4").toPath()));
        // The paged screen, opened again without a tap, still shows the finished episode's button
        // as disabled.
        assertFalse(downloadFirst(main, "城市故事 第一季", "第1集", false).isEnabled()); // still marked
        tapRow(shownTab(downloads), "新城"); // a finished download opens in a video player
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(file.getPath(), play.getData().getPath());

        // 删除: pick the finished episode, 完成, then confirm.
        downloads.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu item 2 is clicked both before and after the row is picked; rebuilding the menu and
        // idling first makes it clickable.
        assertTrue(shadowOf(downloads).clickMenuItem(2));
        tapRow(downloads, "新城");
        assertTrue(shadowOf(downloads).clickMenuItem(2));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes both the row from the finished tab and the file from the download
        // directory.
        assertNull(findByText(shownTab(downloads), "新城"));
        assertFalse(file.exists());
    }
}
