/*
 * Covers what the publish screen refuses or changes. An empty post is refused, a paike without a
 * video is refused, and a post whose picture cannot be uploaded is withdrawn from the server while
 * the screen stays open. A post whose video was removed before sending goes out as pictures. Every
 * test opens the screen through open, which signs in and keeps the controller so that closeScreen
 * can destroy it after each test. Outcomes on the server side are read straight from the server's
 * store, with a moments query of up to 50 items.
 */
package com.welravio.app.digitalcity.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;

import com.example.testpic.ImageBucketActivity;
import com.example.testpic.ImageFileSaver;
import com.example.testpic.PublishPaikeActivity;
import com.example.testpic.PublishedActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.welravio.app.digitalcity.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The publish screen's checks: an empty post, a paike without its video, a failed upload, a deleted video. */
public class PublishedActivityTest extends MomentsTestBase {

    /**
     * Set by open and destroyed after each test, so every test must call open before it ends.
     */
    private ActivityController<? extends PublishedActivity> screen;

    /** The screen as the moments tab opens it (categories 随手拍 and 求助), signed in. */
    private PublishedActivity open(Class<? extends PublishedActivity> type) {
        // Post type 0 with two categories given as labels and matching ids, the first one
        // selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("INTENT_KEY_POST_TYPE", 0)
                .putExtra("INTENT_KEY_PARAM", new String[] {"随手拍", "求助"})
                .putExtra("INTENT_KEY_PARAM_2", new String[] {"snap", "askhelp"})
                .putExtra("INTENT_KEY_POS", 0);
        // A paike screen is opened with only post type 3 and no categories.
        if (type == PublishPaikeActivity.class) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("INTENT_KEY_POST_TYPE", 3);
        }
        screen = Robolectric.buildActivity(type, intent).setup();
        signIn(screen.get(), "xiaowang");
        return screen.get();
    }

    @After
    public void closeScreen() {
        screen.destroy(); // the picked images are shared until the screen goes
    }

    /** Picks the album's one photo through the add cell, and waits for its thumbnail in the grid. */
    private void pickTheAlbumPhoto(PublishedActivity publish, final GridView grid) {
        // Tapping the add cell and choosing the album opens the album screen, whose request is
        // peeked for returnResult.
        tapItem(grid.getChildAt(0));
        findByText(app().getLatestPopupWindow().getContentView(), "从相册选择").performClick();
        Intent request = shadowOf(publish).peekNextStartedActivity();
        ImageBucketActivity album = follow(publish, ImageBucketActivity.class);
        tapItem(findByText(album.getWindow().getDecorView(), "Camera (1)"));
        tapItem(first(album.getWindow().getDecorView(), GridView.class).getChildAt(0));
        tap(album, "完成(1/9)");
        returnResult(publish, request, album);
        // The full pause-to-resume cycle stands for the album covering the screen and then
        // closing.
        screen.pause().stop().restart().resume();
        waitForThePictures(grid, 1);
    }

    /**
     * The stored list is turned into JSON text and searched, so the text counts as listed if it
     * appears anywhere in it.
     */
    static boolean listed(String text) {
        return server.getStore().content(JsonParser.parseString(
                "{\"menuId\":\"moments\",\"id\":\"all\",\"pageSize\":50}").getAsJsonObject()).toString().contains(text);
    }

    @Test
    public void anEmptyPostIsRefused() {
        PublishedActivity publish = open(PublishedActivity.class);
        tap(publish, "发送");
        // The refusal is a toast, and the screen stays open.
        assertEquals("发表内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aPaikeNeedsAVideo() {
        PublishedActivity publish = open(PublishPaikeActivity.class);
        ((EditText) publish.findViewById(R.id.content_post_activity_editText)).setText("只有文字的拍客");
        tap(publish, "发送");
        // Text alone is refused for a paike until a video is added.
        assertEquals("请添加视频", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aPostWhosePictureFailsToUploadIsWithdrawn() throws Exception {
        Robolectric.setupContentProvider(AlbumProvider.class, "media");
        photo("IMG_0100.JPG", Color.GREEN);
        final PublishedActivity publish = open(PublishedActivity.class);
        final GridView grid = (GridView) publish.findViewById(R.id.content_post_activity_gridview);
        pickTheAlbumPhoto(publish, grid);
        // delete returns true only if the reduced copy existed, which proves the pick made it.
        assertTrue(new File(ImageFileSaver.savePath, "img_0100.jpg").delete()); // the reduced copy is lost
        ((EditText) publish.findViewById(R.id.content_post_activity_editText)).setText("传不上去的照片");
        tap(publish, "发送");
        waitFor("the failure", new Callable<Boolean>() {
            public Boolean call() {
                return "操作失败，请检查网络".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure toast, the post already created on the server must disappear from the
        // list.
        waitFor("the withdrawal", new Callable<Boolean>() {
            public Boolean call() {
                return !listed("传不上去的照片");
            }
        });
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aPostWhoseVideoWasDeletedIsSentAsPictures() throws Exception {
        Robolectric.setupContentProvider(AlbumProvider.class, "media");
        photo("IMG_0101.JPG", Color.BLUE);
        final PublishedActivity publish = open(PublishedActivity.class);
        final GridView grid = (GridView) publish.findViewById(R.id.content_post_activity_gridview);
        tapItem(grid.getChildAt(0));
        // The video choice's started request is answered directly with a path, without running the
        // recorder.
        findByText(app().getLatestPopupWindow().getContentView(), "视频").performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", "/sdcard/zhihuijizhou/1.mp4"));
        // The delete button removes the chosen video before a photo is picked.
        tap(publish, "删除");
        pickTheAlbumPhoto(publish, grid);
        ((EditText) publish.findViewById(R.id.content_post_activity_editText)).setText("删掉视频后的照片");
        tap(publish, "发送");
        waitFor("the post", new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        // Keeps the content type of the last stored item with this description; it stays null when
        // none matches, and then the assertion fails.
        String type = null;
        for (JsonElement item : server.getStore().content(JsonParser.parseString(
                "{\"menuId\":\"moments\",\"id\":\"all\",\"pageSize\":50}").getAsJsonObject())
                .getAsJsonObject("content").getAsJsonArray("items")) {
            if ("删掉视频后的照片".equals(item.getAsJsonObject().get("description").getAsString())) {
                type = item.getAsJsonObject().get("contentType").getAsString();
            }
        }
        // With the video gone, the post is stored as an image post.
        assertEquals("image", type);
    }
}
