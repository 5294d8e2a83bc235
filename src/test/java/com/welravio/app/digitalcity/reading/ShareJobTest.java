/*
 * Shares a news item to the first platform in the share chooser. It checks what the share carried,
 * as logged under the ShareSDK tag: the platform, the title and a link. The link is then fetched
 * to prove the test server serves a page containing the item's title.
 */
package com.welravio.app.digitalcity.reading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Share a news item to a platform; the share carries the title and a link the server serves. */
public class ShareJobTest extends ReadingTestBase {

    @Test
    public void shareNewsItem() throws Exception {
        SubMainActivity news = openNewsChannel(startSignedIn("xiaowang"));
        showing(news, "城区新建三座公园");
        tapRow(news, "城区新建三座公园");
        SummaryNewsActivity item = follow(news, SummaryNewsActivity.class);
        showing(item, "本台记者");

        click(item, R.id.summary_send_share);
        // The share button opens a list dialog. Its first item is the platform whose log line
        // starts with "Wechat shares ".
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(0); // 微信好友
        // A progress dialog shows while sharing and closes only after queued main-looper work
        // runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing()); // the platform reported completion

        // Reads the first entry logged under the ShareSDK tag.
        String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
        assertTrue(shared, shared.startsWith("Wechat shares ") && shared.contains("title=城区新建三座公园"));
        // The link runs up to the next comma or closing brace, which separate the logged fields.
        Matcher link = Pattern.compile("titleUrl=([^,}]+)").matcher(shared);
        assertTrue(link.find());
        // The link must point at this item's page: menu news, id 101, handleFlag 1.
        assertTrue(link.group(1).endsWith("news.html?menuId=news&id=101&handleFlag=1"));
        InputStream page = new URL(link.group(1)).openStream();
        // The \A delimiter makes Scanner return the whole stream as one token. It is read as UTF-8
        // so the Chinese title matches.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("城区新建三座公园"));
        page.close();
    }
}
