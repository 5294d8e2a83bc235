/*
 * Runs the hotline job for build type 6. It signs in, writes a green 800x600 JPEG into a Hotline
 * folder under DCIM, served through the album provider, and reaches the hotline from the start
 * screen's help pages and the left menu. It reads a seeded question's reply, then asks a question
 * with that photo through the publish screen and the album picker. Results pass between screens by
 * hand with receiveResult. Finally the new question must show in the feed, its own detail screen,
 * the search page and its department's list.
 */
package com.welravio.app.digitalcity.hotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.testpic.ImageBucketActivity;
import com.example.testpic.PublishedHelpActivity;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.StartActivity;
import com.welravio.app.digitalcity.activity.HFDeptFragmentActivity;
import com.welravio.app.digitalcity.activity.MainActivity_Fn;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryHfQuestionActivity;
import com.welravio.app.digitalcity.city.CityTestBase;
import com.welravio.app.digitalcity.fragment.HfDeptContentFragment_fn;
import com.welravio.app.digitalcity.fragment.HfSearchContentFragment_Fn;
import com.welravio.app.digitalcity.moments.MomentsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The hotline job in the Funan build (app type 6), from its own start and left menu: a question with its reply;
 * asking with an album photo; the feed, the search and the question's department show it.
 */
@Config(qualifiers = "w400dp-h2000dp") // a tall screen, so the feed shows all its rows
public class FunanHotlineJobTest extends CityTestBase {

    /**
     * Depth-first search that returns the first visible GridView, the root included, or null if
     * there is none; visibility is checked only on grids, so views under a hidden parent are still
     * searched.
     */
    static GridView gridIn(android.view.View root) {
        if (root instanceof GridView && root.getVisibility() == android.view.View.VISIBLE) {
            return (GridView) root;
        }
        // The loop condition fails at once for a view that is not a ViewGroup, so a leaf that is
        // not a visible grid returns null.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            GridView found = gridIn(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void readAQuestionAndAskOneWithAPhoto() throws Exception {
        signIn();
        // Registers the test album provider under the "media" authority, the one MediaStore uses,
        // so the album's image queries reach it.
        Robolectric.setupContentProvider(MomentsTestBase.AlbumProvider.class, "media");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Hotline");
        folder.mkdirs();
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // The picture is written as IMG_0100.JPG at JPEG quality 90, and the stream is closed
        // before any screen reads the folder.
        FileOutputStream out = new FileOutputStream(new File(folder, "IMG_0100.JPG"));
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Switches to build type 6 before the start screen is reached, so the whole flow runs as
        // that build.
        useBuild(6);
        StartActivity start = startToLastHelpPage();
        tap(start, "跳过");
        MainActivity_Fn main = follow(start, MainActivity_Fn.class);
        // The home item opens the left menu, where the hotline entry is chosen.
        shadowOf(main).clickMenuItem(android.R.id.home);
        clickRow(shownList(main, "行风热线"), "行风热线");
        SubMainActivity hotline = follow(main, SubMainActivity.class);
        waitForText(hotline, "城东公交站台损坏一个月了");
        tapItem(hotline, "城东公交站台损坏一个月了");
        SummaryHfQuestionActivity question = follow(hotline, SummaryHfQuestionActivity.class);
        waitForText(question, "已安排维修，本周内完成。");

        // The right action bar button starts the ask screen; its intent is taken and the screen is
        // built here, so the test holds its controller.
        hotline.findViewById(R.id.iv_actionbar_right).performClick();
        Intent ask = shadowOf(hotline).getNextStartedActivity();
        ActivityController<PublishedHelpActivity> screen =
                Robolectric.buildActivity(PublishedHelpActivity.class, ask).setup();
        final PublishedHelpActivity publish = screen.get();
        ((EditText) publish.findViewById(R.id.content_post_activity_editText)).setText("路口井盖缺失，很危险");
        final GridView grid = (GridView) publish.findViewById(R.id.content_post_activity_gridview);
        // Position 0 is the add cell while no picture has been chosen.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // the "add" cell
        findByText(app().getLatestPopupWindow().getContentView(), "从相册选择").performClick();
        // Pausing and stopping the publish screen stands in for it going to the background while
        // the album is shown; restart and resume bring it back later.
        screen.pause().stop();
        // peek leaves the intent queued for follow to open the album, while pick keeps it for
        // receiveResult.
        Intent pick = shadowOf(publish).peekNextStartedActivity();
        ImageBucketActivity album = follow(publish, ImageBucketActivity.class);
        tapItem(album, "Hotline (1)");
        // The images grid is found by visibility through gridIn rather than by an id.
        GridView images = gridIn(album.getWindow().getDecorView());
        images.performItemClick(images.getChildAt(0), 0, 0);
        // The button's text counts the chosen pictures out of a limit of nine, here one.
        tap(album, "完成(1/9)");
        // The album's result code and data go back to the publish screen with receiveResult,
        // paired with the intent that started the album.
        shadowOf(publish).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        screen.restart().resume();
        // The publish grid must show one chosen picture before sending.
        waitForThePictures(grid, 1);
        tap(publish, "发送");
        waitFor("the question", new Callable<Boolean>() {
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // Only the publish screen's result code is passed back to the hotline, with no data
        // intent.
        shadowOf(hotline).receiveResult(ask, shadowOf(publish).getResultCode(), null);
        // Destroyed only after its result has been read, ending the screen's lifecycle.
        screen.destroy();

        // The new question has to appear in the hotline feed after the result comes back.
        waitForText(hotline, "路口井盖缺失，很危险");
        tapItem(hotline, "路口井盖缺失，很危险");
        question = follow(hotline, SummaryHfQuestionActivity.class);
        waitForText(question, "路口井盖缺失，很危险");

        // Switches the hotline screen to its search tab, found by the tab's text.
        tapItem(hotline, "搜索");
        // Gets the search page's view through HotlineJobTest.page by the fragment's class, so its
        // own fields and button are used.
        final View search = HotlineJobTest.page(hotline, HfSearchContentFragment_Fn.class);
        ((EditText) search.findViewById(R.id.hf_search_edit)).setText("井盖");
        search.findViewById(R.id.hf_search_button).performClick();
        waitFor("the search", new Callable<Boolean>() {
            public Boolean call() {
                return findByText(search, "路口井盖缺失，很危险") != null;
            }
        });

        tapItem(hotline, "部门");
        // The departments page is found the same way, by its fragment class.
        View departments = HotlineJobTest.page(hotline, HfDeptContentFragment_fn.class);
        clickRow(shownList(departments, "交通局"), "交通局");
        HFDeptFragmentActivity department = follow(hotline, HFDeptFragmentActivity.class);
        waitForText(department, "城东公交站台损坏一个月了");
        // The department's screen lists both the seeded question and the one just asked.
        assertNotNull(findByText(department.getWindow().getDecorView(), "路口井盖缺失，很危险"));
    }
}
