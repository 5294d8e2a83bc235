/*
 * Posts a moment with two photos picked from a fake album. AlbumProvider answers the app's media
 * queries, so the two photos written to DCIM/Camera show as one folder of two. The publish screen
 * is paused and stopped while the album is in front and restarted after the result returns. It
 * then checks that the first image the server sends back is the reduced copy the app saved, and
 * deletes the post again.
 */
package com.welravio.app.digitalcity.moments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.testpic.ImageBucketActivity;
import com.example.testpic.ImageFileSaver;
import com.example.testpic.PublishedActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.ui.ContentItemPostView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.concurrent.Callable;

/** A signed-out user writes a moment with two album photos; it is stored and shows in the list. */
public class PublishMomentJobTest extends MomentsTestBase {

    @Test
    public void momentWithTwoAlbumPhotosIsPostedAndShowsInTheList() throws Exception {
        // Registering under the "media" authority means the app's media store queries reach
        // AlbumProvider.
        Robolectric.setupContentProvider(AlbumProvider.class, "media");
        photo("IMG_0001.JPG", Color.RED);
        photo("IMG_0002.JPG", Color.BLUE);
        final MainActivity_new main = openMomentsTab(startToMain(), "今天的晚霞真美");

        main.findViewById(R.id.iv_actionbar_right).performClick();
        ActivityController<PublishedActivity> screen = Robolectric.buildActivity(
                PublishedActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final PublishedActivity publish = screen.get();
        signIn(publish, "13800000002"); // posting needs an account: the login screen opens first
        ((EditText) publish.findViewById(R.id.content_post_activity_editText)).setText("河边的两只白鹭");

        final GridView grid = (GridView) publish.findViewById(R.id.content_post_activity_gridview);
        tapItem(grid.getChildAt(0)); // the "add" cell
        findByText(app().getLatestPopupWindow().getContentView(), "从相册选择").performClick();
        // Pause and stop stand for the album screen covering the publish screen.
        screen.pause().stop();
        Intent request = shadowOf(publish).peekNextStartedActivity();
        ImageBucketActivity album = follow(publish, ImageBucketActivity.class);
        // The album folder is listed with its photo count, so two written photos give "Camera
        // (2)".
        tapItem(findByText(album.getWindow().getDecorView(), "Camera (2)"));
        GridView images = first(album.getWindow().getDecorView(), GridView.class);
        // The grid's adapter items are file paths; the first one's name is kept to find its
        // reduced copy later.
        String firstPicked = new java.io.File((String) images.getAdapter().getItem(0)).getName();
        tapItem(images.getChildAt(0));
        tapItem(images.getChildAt(1));
        // The done button shows how many are picked out of the nine allowed.
        tap(album, "完成(2/9)");
        returnResult(publish, request, album);
        // Restart and resume run after the result has been delivered, as when the publish screen
        // comes back to the front.
        screen.restart().resume();
        waitForThePictures(grid, 2);

        tap(publish, "发送");
        waitFor("the post", new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        screen.destroy();

        // The list is found inside the main content frame and pulled to refresh.
        pullDown(first(main.findViewById(R.id.fl_activity_main_content), PullToRefreshListView.class));
        waitFor("the new post", new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, "河边的两只白鹭") != null;
            }
        });
        ContentItemPostView post = row(main, "河边的两只白鹭", ContentItemPostView.class);
        // The first image in the post's grid has id 0.
        View firstImage = post.findViewById(R.id.content_item_post_gridLayout).findViewById(0);
        firstImage.performClick();
        // The viewer is started with the post's pictures as an array in "INTENT_KEY_PARAM".
        String[] pictures = shadowOf(main).getNextStartedActivity().getStringArrayExtra("INTENT_KEY_PARAM");
        assertEquals(2, pictures.length);
        // The server keeps the reduced copies the app made and sends them back.
        assertArrayEquals(Files.readAllBytes(new java.io.File(ImageFileSaver.savePath, firstPicked.toLowerCase()).toPath()),
                server.getStore().file(pictures[0]));

        // The user takes the post down again.
        click(post, R.id.content_item_post_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post counts as gone once it is no longer on screen.
        waitFor("the deletion", new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, "河边的两只白鹭") == null;
            }
        });
    }
}
