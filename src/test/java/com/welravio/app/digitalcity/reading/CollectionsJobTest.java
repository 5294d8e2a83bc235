/*
 * Opens the personal tab's collection screens as a signed-in user. The first test favourites a
 * news item, then finds and deletes it, deletes a comment, and sees the user's posts in three more
 * collections. The second test stores 25 comments so the list spans more than one page. It checks
 * that a page answer arriving after the list's view was gone does not stop a later page from
 * loading. openCollection is the shared route from the main screen into each collection.
 */
package com.welravio.app.digitalcity.reading;

import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SlideContentActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.fragment.FollowListContentFragment;

import org.junit.Test;

/** The user's favourites, comments, moments, local posts and paike, from the Mine tab; deleting from them. */
public class CollectionsJobTest extends ReadingTestBase {

    @Test
    public void collectionsShowTheUsersItemsAndDelete() {
        MainActivity_new main = startSignedIn("xiaowang");
        SummaryNewsActivity item = openNewsItem(main);
        // The favourite is made here so the favourites list has this item to show and to delete.
        click(item, R.id.summary_send_favorite);
        toastShown("收藏成功");

        click(main, R.id.iv_main_bottom_personal);
        SlideContentActivity favourites = openCollection(main, "我的收藏");
        showing(favourites, "城区新建三座公园");
        longPressRow(favourites, "城区新建三座公园");
        confirm();
        gone(favourites, "城区新建三座公园");

        SlideContentActivity comments = openCollection(main, "我的评论");
        // Comment rows show the commented item's title after 原文. The row to delete is found by its
        // comment text instead.
        showing(comments, "原文：城区新建三座公园");
        longPressRow(comments, "终于有地方散步了");
        confirm();
        gone(comments, "终于有地方散步了");

        showing(openCollection(main, "我的爆料"), "今天的晚霞真美");
        showing(openCollection(main, "我的同城"), "九成新自行车");
        showing(openCollection(main, "我的拍客"), "广场上的舞龙表演");
    }

    @Test
    public void commentsWhoseNextPageCameAfterTheirViewWasGoneStillLoadIt() {
        for (int i = 0; i < 25; i++) { // more than a page of xiaowang's comments
            // Every stored entry has the same userId, item id and text, so later lookups by that
            // text match any of these rows.
            JsonObject comment = new JsonObject();
            comment.addProperty("mode", "comment");
            comment.addProperty("userId", "2");
            comment.addProperty("id", "101");
            comment.addProperty("content", "又一条评论");
            server.getStore().app(comment);
        }
        MainActivity_new main = startSignedIn("xiaowang");
        click(main, R.id.iv_main_bottom_personal);
        SlideContentActivity comments = openCollection(main, "我的评论");
        showing(comments, "又一条评论");
        // The fragment is taken from the view of a row it shows, so it is the fragment that
        // actually holds this comment list.
        FollowListContentFragment list = (FollowListContentFragment) fragmentShowing(
                comments.getSupportFragmentManager(), row(comments, "又一条评论"));
        list.refreshData(); // the list's end shows: the next page is asked for
        // The page answer is held until the fragment's view is gone. The next steps check that the
        // list still shows rows and can load further pages.
        viewGoneWhileAnswered(list);
        showing(comments, "又一条评论");
        final Adapter items = ((AdapterView<?>) row(comments, "又一条评论").getParent()).getAdapter();
        // Row count before the second request. The wait passes only once the adapter grows past
        // it, meaning a further page really arrived.
        final int firstPage = items.getCount();
        list.refreshData(); // the end shows again
        waitFor("the next page", () -> items.getCount() > firstPage);
    }

    /**
     * Scrolls the personal list to the titled row, taps it and returns the collection it opens.
     * Call this only once the personal tab is showing.
     */
    static SlideContentActivity openCollection(MainActivity_new main, String title) {
        scrollTo(main, R.id.fragment_personal_list, title);
        tapRow(main, title);
        return follow(main, SlideContentActivity.class);
    }
}
