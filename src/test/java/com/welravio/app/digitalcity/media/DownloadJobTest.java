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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.DownloadContentActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class DownloadJobTest extends MediaTestBase {

    /** The editors put an episode's file on the server, as the video upload takes it. */
    static void uploadEpisode(String episodeId, String name, byte[] bytes) throws Exception {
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
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The page of the tab the user sees (the pager keeps its neighbour too). */
    static View shownTab(DownloadContentActivity downloads) {
        for (Fragment tab : downloads.getSupportFragmentManager().getFragments()) {
            if (tab.getUserVisibleHint()) {
                return tab.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void downloadsAnEpisodeAndDeletesItFromTheDownloads() throws Exception {
        byte[] video = new byte[300000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        uploadEpisode("201-1", "1.mp4", video);
        final MainActivity_new main = startToMain();
        // The flavour of res/xml/config.xml (app_type 0) hides the download button; flavour 1 shows it.
        AppConstants.notificationId = 1;
        SubMainActivity vod = tapSeries(main, "城市故事 第一季");
        SummaryVideoActivity2 series = follow(vod, SummaryVideoActivity2.class);
        waitForText(series, "第1集");
        rowOf(series, "第1集").findViewById(R.id.button1).performClick();
        assertFalse(rowOf(series, "第1集").findViewById(R.id.button1).isEnabled());

        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView mine = (ListView) main.findViewById(R.id.fragment_personal_list);
        waitFor("the Mine menu", new Callable<Boolean>() {
            public Boolean call() {
                return mine.getAdapter() != null && mine.getAdapter().getCount() > 0;
            }
        });
        mine.setSelection(mine.getAdapter().getCount() - 1); // the user scrolls down to it
        idleFor(100);
        tapRow(main, "离线下载");
        final DownloadContentActivity downloads = follow(main, DownloadContentActivity.class);
        signIn(downloads, "xiaowang");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(downloads.isFinishing());

        waitForText(downloads, "第1集");
        tapRow(downloads, "第1集");
        tap(downloads, "已下载");
        waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(1000);
                return findByText(shownTab(downloads), "第1集") != null;
            }
        });
        File file = new File(com.welravio.app.digitalcity.MyApplication.downloadDir, "1.mp4");
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));

        // 删除: pick the finished episode, 完成, then confirm.
        downloads.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(downloads).clickMenuItem(2));
        tapRow(downloads, "第1集");
        assertTrue(shadowOf(downloads).clickMenuItem(2));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findByText(shownTab(downloads), "第1集"));
        assertFalse(file.exists());
    }
}
