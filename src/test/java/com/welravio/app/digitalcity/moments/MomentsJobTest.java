/*
 * Runs one long session on the moments list in which each step relies on the state the one before
 * left: a like, a comment and a reply, a share, a download, and the deletion of a video post.
 * Comments go through the latest dialog's text field with send; replies start from a tap on an
 * existing comment row found with tapItemOf. The shared address is read back from the log with
 * sharedUrl and then fetched with page, so the check covers what the link serves, not only that
 * sharing ran.
 */
package com.welravio.app.digitalcity.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.ui.ContentItemPostView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The moments tab, signed in as editor: like, comment, reply, share, download and delete. */
public class MomentsJobTest extends MomentsTestBase {

    @Test
    public void editorLikesCommentsRepliesSharesDownloadsAndDeletesOwnPost() throws Exception {
        // openMomentsTab returns only once the first post is on screen, so row() can find it.
        final MainActivity_new main = openMomentsTab(startSignedIn("editor"), "今天的晚霞真美");
        final ContentItemPostView post = row(main, "今天的晚霞真美", ContentItemPostView.class);

        click(post, R.id.content_item_post_like);
        final TextView likes = (TextView) post.findViewById(R.id.content_item_post_like_tv);
        // The like is done when the likers line ends with the signed-in user's name, after a
        // space.
        waitFor("the likers", new Callable<Boolean>() {
            public Boolean call() {
                return likes.getText().toString().endsWith(" editor");
            }
        });

        click(post, R.id.content_item_post_replay);
        // send fills the comment dialog's field and confirms it.
        send("拍得真好");
        waitForText(post, "editor: 拍得真好");
        // Tapping another user's comment starts a reply to that user, which the hint then shows.
        tapItemOf(shown(post, "xiaowang: 在江边拍的"));
        assertEquals("回复 xiaowang:", input().getHint().toString());
        send("江景不错");
        // A reply is listed as author, the reply word, the target user, then the text.
        waitForText(post, "editor回复xiaowang: 江景不错");

        click(post, R.id.content_item_post_share);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享到", shadowOf(chooser).getTitle().toString());
        // The first share target is picked; idling the main looper lets the app log the address it
        // shares.
        shadowOf(chooser).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(sharedUrl()).contains("今天的晚霞真美"));

        final ContentItemPostView video = row(main, "老街的雨夜", ContentItemPostView.class);
        // Before download the video row shows its download prompt.
        assertEquals("点击下载", ((TextView) video.findViewById(R.id.id_download_item_title_tv1)).getText());
        click(video, R.id.content_item_post_imageview);
        waitFor("the download", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll idles half a second, since the row only updates on its periodic
                // redraw.
                idleFor(500); // the list redraws every second
                return video.findViewById(R.id.id_download_item_play).getVisibility() == View.VISIBLE;
            }
        });
        click(video, R.id.content_item_post_imageview); // plays the downloaded file
        // The started activity's data points at the local copy, which is checked for its folder
        // and file name and for its byte length against the server's stored file.
        File file = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
        assertEquals("moments/703.mp4", file.getParentFile().getName() + "/" + file.getName());
        assertEquals(server.getStore().file("moments/703/703.mp4").length, file.length());

        click(video, R.id.content_item_post_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, "老街的雨夜") == null;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting the post also removes its downloaded file.
        assertFalse(file.exists());
    }

    /**
     * The first EditText found depth-first in the newest dialog; it is null if that dialog has
     * none.
     */
    static EditText input() {
        return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    /**
     * Always acts on the newest dialog, so it must be called while the comment dialog is the
     * latest one shown.
     */
    static void send(String text) {
        input().setText(text);
        tap(ShadowDialog.getLatestDialog(), "确定");
    }

    /**
     * Polls until some visible view under root shows exactly this text.
     */
    static void waitForText(final View root, final String text) {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return shown(root, text) != null;
            }
        });
    }

    /** A tap on a comment row below the post. */
    static void tapItemOf(View text) {
        // Climbs from the text to its enclosing comment row; the text must sit inside a
        // FollowItemView3, otherwise the climb leaves the view tree and throws.
        while (!(text instanceof com.welravio.app.digitalcity.ui.FollowItemView3)) {
            text = (View) text.getParent();
        }
        text.performClick();
        // Idling runs the work the click queued, such as opening the reply dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String sharedUrl() {
        // Returns the first logged message with the prefix; substring(9) drops the nine characters
        // of "shareUrl:", so "shareUrl:X" yields "X".
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("shareUrl:")) {
                return item.msg.substring(9);
            }
        }
        // No such log line means the share never happened.
        throw new AssertionError("nothing shared");
    }

    static String page(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // The "\A" delimiter makes the whole stream one token, so next() returns the full
            // page; an empty body throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
