/*
 * Shows paged content for a target view and a keyword in a list with pull gestures turned off. The
 * target view and menu id come from the fragment arguments at attach time. A Volley queue made in
 * onCreate carries each page request and is cancelled and dropped in onDetach. loadData asks the
 * shared ContentListLoader for page 0, and handleContent rebuilds the list with a fresh adapter.
 * refreshData asks for the next page, and appendContent adds its items to that same list.
 * currentPage and totalPage come from each response and let hasMore decide whether another page
 * exists.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryHfQuestionActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseListContentFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.data.ContentListLoader;
import com.welravio.app.digitalcity.ui.ContentItemPostView3;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 内容浏览Fragment
 */
public class HfSearchContentFragment_Fn extends BaseListContentFragment<ContentItem> {
    /**
     * Index of the last page received and the page count reported with it. Both start at -1, so
     * hasMore is false until a response arrives (0 < -1 fails).
     */
    protected int currentPage = -1;
    protected int totalPage = -1;
    protected String menuId;
    protected CategoryTargetView targetView = null;
    protected RequestQueue requestQueue;
    /**
     * While set, refreshData issues no further next-page request.
     */
    protected boolean loadingMore = false;

    //搜索
    EditText searchEdit;
    private Button searchButton;

    /**
     * Row view class picked from the first item's type and handed to each new adapter.
     */
    private Class<? extends BaseViewGroup<ContentItem>> itemViewClass;
    List<ContentItem> contentItems;

    private GenericListAdapter<ContentItem> adapter6;

    /**
     * With no arguments, targetView stays null and loadData then sends nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetView = bundle.getParcelable("INTENT_KEY_PARAM");
            menuId = bundle.getString("INTENT_KEY_MENU_ID");
            LogUtils.logDebug(   "onAttach  1111 " + (targetView != null ? targetView.getId() : null));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug( "onCreate  2222 " +  (targetView != null ? targetView.getId() : null) + " view=" + getView());
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * Cancels every queued request (the filter accepts all), then stops and drops the queue. A new
     * queue is only made in onCreate.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.logDebug("onDetach  11-11-11 " + (targetView != null ? targetView.getId() : null));
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
        contentItems = null;
        menuId = null;
        targetView = null;
        adapter6 = null;
        itemViewClass = null;
    }

    /**
     * Inflates the search layout without a parent and gives the search button a listener that
     * holds this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hf_content_fragment_search_fn, null);
        searchEdit = (EditText) view.findViewById(R.id.hf_search_edit);
        searchButton = (Button) view.findViewById(R.id.hf_search_button);
        searchButton.setOnClickListener(new HfSearchFnClickListener(this));
        return view;
    }

    /**
     * Turns off pull gestures on the inherited list view in every direction.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }


    /**
     * Requests page 0 for the current target view and keyword, and clears refreshing so hasMore
     * can report later pages. A null loader shows a toast instead, and a null target view skips
     * the request.
     */
    @Override
    public void loadData(boolean forceReload) {
        if (targetView != null) {
            refreshing = false;
            if (getListLoader() != null) {
                getListLoader().loadPageWithOptions(requestQueue, createFirstPageCallback(), targetView, 0, forceReload, keyword);
            } else {
                Toast.makeText(getActivity(), "Data provider conent == null", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the callback for the first page.
     */
    public ContentCallback<Content> createFirstPageCallback(){
        return new HfSearchFnContentCallback(this);
    }

    /**
     * Returns the shared list loader.
     */
    public ContentListLoader getListLoader(){
        return  ContentListLoader.getInstance();
    }

    /**
     * Records the page counters, hides the gallery and rebuilds the list from the question items.
     * A null response or body sets the empty status.
     */
    public void handleContent(Content content) {
        if (content != null && content.getContent() != null) {
            totalPage = content.getTotalPage();
            currentPage = content.getCurrentPage();
            setGalleryVisible(false);
            showItems(content.getContent().getQuestionItems());
            notifyAdaptersChanged();
        } else {
            setLoadingStatus(LoadingView.STATUS_EMPTY);
        }
    }


    /**
     * The first item's type picks one row view for the whole list. A new list and adapter replace
     * the earlier ones, so previous results are discarded. Null or zero items set the empty
     * status.
     */
    private void showItems(ContentItem[] items) {
        if (items != null && items.length > 0) {
            String type = items[0].getType();
            LogUtils.logDebug( "initListViewData " + targetView.getId() + " type=" + type + " items size=" + items.length);
            itemViewClass = getItemViewClass(type);
            if (itemViewClass != null) {

                contentItems = new ArrayList<>();
                contentItems.addAll(Arrays.asList(items));

                adapter6 = new GenericListAdapter<>(getActivity(), itemViewClass, contentItems);
                setAdapter(adapter6);

                setItemType(type);
            }
        } else {
            setLoadingStatus(LoadingView.STATUS_EMPTY);
        }
    }

    /**
     * Has no effect here. showItems calls it with the first item's type once the adapter is set.
     */
    public void setItemType(String type) {
    }

    /**
     * Asks for the page after currentPage (page 3 after page 2) without forcing a reload, unless
     * loadingMore is already set.
     */
    @Override
    public void refreshData() {
        if (!loadingMore) {
            loadingMore = true;
            getListLoader().loadPageWithOptions(requestQueue, createNextPageCallback(), targetView, currentPage + 1, false, keyword);
        }
    }

    public ContentCallback<Content> createNextPageCallback(){
        return new HfSearchFnRefreshCallback(this);
    }

    /**
     * Updates the counters even for an empty page, then adds any items to the list the current
     * adapter wraps, so they appear below the earlier rows. contentItems must already exist from
     * showItems.
     */
    void appendContent(Content content) {
        totalPage = content.getTotalPage();
        currentPage = content.getCurrentPage();
        LogUtils.logDebug("$$$  mTotalPage=" + totalPage + " mCurPage=" + currentPage);
        if (content.getContent() != null && content.getContent().getQuestionItems() != null
                && content.getContent().getQuestionItems().length > 0) {
            contentItems.addAll(Arrays.asList(content.getContent().getQuestionItems()));
            notifyAdaptersChanged();
        }
    }

    /**
     * Cleared by loadData. While true, hasMore reports no further pages.
     */
    boolean refreshing = false;
    /**
     * Sent with every page request alongside the target view.
     */
    String keyword = "";
    /**
     * A next page exists when the next index is below the total. With totalPage 3, currentPage 1
     * gives 2 < 3 (true) and currentPage 2 gives 3 < 3 (false).
     */
    @Override
    public boolean hasMore() {
        return !refreshing && currentPage + 1 < totalPage;
    }

    /**
     * The position indexes contentItems directly, so it must lie within the current list.
     */
    @Override
    public void onGalleryPageChanged(int position) {
        ContentItem item = contentItems.get(position);
        openItem(item);
    }

    /**
     * Opens the question summary screen with the item's id and its own target view. The target
     * view uses the same INTENT_KEY_PARAM key this fragment reads from its arguments.
     */
    protected void openItem(ContentItem item) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_CONTENT_ID", item.getId());
        intent.putExtra("INTENT_KEY_PARAM", item.getTargetView());
        intent.setClass(getActivity(), SummaryHfQuestionActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Returns ContentItemPostView3 for every type, so the type only matters to setItemType.
     */
    public Class<? extends BaseViewGroup<ContentItem>> getItemViewClass(String type) {
        return ContentItemPostView3.class;
    }
}
