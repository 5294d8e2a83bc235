package com.welravio.app.digitalcity.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SearchActivity;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.bean.category.FilterItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.ui.FilterView;
import com.welravio.app.digitalcity.util.ScreenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The rules and error paths the browsing jobs rest on, one group per class. */
public class BrowsingRulesTest extends AppTestBase {

    private static FilterView filterViewOf(Activity activity, String items) {
        FilterView filters = new FilterView(activity);
        activity.setContentView(filters);
        filters.addFilterViews(new Gson().fromJson(items, FilterItem[].class));
        return filters;
    }

    /** FilterView: the filter starts from each item's default and follows the value picked. */
    @Test
    public void filterViewStartsFromTheDefaultsAndReportsThePickedValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterView filters = filterViewOf(activity, "[{key:area,title:区域,values:[{id:'0',title:全部},"
                + "{id:'1',title:城东,default:true}]},{key:kind,title:分类,values:[{id:'0',title:全部}]}]");
        assertEquals("\"area\":\"1\",\"kind\":\"0\"", filters.getJsonValue());
        final String[] reported = new String[1];
        filters.setOnFilterValueChangedListener(new FilterView.OnFilterValueChangedListener() {
            public void onFilterValueChanged(String jsonValue) {
                reported[0] = jsonValue;
            }
        });
        tapItem(activity, "城东"); // the area tab shows its value
        android.widget.ListView values = (android.widget.ListView) activity.findViewById(R.id.id_filter_values);
        values.performItemClick(values.getChildAt(0), 0, 0); // 全部, the first value in the open list
        assertEquals("\"area\":\"0\",\"kind\":\"0\"", reported[0]);
        assertEquals(false, filters.isFilterValueViewShow());
    }

    /** FilterView: a value with sub values makes room for them beside it, as a default one does. */
    @Test
    public void aValueWithSubValuesSharesTheRowWithThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        filterViewOf(activity, "[{key:area,title:区域,values:[{id:'0',title:全部,default:true},"
                + "{id:'1',title:城东,subValues:[{id:'11',title:老街}]}]},{key:kind,title:分类,values:[{id:'0',title:不限}]}]");
        tapItem(activity, "全部"); // the area tab opens on its default, which has no sub values
        android.widget.ListView values = (android.widget.ListView) activity.findViewById(R.id.id_filter_values);
        values.performItemClick(values.getChildAt(1), 1, 1); // 城东
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.id_filter_subValues).getVisibility());
        assertEquals(ScreenUtils.getScreenWidth(activity) / 2, values.getLayoutParams().width);
    }

    /** SubMainActivity: a channel the server doesn't know shows "no result", not an empty screen. */
    @Test
    public void anUnknownChannelShowsNoResult() {
        startToMain(); // the config is there, as when a user opens a channel
        MenuTargetView target = new Gson().fromJson(
                "{type:native,flavor:category,title:无,params:{id:nosuch}}", MenuTargetView.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMainActivity.class);
        intent.putExtra("INTENT_KEY_PARAM", target);
        SubMainActivity channel = launch(SubMainActivity.class, intent);
        waitForText(channel, "没有结果");
        assertEquals(android.view.View.GONE,
                channel.findViewById(R.id.id_main_container_viewpage_view).getVisibility());
    }

    /** SubMainActivity: edition 3 leaves out a video channel's first tab, also when it has only two. */
    @Test
    public void editionThreesVideoChannelOfTwoTabsShowsTheSecond() {
        ((JsonObject) ReflectionHelpers.getField(server.getStore(), "seed")).getAsJsonObject("categories")
                .add("video", JsonParser.parseString("{type:slide,items:[{title:点播,params:{id:series,"
                        + "menuId:vod,flavor:gridContent}},{title:电视,params:{id:tv,menuId:live,flavor:listContent}}]}"));
        startToMain();
        int appType = AppConstants.appType;
        AppConstants.appType = 3;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMainActivity.class);
            intent.putExtra("INTENT_KEY_PARAM", new Gson().fromJson(
                    "{type:native,flavor:category,title:视频,params:{id:video}}", MenuTargetView.class));
            waitForText(launch(SubMainActivity.class, intent), "新闻综合频道");
        } finally {
            AppConstants.appType = appType;
        }
    }

    /** SearchActivity: an empty keyword is refused with the hint. */
    @Test
    public void anEmptySearchIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("INTENT_KEY_MENU_ID", "food");
        SearchActivity search = launch(SearchActivity.class, intent);
        search.findViewById(R.id.iv_actionbar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /** WebViewFragment: vote pages carry the device; links in a page load in the same view. */
    @Test
    public void webPagesAddTheDeviceToVotesAndKeepLinksInTheView() {
        String vote = "http://127.0.0.1:" + server.getPort() + "/pages/vote.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("INTENT_KEY_PARAM", vote);
        intent.putExtra("intent_key_param_id", "vote");
        WebViewActivity web = launch(WebViewActivity.class, intent);
        WebView view = (WebView) web.findViewById(R.id.id_content_webview_view);
        assertTrue(shadowOf(view).getLastLoadedUrl(),
                shadowOf(view).getLastLoadedUrl().startsWith(vote + "?terminal=android&deviceId="));
        String link = "http://127.0.0.1:" + server.getPort() + "/pages/about.html";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
    }
}
