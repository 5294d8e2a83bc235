/*
 * Lists a category's content in a pull-to-refresh grid. The category target from the arguments
 * drives page requests through CategoryRequester and this fragment's Volley queue; the first page
 * answers via GridContentCallback and later pages via GridContentBindCallback. showItems picks one
 * item view class from the first item's type and builds the adapter over a list that appendContent
 * later grows. Refresh, last-item-visible paging and item clicks go to listener classes that hold
 * this fragment, and openTarget maps a clicked item's type to a detail activity.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity2;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView14;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2;
import com.welravio.app.digitalcity.ui.ContentItemImageView2;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView;
import com.welravio.app.digitalcity.ui.ContentItemTextView;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GridContentFragment extends BaseFragment {

    private PullToRefreshGridView gridView;
    protected CategoryTargetView categoryTarget;
    /**
     * Chosen by showItems from the first item's type; keeps its last value when a later type
     * matches nothing.
     */
    private Class<? extends BaseViewGroup<ContentItem>> itemViewClass;
    private RequestQueue requestQueue;
    GenericListAdapter<ContentItem> adapter;
    LoadingView loadingView;

    /**
     * The same list object the adapter shows, so appendContent can add to it and then notify.
     */
    List<ContentItem> items;
    private String menuId;
    /**
     * Both stay -1 until the first answer; loadNextPage compares currentPage + 1 with totalPage.
     */
    private int currentPage = -1;
    private int totalPage = -1;
    /**
     * True from attach until a page with content is shown; detach clears it.
     */
    private boolean pendingLoad = false;

    @Override
    public void onAttach(Activity activity) {
        // The arguments must carry a CategoryTargetView under "INTENT_KEY_PARAM", since its menu
        // id is read at once.
        categoryTarget = (CategoryTargetView) getArguments().getParcelable("INTENT_KEY_PARAM");
        menuId = categoryTarget.getMenuId();
        pendingLoad = true;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestQueue = Volley.newRequestQueue(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_fragment_grid, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        bindLoadingView(view);
        initPlaceholder();
        bindGrid(view);
        // An existing adapter means earlier data survived the view rebuild; bindGrid reattaches it
        // and no request is sent.
        if (pendingLoad && adapter == null) {
            requestPage(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        pendingLoad = false;
        super.onDetach();
        // Cancels every request and stops the queue; requestQueue is null afterwards, so a
        // reattached fragment gets a new one in onCreate.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
    }

    private void bindLoadingView(View v) {
        loadingView = (LoadingView) v.findViewById(R.id.id_content_loading_view);
    }

    private void initPlaceholder() {

    }

    private void bindGrid(View v) {
        gridView = (PullToRefreshGridView) v.findViewById(R.id.id_content_gridview);
        gridView.setOnRefreshListener(new GridRefreshListener(this));
        gridView.setOnLastItemVisibleListener(new GridLoadMoreListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        // Allows only the pull-down refresh gesture; further pages come from the last-item-visible
        // listener instead.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (adapter != null) {
            gridView.setAdapter(adapter);
        }
    }

    public void reload() {
        // Ignored while a request from requestPage is still waiting for stopRefresh.
        if (!isLoading())
            requestPage(true);
    }

    /** True from a page request until its answer arrives (stopRefresh). */
    private boolean loading = false;

    boolean isLoading() {
        return loading;
    }

    void requestPage(boolean reload) {
        if (categoryTarget != null) {
            if (getDataProvider() != null) {
                // Always page 0; reload is only forwarded as an option to the requester.
                int page = 0;
                loading = true;
                getDataProvider().loadPageWithOptions(requestQueue,
                        newPageCallback(),
                        categoryTarget, page, reload ? true : false);
            } else {
                // Without a provider, loading stays unchanged and a short toast appears instead.
                Toast.makeText(getActivity(),
                        "Data provider conent == null",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public CategoryRequester getDataProvider() {
        return CategoryRequester.getInstance();
    }


    public ContentCallback<Content> newPageCallback() {
        return new GridContentCallback(this);
    }

    public void stopRefresh() {
        // Cleared even before the grid is bound, so reload is not blocked later.
        loading = false;
        if (gridView != null)
            gridView.j();
    }

    /**
     * Show page
     */
    public void showContent(Content data) {
        // The page counters update even when content is null; only non-null content shows items
        // and clears pendingLoad.
        totalPage = data.getTotalPage();
        currentPage = data.getCurrentPage();
        LogUtils.logDebug("data.content=" + String.valueOf(data.getContent()));
        if (data.getContent() != null) {
            showItems(data.getContent().getItems());
            pendingLoad = false;
        }
    }

    public void showItems(ContentItem[] items) {
        // A missing or empty array only sets the empty status; no adapter is built.
        if (items == null || items.length == 0) {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        // The first item's type, compared ignoring case, picks the view class for all items; e.g.
        // "TEXT" selects ContentItemTextView.
        String type = items[0].getType();
        LogUtils.logDebug("type=" + type + "items size=" + items.length);
        if (type.equalsIgnoreCase("imageAndtext")) {
            itemViewClass = ContentItemImageAndTextView.class;
        } else if (type.equalsIgnoreCase("text")) {
            itemViewClass = ContentItemTextView.class;
        } else if (type.equalsIgnoreCase("multiImage")) {
            itemViewClass = ContentItemMultiImageView.class;
        } else if (type.equalsIgnoreCase("imageAndText_2")) {
            itemViewClass = ContentItemImageAndTextView2.class;
        } else if (type.equalsIgnoreCase("image_2")) {
            itemViewClass = ContentItemImageView2.class;
        } else if (type.equalsIgnoreCase("slide")) {
            itemViewClass = ContentItemImageAndTextView14.class;
        }
        if (itemViewClass != null) {
            LogUtils.logDebug("class name=" + itemViewClass.getSimpleName());
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
            // appendContent must add to it.
            this.items = new ArrayList<ContentItem>();
            this.items.addAll(Arrays.asList(items));
            adapter = new GenericListAdapter<ContentItem>(getActivity(),
                    itemViewClass,
                    this.items);
            gridView.setAdapter(adapter);
        }
    }

    final void loadNextPage() {
        // Pages count from zero: with currentPage 0 and totalPage 3, pages 1 and 2 load and page 3
        // is refused; before the first answer both are -1 and nothing loads.
        int page = currentPage + 1;
        if (page < totalPage)
            getDataProvider().loadPage(requestQueue, newNextPageCallback(), categoryTarget,
                    currentPage + 1);
    }

    public ContentCallback<Content> newNextPageCallback() {
        return new GridContentBindCallback(this);
    }

    public void appendContent(Content data) {
        totalPage = data.getTotalPage();
        currentPage = data.getCurrentPage();
        // Does nothing until showItems has built the list, though the counters above still
        // advance.
        if (items != null && data.getContent() != null && data.getContent().getItems() != null) {
            items.addAll(Arrays.asList(data.getContent().getItems()));
            adapter.notifyDataSetChanged();
        }
    }


    void openTarget(ContentTargetView item) {
        Intent intent = new Intent();
        Class<?> clz = null;
        String id = item.getId();
        String type = item.getType();
        // "commodity" and unknown types open nothing; a match starts the activity with the item id
        // and this fragment's menuId.
        if (type != null) {
            if (type.equalsIgnoreCase("news")) {
                clz = SummaryNewsActivity.class;
            } else if (type.equalsIgnoreCase("photo")) {
                clz = SummaryImageActivity.class;
            } else if (type.equalsIgnoreCase("player")) {
                clz = SummaryVideoActivity_new.class;
            } else if (type.equalsIgnoreCase("player2")) {
                clz = SummaryVideoActivity2.class;
            } else if (type.equalsIgnoreCase("commodity")) {

            }
            if (clz != null) {
                intent.putExtra("INTENT_KEY_PARAM", id);
                intent.putExtra("INTENT_KEY_MENU_ID", menuId);
                intent.setClass(getActivity(), clz);
                getActivity().startActivity(intent);
            }
        }
    }

}
