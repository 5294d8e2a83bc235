/*
 * Fragment that shows a configurable home page: it requests one category page through
 * CategoryRequester for the target passed in its arguments. It then sorts the returned items by
 * the menu id of each item's target view into an ad carousel and three sections: activity, news
 * and video. It rebuilds each section's views from those lists. The lifecycle sets the order:
 * onAttach reads arguments, onCreate builds the Volley queue, onCreateView inflates the layout,
 * and onActivityCreated binds views, builds the gallery, renders and, on a first attach, loads.
 * Listener classes in the package call back through the static entry points, and clicks open
 * detail activities or load the menu for a section.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity;
import com.welravio.app.digitalcity.adapter.MyPageAdapter;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.MenuLoader;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView3;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView4;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView5;
import com.welravio.app.digitalcity.ui.ContentItemImageView;
import com.welravio.app.digitalcity.ui.ContentItemImageView2;
import com.welravio.app.digitalcity.ui.ContentItemImageView3;
import com.welravio.app.digitalcity.ui.ContentItemImageView4;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView;
import com.welravio.app.digitalcity.ui.ContentItemPostView;
import com.welravio.app.digitalcity.ui.ContentItemTextView;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页main
 */
public class HomeContentFragment_Edu extends BaseFragment implements View.OnClickListener {

    /**
     * Optional host callback; it is picked up in onAttach only when the activity implements it.
     */
    public interface OnItemSelectedListener {
        public void onItemSelected(int i);
    }

    /**
     * Menu id from the arguments, cleared in onDetach; the menu id used for section matching comes
     * from each item's target view instead.
     */
    private String menuId;

    private AutoScrollViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Volley queue created in onCreate and shared by content and menu loads; onDetach cancels,
     * stops and drops it, so loads need a new onCreate afterwards.
     */
    private com.android.volley.RequestQueue requestQueue;

    /**
     * True when the fragment must load on view creation: set in onAttach when arguments exist and
     * again in onDetach, cleared once applyContent distributes a non-empty page, so a recreated
     * view reuses the held lists instead of reloading.
     */
    private boolean firstAttachFlag = false;
    /**
     * True whenever no view exists; starts true, false from onCreateView until onDestroyView, and
     * refresh() does nothing while it is set.
     */
    private boolean viewDestroyed2 = true;

    private MyPageAdapter<ContentItem> adAdapter;

    private View galleryView;

    private LinearLayout adContainer;
    private LinearLayout newsContainer;
    private LinearLayout activityContainer;
    private LinearLayout videoContainer;
    private View activityTitle;
    private View newsTitle;
    private View videoTitle;
    private View activityDivider;
    private View newsDivider;
    private View videoDivider;

    /**
     * Section lists are built by distributeItems and kept across view recreation; only onDetach
     * drops them, and a null list renders its section hidden.
     */
    List<ContentItem> adItems;
    List<ContentItem> newsItems;
    private List<ContentItem> activityItems;
    private List<ContentItem> videoItems;

    LoadingView loadingView;
    PullToRefreshScrollView scrollView;

    /**
     * Pixel height of the divider lines placed between news and video rows.
     */
    private int dividerHeight;

    /**
     * Category page descriptor read from the arguments and passed unchanged to every content load.
     */
    private CategoryTargetView categoryTarget;

    OnItemSelectedListener callback;

    // Entry points for the listener classes of this package
    static int indexOfLeftItem(HomeContentFragment_Edu fragment, String menuId, Menu menu) {
        return fragment.findLeftItemIndex(menuId, menu);
    }

    static void showContent(HomeContentFragment_Edu fragment, Content content) {
        fragment.applyContent(content);
    }

    static void openTargetView(HomeContentFragment_Edu fragment, ContentTargetView targetView) {
        fragment.openTarget(targetView);
    }

    static void reloadContent(HomeContentFragment_Edu fragment, boolean isRefreshFromServer) {
        fragment.loadContent(isRefreshFromServer);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both keys must match what the creator of this fragment put into the arguments
            // bundle; missing keys leave these fields null.
            categoryTarget = bundle.getParcelable("INTENT_KEY_PARAM");
            menuId = bundle.getString("INTENT_KEY_MENU_ID");
            LogUtils.logDebug("onAttach  1111111 " + this.menuId);
            firstAttachFlag = true;
        }

        if (activity instanceof OnItemSelectedListener) {
            callback = (OnItemSelectedListener) activity;
        }
        // Resolved once here because resources are available after attach, before any list
        // rendering needs it.
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.content_list_divide_height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("onCreate  2222222 " + menuId + " mFirstAttachFlag=" + firstAttachFlag + " view="
                + getView());
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.logDebug("onCreateView  33333333 " + menuId + " mFirstAttachFlag=" + firstAttachFlag);
        // Inflated without a parent, so the fragment container applies its own layout parameters
        // when the view is added.
        View view = inflater.inflate(R.layout.content_fragment_home_edu, null);
        // Marks the view as live so refresh() may start loads from here on.
        viewDestroyed2 = false;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logDebug("onActivityCreated  4444 " + menuId + " mFirstAttachFlag=" + firstAttachFlag);

        View layout = getView();
        // Every view lookup must precede initGallery and refreshViews, since both dereference
        // these fields directly.
        adContainer = (LinearLayout) layout.findViewById(R.id.id_home_container_ad);
        newsContainer = (LinearLayout) layout.findViewById(R.id.id_home_container_news);
        activityContainer = (LinearLayout) layout.findViewById(R.id.id_home_container_activity);
        videoContainer = (LinearLayout) layout.findViewById(R.id.id_home_container_video);
        loadingView = (LoadingView) layout.findViewById(R.id.id_content_loading_view);
        scrollView = (PullToRefreshScrollView) layout.findViewById(R.id.id_home_container_scrollview);
        // The pull-to-refresh listener is handed this fragment and can reload through
        // reloadContent.
        scrollView.setOnRefreshListener(new HomeContentEduRefreshListener(this));
        activityTitle = layout.findViewById(R.id.id_home_activity_title);
        newsTitle = layout.findViewById(R.id.id_home_news_title);
        videoTitle = layout.findViewById(R.id.id_home_video_title);

        // Title clicks go to onClick, which routes them by view id to loadSection.
        activityTitle.setOnClickListener(this);
        newsTitle.setOnClickListener(this);
        videoTitle.setOnClickListener(this);

        activityDivider = layout.findViewById(R.id.id_home_activity_divider);
        newsDivider = layout.findViewById(R.id.id_home_news_divider);
        videoDivider = layout.findViewById(R.id.id_home_video_divider);

        // The gallery must exist before refreshViews, because refreshAd uses viewPager and
        // indicator without null checks.
        initGallery();
        // Renders whatever lists are already held; on the very first creation all are null, so
        // every section starts hidden until content arrives.
        refreshViews();

        if (firstAttachFlag) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug("onDestroyView  9999 " + this.menuId);
        // Dropping these references after the view is gone keeps this fragment from holding the
        // old view tree.
        adContainer = null;
        newsContainer = null;
        activityContainer = null;
        videoContainer = null;
        scrollView = null;
        loadingView = null;
        viewDestroyed2 = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.logDebug("onDetach  11-11-11 " + this.menuId);
        // Re-arms the first-load flag so the next attach and view creation trigger a fresh load.
        firstAttachFlag = true;
        // The predicate accepts every request, so all pending loads from this fragment are
        // cancelled before the queue stops.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
        adItems = null;
        this.newsItems = null;
        this.activityItems = null;
        this.videoItems = null;
        this.callback = null;
        this.menuId = null;
    }

    // //////////实例方法///////////
    public void refresh() {
        if (!viewDestroyed2) {
            loadContent(false);
        }
    }

    /**
     * 头广告相关配置
     */
    private void initGallery() {
        // The gallery is inflated separately and appended to the ad container rather than declared
        // in the fragment layout.
        galleryView = LayoutInflater.from(getActivity()).inflate(R.layout.view_gallery, null);
        viewPager = (AutoScrollViewPager) galleryView.findViewById(R.id.id_content_viewpage);
        // Auto-scroll interval is 4000 ms, and the scroll duration factor slows each page
        // transition.
        viewPager.setInterval(4000);
        viewPager.setScrollDurationFactor(3);
        // Gives the carousel a 16:9 shape from the screen width using integer division, e.g. 1080
        // px wide gives 1080 * 9 / 16 = 607 px tall.
        int galleryHeight = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                galleryHeight);
        galleryView.setLayoutParams(params);
        indicator = (CirclePageIndicator) galleryView.findViewById(R.id.id_content_viewpage_indicator);

        adContainer.addView(galleryView);
    }

    /**
     * 装载首页内容
     */
    void loadContent(boolean isRefreshFromServer) {
        // Page index 0 is requested, and results come back asynchronously through the callback,
        // which calls showContent.
        CategoryRequester.getInstance().loadPageWithOptions(requestQueue, new HomeContentEduLoadCallback(this),
                categoryTarget, 0, isRefreshFromServer);
    }

    /**
     * 分区显示首页
     */
    void applyContent(Content categoryContent) {
        if (categoryContent.getContent() == null) {
            // 如果此处也为空，则表明，装载首页就是失败的...
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
        } else {
            ContentItem[] items = categoryContent.getContent().getItems();
            if (items == null || items.length == 0) {
                loadingView.setStatus(LoadingView.STATUS_EMPTY);
            } else {
                distributeItems(items);
                firstAttachFlag = false;
            }
        }
    }

    /**
     * 区块分配类似首页这种可配置的内容
     */
    private void distributeItems(ContentItem[] items) {
        adItems = filterItems(items, "homead");
        activityItems = filterItems(items, "activity");
        newsItems = filterItems(items, "news");
        videoItems = filterItems(items, "video");

        refreshViews();
    }

    /**
     * Redraws the ad carousel and all three sections from the current lists; each step hides its
     * section when its list is null or empty.
     */
    public void refreshViews() {
        refreshAd();
        refreshActivities();
        refreshNews();
        refreshVideos();
    }

    /**
     * 广告更新
     */
    private void refreshAd() {
        // A new adapter is built on every refresh, with each page drawn by ContentItemImageView
        // and clicks handled by the item click listener.
        if (adItems != null && adItems.size() != 0) {
            adAdapter = new MyPageAdapter<ContentItem>(getActivity(), ContentItemImageView.class, adItems,
                    new HomeContentEduItemClickListener(this));
            viewPager.setAdapter(adAdapter);
            indicator.setViewPager(viewPager);
            adAdapter.notifyDataSetChanged();
            indicator.a();
            viewPager.a();
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 活动更新
     */
    private void refreshActivities() {
        // The container is cleared first so repeated refreshes replace rows instead of appending
        // duplicates; items whose type has no view class are skipped.
        if (activityItems != null && activityItems.size() != 0) {
            activityContainer.removeAllViews();
            for (ContentItem item : activityItems) {
                View view = createItemView(item);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.content_list_selector);
                    view.setOnClickListener(this);
                    activityContainer.addView(view);
                }
            }
            activityContainer.setVisibility(View.VISIBLE);
            activityTitle.setVisibility(View.VISIBLE);
            activityDivider.setVisibility(View.VISIBLE);
        } else {
            activityContainer.setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);
            activityDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 新闻更新
     */
    private void refreshNews() {
        // A divider follows every row except the last list position, e.g. three news items yield
        // row, divider, row, divider, row.
        if (newsItems != null && newsItems.size() != 0) {
            newsContainer.removeAllViews();
            for (int i = 0; i < newsItems.size(); i++) {
                ContentItem item = newsItems.get(i);
                ViewGroup view = (ViewGroup) createItemView(item);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.content_list_selector);
                    view.setOnClickListener(this);
                    newsContainer.addView(view);
                    // The check compares against the list size, not the number of rows actually
                    // added.
                    if (newsItems.size() > i + 1) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
                        newsContainer.addView(createDivider(), params);
                    }
                }
            }
            newsContainer.setVisibility(View.VISIBLE);
            newsTitle.setVisibility(View.VISIBLE);
            newsDivider.setVisibility(View.VISIBLE);
        } else {
            newsContainer.setVisibility(View.GONE);
            newsTitle.setVisibility(View.GONE);
            newsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Same row and divider layout as the news section, but every video item is drawn with one
     * fixed template.
     */
    private void refreshVideos() {
        if (videoItems != null && videoItems.size() != 0) {
            videoContainer.removeAllViews();
            for (int i = 0; i < videoItems.size(); i++) {
                ContentItem item = videoItems.get(i);
                // Overwrites the item's own type in place, so the layout sent by the server is
                // ignored for video rows and ContentItemImageAndTextView2 is always used.
                item.setType("imageAndText_2");
                View view = createItemView(item);
                if (view != null) {
                    view.setBackgroundResource(R.drawable.content_list_selector);
                    view.setOnClickListener(this);
                    videoContainer.addView(view);

                    if (videoItems.size() > i + 1) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
                        videoContainer.addView(createDivider(), params);
                    }
                }
            }
            videoContainer.setVisibility(View.VISIBLE);
            videoTitle.setVisibility(View.VISIBLE);
            videoDivider.setVisibility(View.VISIBLE);
        } else {
            videoContainer.setVisibility(View.GONE);
            videoTitle.setVisibility(View.GONE);
            videoDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The three title ids are fixed; any other clicked view is treated as an item row.
        switch (view.getId()) {
            case R.id.id_home_activity_title:
                loadSection("activity");
                break;
            case R.id.id_home_news_title:
                loadSection("news");
                break;
            case R.id.id_home_video_title:
                loadSection("video");
                break;
            default:
                // Item rows are the BaseViewGroup views from createItemView, whose param is the
                // ContentItem, so its target view decides which activity opens.
                openTarget(((ContentItem) ((BaseViewGroup) view).getParam()).getTargetView());
        }
    }

    /**
     * Maps an item's type string, compared case-insensitively, to a row view class and builds it
     * by reflection. Null is returned for a null item, an empty or unknown type, or any
     * construction failure.
     */
    private View createItemView(ContentItem item) {
        BaseViewGroup view = null;
        if (item == null) {
            return view;
        }
        String type = item.getType();
        if (TextUtils.isEmpty(type)) {
            return view;
        }
        Class clazz = null;

        // Because the match ignores case, "imageAndtext" also matches "imageAndText" from the
        // server.
        if (type.equalsIgnoreCase("imageAndtext")) {
            clazz = ContentItemImageAndTextView.class;
        } else if (type.equalsIgnoreCase("text")) {
            clazz = ContentItemTextView.class;
        } else if (type.equalsIgnoreCase("image")) {
            clazz = ContentItemImageView.class;
        } else if (type.equalsIgnoreCase("image_2")) {
            clazz = ContentItemImageView2.class;
        } else if (type.equalsIgnoreCase("image_3")) {
            clazz = ContentItemImageView3.class;
        } else if (type.equalsIgnoreCase("image_4")) {
            clazz = ContentItemImageView4.class;
        } else if (type.equalsIgnoreCase("multiImage")) {
            clazz = ContentItemMultiImageView.class;
        } else if (type.equalsIgnoreCase("imageAndText_2")) {
            clazz = ContentItemImageAndTextView2.class;
        } else if (type.equalsIgnoreCase("imageAndText_3")) {
            clazz = ContentItemImageAndTextView3.class;
        } else if (type.equalsIgnoreCase("imageAndText_4")) {
            clazz = ContentItemImageAndTextView4.class;
        } else if (type.equalsIgnoreCase("imageAndText_5")) {
            clazz = ContentItemImageAndTextView5.class;
        } else if (type.equalsIgnoreCase("post")) {
            clazz = ContentItemPostView.class;
        }

        if (clazz != null) {
            try {
                // Each listed class must have a public constructor taking a Context; reflection
                // failures are only printed and leave view null.
                view = (BaseViewGroup) clazz.getConstructor(Context.class).newInstance(getActivity());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (view != null) {
                // The item must be set as the param before updateView, which draws from it;
                // onClick later reads the same param back.
                view.setParam(item);
                view.updateView();
            } else {
                LogUtils.logDebug("MyListAdatper view = null  !!!!!!");
            }
        }
        return view;
    }

    /**
     * Exact, case-sensitive match on the target view's menu id; items with an empty id are
     * skipped. The result is never null, so after a successful load all four lists exist, possibly
     * empty.
     */
    private List<ContentItem> filterItems(ContentItem[] items, String key) {
        List<ContentItem> targets = new ArrayList<ContentItem>();
        for (ContentItem item : items) {
            String id = item.getTargetView().getMenuId();
            if (!TextUtils.isEmpty(id)) {
                if (id.equals(key)) {
                    targets.add(item);
                }
            }
        }
        return targets;
    }

    /**
     * Chooses the detail activity from the target type, case-insensitively; "ad" also opens the
     * news summary. A null or unknown type starts nothing.
     */
    void openTarget(ContentTargetView targetView) {
        Intent intent = new Intent();
        Class clazz = null;
        String aid = targetView.getId();
        String type = targetView.getType();
        LogUtils.logDebug("Cllick type=" + type);
        if (type != null) {
            if (type.equalsIgnoreCase("news")) {
                clazz = SummaryNewsActivity.class;
            } else if (type.equalsIgnoreCase("photo")) {
                clazz = SummaryImageActivity.class;
            } else if (type.equalsIgnoreCase("player")) {
                clazz = SummaryVideoActivity.class;
            } else if (type.equalsIgnoreCase("commodity")) {
                clazz = SummaryCommodityActivity.class;
            } else if (type.equalsIgnoreCase("ad")) {
                // 暂时新闻
                clazz = SummaryNewsActivity.class;
            }
            if (clazz != null) {
                // The target id and its menu id go under the same extra keys this fragment reads
                // from its own arguments.
                intent.putExtra("INTENT_KEY_PARAM", aid);
                intent.putExtra("INTENT_KEY_MENU_ID", targetView.getMenuId());
                intent.setClass(getActivity(), clazz);
                getActivity().startActivity(intent);
            }
        }
    }

    private TextView createDivider() {
        TextView divider = new TextView(this.getActivity());
        // Divider colour is fixed here; its height comes from the layout params the caller
        // supplies.
        divider.setBackgroundColor(Color.parseColor("#d7d7d7"));
        return divider;
    }

    /**
     * 提供当前广告预览图的index
     */
    final int getCurrentPage() {
        // Returns -1 before the gallery exists, so callers can tell "no carousel" apart from page
        // 0.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    /**
     * The section key is carried into the menu callback, which gets the full menu result when the
     * load completes.
     */
    private void loadSection(String menuId) {
        MenuLoader.getInstance().loadMenu(requestQueue, new HomeContentEduMenuCallback(this, menuId));
    }

    /**
     * Returns the position of the first left menu item whose target params id equals menuId, or -1
     * when the menu, its left items or a match is missing. For example, left ids ["home", "news",
     * "video"] with "news" give 1.
     */
    int findLeftItemIndex(String menuId, Menu lev1MenuInfo) {
        int index = -1;
        if (lev1MenuInfo != null && lev1MenuInfo.getContent().getLeftItems() != null) {
            MenuItem[] lefts = lev1MenuInfo.getContent().getLeftItems();
            for (int i = 0; i < lefts.length; i++) {
                if (lefts[i].getTargetView().getParams().getId().equals(menuId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
