/*
 * Signs in, opens the paike list from the home menu, likes a post, then publishes a paike with a
 * video recorded in the app and checks that the server holds the same bytes. Each screen that is
 * started is followed into. Its request is peeked first so that returnResult can later answer it,
 * first from the recorder to the publish screen and then from the publish screen to the list.
 */
package com.welravio.app.digitalcity.moments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.testpic.PublishPaikeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.VideoRecodeActivity;
import com.welravio.app.digitalcity.ui.ContentItemPaikeView1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The paike list from the home menu, a like, and a new paike with a recorded video. */
public class PaikeJobTest extends MomentsTestBase {

    @Test
    public void paikeListLikeAndPostWithRecordedVideo() throws Exception {
        final MainActivity_new main = startSignedIn("xiaowang");
        waitFor("the home menu", new Callable<Boolean>() {
            public Boolean call() {
                // The home menu fills in after sign-in, so the paike entry is waited for before it
                // is tapped.
                return findByText(main.getWindow().getDecorView(), "拍客") != null;
            }
        });
        tapItem(findByText(main.getWindow().getDecorView(), "拍客"));
        final SubMainActivity paike = follow(main, SubMainActivity.class);
        waitFor("the paike list", new Callable<Boolean>() {
            public Boolean call() {
                return shown(paike, "广场上的舞龙表演") != null;
            }
        });
        ContentItemPaikeView1 post = row(paike, "广场上的舞龙表演", ContentItemPaikeView1.class);
        click(post, R.id.content_item_post_like);
        final TextView likes = (TextView) post.findViewById(R.id.content_item_post_like_tv);
        waitFor("the likers", new Callable<Boolean>() {
            public Boolean call() {
                // The like counts once the user's name is anywhere in the likers line.
                return likes.getText().toString().contains("xiaowang");
            }
        });

        paike.findViewById(R.id.iv_actionbar_right).performClick();
        // Peeking leaves the intent in place for follow, and it is kept for the result sent back
        // once publishing ends.
        Intent publishRequest = shadowOf(paike).peekNextStartedActivity();
        final PublishPaikeActivity publish = follow(paike, PublishPaikeActivity.class);
        ((EditText) publish.findViewById(R.id.content_post_activity_editText)).setText("夜市开张了");
        // The grid's first cell is tapped to add media; the popup it opens offers the video
        // choice.
        tapItem(((GridView) publish.findViewById(R.id.content_post_activity_gridview)).getChildAt(0));
        findByText(app().getLatestPopupWindow().getContentView(), "视频").performClick();
        Intent recordRequest = shadowOf(publish).peekNextStartedActivity();
        VideoRecodeActivity recorder = follow(publish, VideoRecodeActivity.class);
        // Recording runs for 3000 ms of idle time between the record and stop taps.
        tap(recorder, "录制");
        idleFor(3000);
        tap(recorder, "停止");
        // The recorder's result carries the recorded file's path under "path", which is read
        // before the result is passed on.
        File video = new File(shadowOf(recorder).getResultIntent().getStringExtra("path"));
        returnResult(publish, recordRequest, recorder);
        tap(publish, "发送");
        // The publish screen finishing is the sign that the post was sent.
        waitFor("the post", new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        returnResult(paike, publishRequest, publish);

        // Pulling the list down refreshes it, so the new paike can show.
        pullDown(first(paike.getWindow().getDecorView(), PullToRefreshListView.class));
        waitFor("the new paike", new Callable<Boolean>() {
            public Boolean call() {
                return shown(paike, "夜市开张了") != null;
            }
        });
        View added = row(paike, "夜市开张了", ContentItemPaikeView1.class);
        assertEquals("点击下载", ((TextView) added.findViewById(R.id.id_download_item_title_tv1)).getText());
        // The server's stored upload is found by the recorded file's name and must match it byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(video.toPath()),
                server.getStore().file(server.getStore().findDownload(null, video.getName())));
    }
}
