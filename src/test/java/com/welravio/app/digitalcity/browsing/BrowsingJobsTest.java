/*
 * Runs end-to-end browsing jobs against the local content server, each from the main screen
 * startToMain reaches. The jobs cover the home page's sections and where their items lead, channel
 * tabs and filters, paging of the moments list, reloads answered after a fragment's view was gone,
 * search, a web link, the picture browser and a branch's about tab. The static helpers make touch
 * drags and swipes, tap bottom tabs, find the test's own posts by their 第n条 text and take started
 * intents. Several tests seed posts or edit items in server.getStore() first, then poll with
 * waitFor until the screen shows what the server holds.
 */
package com.welravio.app.digitalcity.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.FunanMienActivity;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SearchActivity;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;
import com.welravio.app.digitalcity.activity.WeatherActivity_new;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.fragment.GridContentFragment;
import com.welravio.app.digitalcity.fragment.ListContentFragment;
import com.welravio.app.digitalcity.fragment.RequestLinkWebFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The browsing jobs, each from the main screen a first start reaches. */
public class BrowsingJobsTest extends AppTestBase {

    /**
     * Searches the whole window's view tree for a view showing text; the tests compare the result
     * with null to check that a text has gone.
     */
    static View shown(Activity activity, String text) {
        return findByText(activity.getWindow().getDecorView(), text);
    }

    /** A finger drag on the view from one height to another (the looper is left to the caller). */
    static void drag(View view, float fromY, float toY) {
        // All events share the down time t, and the ten moves split the distance evenly, 20 ms
        // apart; for fromY 20 and toY 700 they land at 88, 156 and so on up to 700, with UP at t +
        // 400.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A quick finger swipe from right to left across the view. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Goes from 90% to 10% of the width in five moves 10 ms apart, with UP at 60 ms; for a
        // width of 1000 the moves land at 740, 580, 420, 260 and 100.
        float from = view.getWidth() * 0.9f;
        float to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        // Idles two seconds so the gallery's scroll can settle before the caller reads the page
        // counter.
        idleFor(2000);
    }

    static void tapTab(Activity main, int icon) {
        main.findViewById(icon).performClick();
        // Idling the main looper runs the work the tab switch posted, so the new tab's views exist
        // before the caller looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown one of the test's own posts ("第n条"). */
    static View firstPost(View root) {
        // A subtree under a view that is not visible is skipped entirely, so posts under a hidden
        // view are not matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only whole texts like 第0条 through 第20条 match, which are the texts the seeded posts
        // carry, so other posts are ignored.
        if (root instanceof android.widget.TextView
                && ((android.widget.TextView) root).getText().toString().matches("第\\d+条")) {
            return root;
        }
        // Depth-first in child order, returning the first match found.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = firstPost(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent started(Activity activity) {
        // Takes the next intent off the shadow's queue, so each tap is checked against its own
        // start, and fails with the screen's name when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    @Test
    public void homePageShowsTheServersSectionsAndOpensWhatIsTapped() {
        final MainActivity_new main = startToMain();
        // Waits until the home page has loaded before checking its sections.
        waitForText(main, "要闻");
        // the carousel, the menu grid, news, ads and VOD, as the server's home page lists them
        for (String text : new String[] {"周末志愿者活动报名", "天气", "积分规则", "全国冬季旅游数据发布",
                "下载客户端", "冬季购物节", "美食地图", "新闻综合频道"}) {
            assertNotNull(text, shown(main, text));
        }
        tapItem(main, "天气");
        assertEquals(WeatherActivity_new.class.getName(), started(main).getComponent().getClassName());
        tapItem(main, "积分规则");
        assertEquals(WebViewActivity.class.getName(), started(main).getComponent().getClassName());
        tapItem(main, "全国冬季旅游数据发布");
        Intent news = started(main);
        assertEquals(SummaryNewsActivity.class.getName(), news.getComponent().getClassName());
        // Items carry their server id in INTENT_KEY_PARAM; the download link below carries a full
        // url in the same extra instead.
        assertEquals("104", news.getStringExtra("INTENT_KEY_PARAM"));
        tapItem(main, "冬季购物节");
        assertEquals("112", started(main).getStringExtra("INTENT_KEY_PARAM"));
        tapItem(main, "下载客户端");
        assertEquals("http://127.0.0.1:" + server.getPort() + "/pages/download.html", started(main).getStringExtra("INTENT_KEY_PARAM"));
        tapItem(main, "美食地图");
        assertEquals(SummaryVideoActivity_new.class.getName(), started(main).getComponent().getClassName());
        // pull to refresh: the page asks the server again and the loading header goes when it answers
        View pull = main.findViewById(R.id.fragment_index_pullscrollview);
        // Dragging from 20 to 700 pulls the scroll view down past its top, which must show the
        // loading header at once, before the server answers.
        drag(pull, 20, 700);
        assertNotNull(shown(main, "Loading…"));
        // The header must go once the server answers, with the section content still shown
        // afterwards.
        waitFor("refreshed home page", new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, "Loading…") == null;
            }
        });
        assertNotNull(shown(main, "全国冬季旅游数据发布"));
        tapItem(main, "更多");
        SubMainActivity channel = follow(main, SubMainActivity.class);
        waitForText(channel, "城区新建三座公园");
    }

    @Test
    public void channelsShowTheirTabsFiltersAndOpenItemsByType() {
        MainActivity_new main = startToMain();
        waitForText(main, "要闻");
        tapItem(main, "更多");
        SubMainActivity news = follow(main, SubMainActivity.class);
        waitForText(news, "城区新建三座公园");
        // The 图片 tab loads another list, and its item must open the image summary with that item's
        // id.
        tap(news, "图片");
        waitForText(news, "雪后古城");
        tapItem(news, "雪后古城");
        Intent photo = started(news);
        assertEquals(SummaryImageActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("106", photo.getStringExtra("INTENT_KEY_PARAM"));

        // The bottom tabs belong to the main screen, which is still there behind the channel
        // screen started above.
        tapTab(main, R.id.iv_main_bottom_live);
        waitForText(main, "生活频道");
        tapItem(main, "生活频道");
        assertEquals("302", started(main).getStringExtra("INTENT_KEY_PARAM"));

        tapTab(main, R.id.iv_main_bottom_find);
        waitForText(main, "生活服务");
        tapItem(main, "美食");
        final SubMainActivity food = follow(main, SubMainActivity.class);
        waitForText(food, "城西小吃"); // the nearest first
        tapItem(food, "全部"); // the first filter, the area
        tapItem(food, "城东");
        waitFor("the east of the town only", new Callable<Boolean>() {
            public Boolean call() {
                return shown(food, "城西小吃") == null && shown(food, "老街火锅") != null;
            }
        });
        // After filtering, the filter bar shows the chosen area 城东 where it showed 全部.
        assertNotNull(shown(food, "城东"));
        tapItem(food, "老街火锅");
        assertEquals(SummaryCommodityActivity.class.getName(), started(food).getComponent().getClassName());
    }

    /** The moments tab's first list, once it shows the first of two pages of posts. */
    static android.widget.ListView momentsWithTwoPages(final MainActivity_new main) {
        // 21 more posts than a page holds, by another user
        for (int i = 0; i < 21; i++) {
            // Each post goes straight into the server's store, so it is there when the tab asks
            // for its list.
            com.google.gson.JsonObject post = new com.google.gson.JsonObject();
            post.addProperty("mode", "publishmoments");
            post.addProperty("userId", "2");
            post.addProperty("category", "askhelp"); // in the first tab, not in the one beside it
            // These texts, 第0条 through 第20条, are what firstPost looks for.
            post.addProperty("content", "第" + i + "条");
            server.getStore().app(post);
        }
        tapTab(main, R.id.iv_main_bottom_forth);
        return postList(main.getWindow().getDecorView());
    }

    /** The list below root that shows the first page of the posts. */
    static android.widget.ListView postList(final View root) {
        // Polls until a post shows, then climbs parents from it to the enclosing ListView, so it
        // finds whichever list actually holds the posts.
        waitFor("the first page", new Callable<Boolean>() {
            public Boolean call() {
                return firstPost(root) != null;
            }
        });
        View row = firstPost(root);
        while (!(row instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        return (android.widget.ListView) row;
    }

    /** Drags the list to its end until the second page's last post shows. */
    static void scrollToTheSecondPage(final MainActivity_new main, final android.widget.ListView list) {
        // Each poll drags from near the bottom to near the top and idles 500 ms, so the next
        // page's request and answer can land before the text is checked.
        waitFor("the second page's last post", new Callable<Boolean>() {
            public Boolean call() {
                drag(list, list.getHeight() - 10, 10);
                idleFor(500);
                return shown(main, "谁知道城东哪里能修手表？") != null;
            }
        });
    }

    @Test
    public void aChannelListLoadsTheNextPageWhenScrolledToItsEnd() {
        MainActivity_new main = startToMain();
        scrollToTheSecondPage(main, momentsWithTwoPages(main));
    }

    @Test
    public void aListWhoseNextPageCameAfterItsViewWasGoneStillLoadsIt() {
        MainActivity_new main = startToMain();
        // fragmentShowing maps the list back to the fragment that owns it, so the test can call
        // its paging method directly.
        ListContentFragment shown = (ListContentFragment) fragmentShowing(
                main.getSupportFragmentManager(), momentsWithTwoPages(main));
        shown.refreshData(); // the list's end shows: the next page is asked for
        viewGoneWhileAnswered(shown);
        // The list is looked up again under the fragment's current view rather than reused from
        // before, and its row count is taken as the first page's.
        final android.widget.ListAdapter rows = postList(shown.getView()).getAdapter();
        final int firstPage = rows.getCount();
        shown.refreshData(); // the end shows again
        // Success is any count above the first page's, read from the same adapter instance.
        waitFor("the next page", () -> rows.getCount() > firstPage);
    }

    @Test
    public void aGridWhoseReloadCameAfterItsViewWasGoneStillReloads() {
        final MainActivity_new main = startToMain();
        // The VOD section's more button exists only after the home page loads, so the test polls
        // for it before clicking.
        waitFor("vod section", () -> main.findViewById(R.id.fragment_index_vod_more) != null);
        main.findViewById(R.id.fragment_index_vod_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubMainActivity vod = follow(main, SubMainActivity.class);
        waitForText(vod, "美食地图");
        GridContentFragment grid = (GridContentFragment) fragmentShowing(
                vod.getSupportFragmentManager(), shown(vod, "美食地图"));
        grid.reload(); // pulled down
        viewGoneWhileAnswered(grid);
        // The title change in the store is what the second reload must bring to the screen.
        server.getStore().item("202").addProperty("title", "美食地图 新版");
        grid.reload(); // and pulled down again
        waitForText(vod, "美食地图 新版");
    }

    @Test
    public void searchWithinAChannelListsWhatMatchesTheKeyword() {
        MainActivity_new main = startToMain();
        waitForText(main, "要闻");
        tapItem(main, "美食");
        SubMainActivity food = follow(main, SubMainActivity.class);
        waitForText(food, "城西小吃");
        // The action bar's right icon opens search here; on the search screen the same id submits
        // the typed keyword.
        food.findViewById(R.id.iv_actionbar_right).performClick();
        final SearchActivity search = follow(food, SearchActivity.class);
        ((android.widget.EditText) search.findViewById(R.id.actionbar_input_ed)).setText("火锅");
        search.findViewById(R.id.iv_actionbar_right).performClick();
        waitForText(search, "老街火锅");
        assertEquals(null, shown(search, "城西小吃"));
        tapItem(search, "老街火锅");
        assertEquals(SummaryCommodityActivity.class.getName(), started(search).getComponent().getClassName());
    }

    @Test
    public void aMenuWebLinkOpensThePageTheServerServes() throws Exception {
        MainActivity_new main = startToMain();
        waitForText(main, "要闻");
        tapItem(main, "积分规则");
        WebViewActivity web = follow(main, WebViewActivity.class);
        assertNotNull(shown(web, "积分规则")); // the title bar
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.id_content_webview_view);
        // The shadow gives the url the screen loaded; the page itself is then read over HTTP from
        // the test server to check what it serves.
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/pages/coinrule.html", url);
        java.io.InputStream in = new java.net.URL(url).openStream();
        String page = new String(in.readAllBytes(), "UTF-8");
        in.close();
        org.junit.Assert.assertTrue(page, page.contains("launcherApp: +5"));
    }

    @Test
    public void aPostsPicturesOpenFullScreenAndPage() {
        // A snap post with three images, stored before the app starts, so the moments tab lists
        // it.
        com.google.gson.JsonObject post = new com.google.gson.JsonObject();
        post.addProperty("mode", "publishmoments");
        post.addProperty("userId", "2");
        post.addProperty("category", "snap");
        post.addProperty("content", "三张照片");
        com.google.gson.JsonArray images = new com.google.gson.JsonArray();
        images.add("0.png");
        images.add("1.png");
        images.add("2.png");
        post.add("images", images);
        server.getStore().app(post);
        MainActivity_new main = startToMain();
        tapTab(main, R.id.iv_main_bottom_forth);
        waitForText(main, "三张照片");
        View row = shown(main, "三张照片");
        // Climbs from the post's text to the row that holds its picture grid.
        while (row.findViewById(R.id.content_item_post_gridLayout) == null) {
            row = (View) row.getParent();
        }
        ((android.view.ViewGroup) row.findViewById(R.id.content_item_post_gridLayout)).getChildAt(1).performClick();
        final ImageBrowerActivity browser = follow(main, ImageBrowerActivity.class);
        waitForText(browser, "2/3");
        View gallery = browser.findViewById(R.id.pic_summary_gallery);
        swipeLeft(gallery);
        waitForText(browser, "3/3");
    }

    @Test
    public void aBranchsAboutTabLoadsTheLinkTheServerGives() {
        MainActivity_new main = startToMain();
        waitForText(main, "要闻");
        tapItem(main, "机关风采");
        SubMainActivity branches = follow(main, SubMainActivity.class);
        waitForText(branches, "市交通局");
        tapItem(branches, "市交通局");
        final FunanMienActivity branch = follow(branches, FunanMienActivity.class);
        final String about = "http://127.0.0.1:" + server.getPort() + "/pages/about.html?branch=1201";
        // Polls every fragment of the branch screen for a RequestLinkWebFragment whose view exists
        // and whose WebView last loaded the about url, with branch=1201 as the server gave it.
        waitFor("the about page", new Callable<Boolean>() {
            public Boolean call() {
                for (android.support.v4.app.Fragment f : branch.getSupportFragmentManager().getFragments()) {
                    if (f instanceof RequestLinkWebFragment && f.getView() != null && about.equals(shadowOf(
                            (android.webkit.WebView) f.getView().findViewById(R.id.id_content_webview_view)).getLastLoadedUrl())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
