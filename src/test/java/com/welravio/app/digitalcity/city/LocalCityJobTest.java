/*
 * Publishes a job ad with one photo and finds it again, using a "media" album provider, mounted
 * external storage holding one green test picture, and a signed-in user. The form page is driven
 * through its "local_js" JavaScript interface: the photo popup, the album picker, the result
 * handed back to the form, then publish. After the success toast, the test opens Mine and My local
 * and taps the new ad. It calls initAll on the ad page's interface and waits for a
 * javascript:getSummary call carrying the description and the image name.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.testpic.ImageBucketActivity;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.AddLocalCityActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SlideContentActivity;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryLocalCityActivity;
import com.welravio.app.digitalcity.moments.MomentsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Find, Jobs, write: the form page gets an album photo and publishes; the ad shows in Mine, My
 * local, and its page gets the text and the uploaded photo back.
 */
public class LocalCityJobTest extends CityTestBase {

    @Test
    public void anAdWithAPhotoIsPublishedAndListed() throws Exception {
        // The album picker reads images from the "media" authority, so the test's AlbumProvider is
        // registered there to serve the one photo written below.
        Robolectric.setupContentProvider(MomentsTestBase.AlbumProvider.class, "media");
        // Marks external storage as mounted before the test photo is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MomentsTestBase.photo("IMG_0100.JPG", Color.GREEN);
        signIn();
        MainActivity_new main = openFromFind("招聘");
        final SubMainActivity sub = follow(main, SubMainActivity.class);
        shownList(sub, "招聘前台文员");
        sub.findViewById(R.id.iv_actionbar_right).performClick();
        // The right action bar button starts the form asynchronously, so the test waits until an
        // activity start is queued.
        waitFor("form", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(sub).peekNextStartedActivity() != null;
            }
        });
        final AddLocalCityActivity form = follow(sub, AddLocalCityActivity.class);
        WebView page = (WebView) form.findViewById(R.id.id_add_localcity_webview);
        // The page's JavaScript interface is the form activity itself, so calling its methods
        // directly stands in for the page's buttons.
        AddLocalCityActivity localJs = (AddLocalCityActivity) shadowOf(page).getJavascriptInterface("local_js");

        // The argument 9 shows up in the picker's button label: with one image picked it reads
        // 完成(1/9).
        localJs.getPic(9); // the page's "add pictures" button
        idleFor(100);
        app().getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The pick intent is kept so that receiveResult below can pair the album's answer with the
        // request.
        android.content.Intent pick = shadowOf(form).peekNextStartedActivity();
        ImageBucketActivity album = follow(form, ImageBucketActivity.class);
        clickRow(shownList(album, "Camera (1)"), "Camera (1)");
        GridView images = first(album.getWindow().getDecorView(), GridView.class);
        images.performItemClick(images.getChildAt(0), 0, 0);
        tap(album, "完成(1/9)");
        // Hands the album's result code and intent back to the form, as the framework would when
        // the picker closes.
        shadowOf(form).receiveResult(pick,
                shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        final WebView formPage = page;
        // The form passes the picture to the page by loading a javascript:addPics URL, so each
        // poll idles 60 ms and then checks the last loaded URL.
        waitFor("picture in the page", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(60);
                return shadowOf(formPage).getLastLoadedUrl().startsWith("javascript:addPics(");
            }
        });

        // The page hands over its fields, as its publish() does (the app closes the object).
        localJs.publish("{\"title\":\"招聘厨师\",\"description\":\"月薪 6000\",\"contact\":\"李先生\",\"phone\":\"13800000002\"");
        // The form finishes once publishing succeeds, and only then is the success toast checked.
        waitFor("published", new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发布成功,请等待审核"));

        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        idleFor(100);
        // The 我的同城 row of Mine lists the user's own ads, where the new one must appear.
        clickRow((ListView) main.findViewById(R.id.fragment_personal_list), "我的同城");
        final SlideContentActivity mine = follow(main, SlideContentActivity.class);
        clickRow(shownList(mine, "招聘厨师"), "招聘厨师");
        SummaryLocalCityActivity ad = follow(mine, SummaryLocalCityActivity.class);
        final WebView adPage = first(ad.getWindow().getDecorView(), WebView.class);
        waitFor("the ad", new Callable<Boolean>() {
            public Boolean call() {
                // The ad page loads its URL first, and initAll is called on its interface only
                // after that.
                return shadowOf(adPage).getLastLoadedUrl() != null;
            }
        });
        ((SummaryLocalCityActivity) shadowOf(adPage).getJavascriptInterface("local_js")).initAll();
        waitFor("the ad's page", new Callable<Boolean>() {
            public Boolean call() {
                String url = shadowOf(adPage).getLastLoadedUrl();
                // Matching the description and 0.jpg inside the getSummary call shows that the
                // text and the uploaded photo come back to the page.
                return url != null && url.startsWith("javascript:getSummary(") && url.contains("月薪 6000")
                        && url.contains("0.jpg");
            }
        });
    }
}
