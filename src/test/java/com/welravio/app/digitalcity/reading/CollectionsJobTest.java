package com.welravio.app.digitalcity.reading;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SlideContentActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;

import org.junit.Test;

/** The user's favourites, comments, moments, local posts and paike, from the Mine tab; deleting from them. */
public class CollectionsJobTest extends ReadingTestBase {

    @Test
    public void collectionsShowTheUsersItemsAndDelete() {
        MainActivity_new main = startSignedIn("xiaowang");
        SummaryNewsActivity item = openNewsItem(main);
        click(item, R.id.summary_send_favorite);
        toastShown("收藏成功");

        click(main, R.id.iv_main_bottom_personal);
        SlideContentActivity favourites = openCollection(main, "我的收藏");
        showing(favourites, "城区新建三座公园");
        longPressRow(favourites, "城区新建三座公园");
        confirm();
        gone(favourites, "城区新建三座公园");

        SlideContentActivity comments = openCollection(main, "我的评论");
        showing(comments, "原文：城区新建三座公园");
        longPressRow(comments, "终于有地方散步了");
        confirm();
        gone(comments, "终于有地方散步了");

        showing(openCollection(main, "我的爆料"), "今天的晚霞真美");
        showing(openCollection(main, "我的同城"), "九成新自行车");
        showing(openCollection(main, "我的拍客"), "广场上的舞龙表演");
    }

    static SlideContentActivity openCollection(MainActivity_new main, String title) {
        scrollTo(main, R.id.fragment_personal_list, title);
        tapRow(main, title);
        return follow(main, SlideContentActivity.class);
    }
}
