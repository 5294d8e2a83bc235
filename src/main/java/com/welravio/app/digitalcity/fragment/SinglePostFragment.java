/*
 * Shows one content item, read from the "item" argument in onAttach, through the list handling of
 * PostListContentFragment with pull-to-refresh turned off.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;

/**
 * Fragment to display a single content only without pull refresh feature.
 */
public class SinglePostFragment extends PostListContentFragment {

    private ContentItem item;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        final Bundle arguments = getArguments();
        item = (ContentItem) arguments.getSerializable("item");
    }

    @Override
    public void loadData(final boolean fromWhere) {
        pullToRefreshListView.setPullToRefreshEnabled(false);
        noMoreData = false;

        // The item is wrapped in a one-element Content so it takes the same handleContent path as
        // a loaded page; paging is set to a single page at index 0 first, and the fromWhere flag
        // is not read.
        Content content = new Content();
        Content.ContentData contentData = new Content().new ContentData();
        contentData.setItems(new ContentItem[]{item});
        content.setContent(contentData);

        refreshList();
        totalPage = 1;
        currentPage = 0;
        handleContent(content);
    }

}
