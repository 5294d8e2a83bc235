/*
 * Builds a sectioned home screen from one content request. The fragment arguments supply a
 * category target and a menu id, and fetchContent passes the fragment's Volley queue and that
 * target to CategoryRequester together with a load callback. showContent takes the loaded Content
 * and splits its items into nine lists by each item's target menu id. Each update*Section method
 * then rebuilds one LinearLayout from its list, or hides it when the list is empty. Item views are
 * created by reflection from the item's type string, and a click opens a summary activity chosen
 * by the target's type. The lists outlive the view, so once content has been shown, a recreated
 * view is redrawn from them without a new request.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeContentFragment_Sg extends BaseFragment implements View.OnClickListener {
    /**
     * Per-section item lists filled by distributeItems and read by the matching update*Section
     * method. Each is null before the first load and again after onDetach, and the section methods
     * treat null like an empty list.
     */
    private List<ContentItem> adItems;
    List<ContentItem> newsItems;
    private List<ContentItem> photoItems;
    private List<ContentItem> videoItems;
    private List<ContentItem> foodItems;
    private List<ContentItem> happyItems;
    private List<ContentItem> shoppingItems;
    private List<ContentItem> houseItems;
    private List<ContentItem> travelItems;

    /**
     * Set in onAttach only when the activity implements HomeContentFragment.HomeListener,
     * otherwise left null; onDetach clears it.
     */
    HomeContentFragment.HomeListener callback;

    /**
     * Parcelable read from the arguments in onAttach and handed to CategoryRequester on every
     * fetch; fetchContent writes its id before each request, so that write persists on this one
     * shared object.
     */
    private CategoryTargetView categoryTarget;

    /**
     * Created in onCreate and stopped and cleared in onDetach, so each create/detach cycle works
     * with its own Volley queue.
     */
    private RequestQueue requestQueue;

    /**
     * One container per section, looked up in onActivityCreated and nulled in onDestroyView; every
     * section method dereferences its container, so updateSections may only run while the view
     * exists.
     */
    private LinearLayout adContainer;
    private LinearLayout newsContainer;
    private LinearLayout photoContainer;
    private LinearLayout videoContainer;
    private LinearLayout foodContainer;
    private LinearLayout happyContainer;
    private LinearLayout shoppingContainer;
    private LinearLayout houseContainer;
    private LinearLayout travelContainer;

    private View moreView;

    LoadingView loadingView;

    PullToRefreshScrollView scrollView;

    /**
     * Divider height in pixels, resolved from a dimension resource in onAttach and used as the
     * height of every divider added between section items.
     */
    private int divideHeight;

    private String menuId;

    /**
     * True while content still needs loading. onAttach sets it when arguments exist and onDetach
     * sets it, while showContent clears it after items are distributed. onActivityCreated only
     * starts a fetch while it is true.
     */
    private boolean mFirstAttachFlag = false;
    /**
     * Starts true, becomes false in onCreateView and true again in onDestroyView; refresh ignores
     * calls while it is true, because the containers are null then.
     */
    private boolean mViewDestroyed = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The two keys read here are the same key names that openTarget puts on the Intent it
        // sends.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryTarget = bundle.getParcelable("INTENT_KEY_PARAM");
            menuId = bundle.getString("INTENT_KEY_MENU_ID");
            LogUtils.logDebug("onAttach  1111111 " + menuId);
            mFirstAttachFlag = true;
        }
        if (activity instanceof HomeContentFragment.HomeListener) {
            callback = (HomeContentFragment.HomeListener) activity;
        }

        Resources res = this.getResources();
        // Resolved here because resources are available once the fragment is attached, and it is
        // needed before any section is drawn.
        divideHeight = res.getDimensionPixelSize(R.dimen.content_list_divide_height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("onCreate  2222222 " + menuId + " mFirstAttachFlag=" + mFirstAttachFlag + " view=" + getView());

        // A new queue is built on every onCreate, matching the teardown in onDetach.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtils.logDebug("onCreateView  33333333 " + menuId + " mFirstAttachFlag=" + mFirstAttachFlag);

        // Inflated without a parent, so the inflater does not apply the root element's layout_*
        // attributes.
        View v = inflater.inflate(R.layout.content_fragment_home_sg, null);

        // From this point refresh will pass requests on to fetchContent.
        mViewDestroyed = false;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtils.logDebug("onActivityCreated  4444 " + menuId + " mFirstAttachFlag=" + mFirstAttachFlag);

        View rv = this.getView();

        adContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_ad);
        newsContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_news);
        photoContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_photo);
        videoContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_video);

        foodContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_food);
        happyContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_happy);
        shoppingContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_shapping);
        houseContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_house);
        travelContainer = (LinearLayout) rv.findViewById(R.id.id_home_container_travel);

        loadingView = (LoadingView) rv.findViewById(R.id.id_content_loading_view);

        moreView = rv.findViewById(R.id.id_home_container_more);
        moreView.setOnClickListener(new HomeContentSgMoreClickListener(this));

        scrollView = (PullToRefreshScrollView) rv.findViewById(R.id.id_home_container_scrollview);
        scrollView.setOnRefreshListener(new HomeContentSgRefreshListener(this));
        // Runs before any fetch: it redraws from lists kept from an earlier view, or hides every
        // section when the lists are still null.
        updateSections();
        if (mFirstAttachFlag) {
            // Only fetches when nothing has been shown yet since attach, so recreating the view
            // after a successful load reuses the kept lists.
            refresh(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug("onDestroyView  9999 " + menuId);

        // Releases every view reference; the item lists are kept until onDetach, so the next
        // onActivityCreated can redraw from them.
        adContainer = null;
        newsContainer = null;
        photoContainer = null;
        videoContainer = null;

        foodContainer = null;
        happyContainer = null;
        shoppingContainer = null;
        houseContainer = null;
        travelContainer = null;

        moreView = null;
        scrollView = null;
        loadingView = null;

        mViewDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.logDebug("onDetach  11-11-11 " + menuId);

        // Reset so that the next attach and view creation starts a fresh fetch.
        mFirstAttachFlag = true;

        // The filter accepts every request, so all pending requests on this queue are cancelled
        // before it is stopped and dropped.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;

        adItems = null;
        newsItems = null;
        photoItems = null;
        videoItems = null;

        foodItems = null;
        happyItems = null;
        shoppingItems = null;
        houseItems = null;
        travelItems = null;

        callback = null;

        menuId = null;
    }

    //mViewDestroyed 表示View是否已经销毁,为true时不刷新.
    public void refresh(boolean mFirstSet) {
        // Drops the call when no view exists, since drawing the result would touch null
        // containers.
        if (mViewDestroyed)
            return;
        fetchContent(mFirstSet);
    }

    private void fetchContent(boolean mFirstSet) {
        categoryTarget.setId("");

        HomeContentSgLoadCallback homecallback = new HomeContentSgLoadCallback(this);
        // Always requests page 0, and passes mFirstSet through unchanged to the requester.
        CategoryRequester.getInstance().loadPageWithOptions(requestQueue, homecallback, categoryTarget, 0, mFirstSet);
    }

    /**
     * Package-private, so other classes in this package can hand the loaded Content in. A null
     * content block or an empty item array only switches the loading view to its empty status, and
     * the old sections stay as they were.
     */
    void showContent(Content content) {
        ContentItem[] items = null;

        // 无数据信息
        if (content.getContent() == null) {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        } else {
            items = content.getContent().getItems();
            if ((items == null) || (items.length == 0)) {
                loadingView.setStatus(LoadingView.STATUS_EMPTY);
                return;
            }
        }

        distributeItems(items); // 数据按类型分发处理
        // Cleared only after a non-empty result, so an empty load leaves it true and the next view
        // creation fetches again.
        mFirstAttachFlag = false;
    }

    private void distributeItems(ContentItem[] items) {
        // filterByMenuId rewrites missing news menu ids while it scans, so this first pass already
        // fixes them for the later news pass. An item whose menu id matches none of the nine keys
        // is left out of every section.
        adItems = filterByMenuId(items, "homead");

        newsItems = filterByMenuId(items, "news");
        photoItems = filterByMenuId(items, "diagram");
        videoItems = filterByMenuId(items, "vod");

        foodItems = filterByMenuId(items, "food");
        happyItems = filterByMenuId(items, "happy");
        shoppingItems = filterByMenuId(items, "shopping");
        houseItems = filterByMenuId(items, "house");
        travelItems = filterByMenuId(items, "travel");
        updateSections();
    }

    /**
     * 根据数据类型，分配个子模块
     */
    public void updateSections() {
        // Each section method either hides its container or clears and refills it, so calling this
        // again does not duplicate views.
        updateAdSection();
        updateNewsSection();
        updatePhotoSection();
        updateVideoSection();
        updateFoodSection();
        updateHappySection();
        updateShoppingSection();
        updateHouseSection();
        updateTravelSection();
    }

    /**
     * Shows every ad item with the view type the item already carries, with no dividers and no
     * height override.
     */
    private void updateAdSection() {
        if ((adItems == null) || (adItems.size() == 0)) {
            adContainer.setVisibility(View.GONE);
            return;
        } else {
            adContainer.removeAllViews();
        }

        for (int i = 0; i < adItems.size(); i++) {
            ContentItem item = adItems.get(i);
            ViewGroup view = (ViewGroup) createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);

            adContainer.addView(view);
        }

        adContainer.setVisibility(View.VISIBLE);
    }

    private void updateNewsSection() {
        if ((newsItems == null) || (newsItems.size() == 0)) {
            newsContainer.setVisibility(View.GONE);
            return;
        } else {
            newsContainer.removeAllViews();
        }

        ContentItem item;
        ViewGroup view;
        // Shows at most the first three news items. Because i still advances when createItemView
        // returns null, a skipped item still uses one of the three slots.
        for (int i = 0; i < 3 && i < newsItems.size(); i++) {
            item = newsItems.get(i);
            if (i == 0) {
                // Changes the item's own type, so the change persists in newsItems and applies
                // again on later redraws.
                item.setType("image");
            }
            view = (ViewGroup) createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);

            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The lead item gets a 16:9 height from the screen width, using integer
                // arithmetic: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
                params.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
                view.setLayoutParams(params);
                newsContainer.addView(view, params);
            } else {
                newsContainer.addView(view);
            }

            // A divider follows an item whenever the whole list has another item after it. With
            // five news items, a divider also follows the third, last shown item.
            if (newsItems.size() > i + 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight);
                newsContainer.addView(createDivider(), params);
            }
        }

        newsContainer.setVisibility(View.VISIBLE);
    }

    private void updatePhotoSection() {
        if ((photoItems == null) || (photoItems.size() == 0)) {
            photoContainer.setVisibility(View.GONE);
            return;
        } else {
            photoContainer.removeAllViews();
        }

        ContentItem item;
        View view;
        int count = 0;
        // count rises before each next(), and the loop breaks once it passes 3. At most three
        // items are read, and an item with no view still counts toward the three.
        for (Iterator<ContentItem> i = photoItems.iterator(); i.hasNext();) {
            count++;
            if (count > 3)
                break;

            item = i.next();
            view = createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);

            photoContainer.addView(view);
        }

        photoContainer.setVisibility(View.VISIBLE);
    }

    private void updateVideoSection() {
        if ((videoItems == null) || (videoItems.size() == 0)) {
            videoContainer.setVisibility(View.GONE);
            return;
        } else {
            videoContainer.removeAllViews();
        }

        ContentItem item;
        View view;
        // Same three-item limit and 16:9 lead item as the news section, but here every shown
        // item's type is rewritten: "image_3" for the first and "imageAndText_2" for the rest.
        for (int i = 0; i < 3 && i < videoItems.size(); i++) {
            item = videoItems.get(i);
            if (i == 0) {
                item.setType("image_3");
            } else {
                item.setType("imageAndText_2");
            }

            view = createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);

            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
                view.setLayoutParams(params);
                videoContainer.addView(view, params);
            } else {
                videoContainer.addView(view);
            }

            if (videoItems.size() > i + 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight);
                videoContainer.addView(createDivider(), params);
            }
        }

        videoContainer.setVisibility(View.VISIBLE);
    }

    private void updateFoodSection() {
        if ((foodItems == null) || (foodItems.size() == 0)) {
            foodContainer.setVisibility(View.GONE);
            return;
        } else {
            foodContainer.removeAllViews();
        }

        ContentItem item;
        View view;
        // Unlike news and video, food shows every item in its list; only the first one is switched
        // to "image" and given the 16:9 height.
        for (int i = 0; i < foodItems.size(); i++) {
            item = foodItems.get(i);
            if (i == 0) {
                item.setType("image");
            }
            view = createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
                view.setLayoutParams(params);
                foodContainer.addView(view, params);
            } else {
                foodContainer.addView(view);
            }

            if (foodItems.size() > i + 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight);
                foodContainer.addView(createDivider(), params);
            }
        }

        foodContainer.setVisibility(View.VISIBLE);
    }

    private void updateHappySection() {
        if ((happyItems == null) || (happyItems.size() == 0)) {
            happyContainer.setVisibility(View.GONE);
            return;
        } else {
            happyContainer.removeAllViews();
        }

        ContentItem item;
        View view;
        // Same layout as the food section: every item is shown, the first uses the 16:9 image
        // type, and dividers go between items.
        for (int i = 0; i < happyItems.size(); i++) {
            item = happyItems.get(i);
            if (i == 0) {
                item.setType("image");
            }
            view = createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);

            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
                view.setLayoutParams(params);
                happyContainer.addView(view, params);
            } else {
                happyContainer.addView(view);
            }

            if (happyItems.size() > i + 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight);
                happyContainer.addView(createDivider(), params);
            }
        }

        happyContainer.setVisibility(View.VISIBLE);
    }

    private void updateShoppingSection() {
        if ((shoppingItems == null) || (shoppingItems.size() == 0)) {
            shoppingContainer.setVisibility(View.GONE);
            return;
        } else {
            shoppingContainer.removeAllViews();
        }

        ContentItem item;
        View view;
        // Same layout as the food section, applied to the shopping list.
        for (int i = 0; i < shoppingItems.size(); i++) {
            item = shoppingItems.get(i);
            if (i == 0) {
                item.setType("image");
            }
            view = createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);

            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
                view.setLayoutParams(params);
                shoppingContainer.addView(view, params);
            } else {
                shoppingContainer.addView(view);
            }

            if (shoppingItems.size() > i + 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight);
                shoppingContainer.addView(createDivider(), params);
            }
        }

        shoppingContainer.setVisibility(View.VISIBLE);
    }

    private void updateHouseSection() {
        if ((houseItems == null) || (houseItems.size() == 0)) {
            houseContainer.setVisibility(View.GONE);
            return;
        } else {
            houseContainer.removeAllViews();
        }

        ContentItem item;
        View view;
        // Same layout as the food section, applied to the house list.
        for (int i = 0; i < houseItems.size(); i++) {
            item = houseItems.get(i);
            if (i == 0) {
                item.setType("image");
            }
            view = createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);

            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
                view.setLayoutParams(params);
                houseContainer.addView(view, params);
            } else {
                houseContainer.addView(view);
            }

            if (houseItems.size() > i + 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, divideHeight);
                houseContainer.addView(createDivider(), params);
            }
        }

        houseContainer.setVisibility(View.VISIBLE);
    }

    private void updateTravelSection() {
        if ((travelItems == null) || (travelItems.size() == 0)) {
            travelContainer.setVisibility(View.GONE);
            return;
        } else {
            travelContainer.removeAllViews();
        }

        ContentItem item;
        View view;
        // Shows all travel items with the same 16:9 lead item, but unlike the other full-list
        // sections it adds no dividers between them.
        for (int i = 0; i < travelItems.size(); i++) {
            item = travelItems.get(i);
            if (i == 0) {
                item.setType("image");
            }
            view = createItemView(item);
            if (view == null)
                continue;

            view.setBackgroundResource(R.drawable.content_list_selector);
            view.setOnClickListener(this);
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
                view.setLayoutParams(params);
                travelContainer.addView(view, params);
            } else {
                travelContainer.addView(view);
            }

        }

        travelContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Every view registered with this listener comes from createItemView, which stored its
        // ContentItem as the view's param; that is what this cast and lookup rely on.
        BaseViewGroup v = (BaseViewGroup) view;
        ContentItem item = (ContentItem) v.getParam();
        openTarget(item.getTargetView());
    }

    /**
     * Returns null for a null item, an empty type, a type with no matching class, or a failed
     * construction, and every section loop skips such items. Otherwise the returned view already
     * holds the item and has drawn it.
     */
    private View createItemView(ContentItem item) {
        if (item == null)
            return null;

        String type = item.getType();
        if (TextUtils.isEmpty(type))
            return null;

        Class<?> cls = null;
        // Type names are matched without regard to case, and the first match wins.
        if (type.equalsIgnoreCase("imageAndtext")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView.class;
        } else if (type.equalsIgnoreCase("text")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemTextView.class;
        } else if (type.equalsIgnoreCase("image")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageView.class;
        } else if (type.equalsIgnoreCase("image_2")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageView2.class;
        } else if (type.equalsIgnoreCase("image_3")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageView3.class;
        } else if (type.equalsIgnoreCase("image_4")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageView4.class;
        } else if (type.equalsIgnoreCase("multiImage")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemMultiImageView.class;
        } else if (type.equalsIgnoreCase("imageAndText_2")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2.class;
        } else if (type.equalsIgnoreCase("imageAndText_3")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView3.class;
        } else if (type.equalsIgnoreCase("imageAndText_4")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView4.class;
        } else if (type.equalsIgnoreCase("imageAndText_5")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView5.class;
        } else if (type.equalsIgnoreCase("post")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemPostView.class;
        } else if (type.equalsIgnoreCase("imageAndText_9")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView9.class;
        }else if (type.equalsIgnoreCase("imageAndText_10")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView10.class;
        }else if (type.equalsIgnoreCase("imageAndText_11")) {
            cls = com.welravio.app.digitalcity.ui.ContentItemImageAndTextView11.class;
        }

        if (cls == null)
            return null;

        View view = null;
        try {
            // Every mapped class is built through a public constructor that takes a Context. Any
            // reflection failure is printed and leaves view null.
            Constructor<?> cc = cls.getConstructor(Context.class);
            view = (View) cc.newInstance(getActivity());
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

        // The cast assumes every mapped class is a BaseViewGroup; a null view passes the cast and
        // is only logged.
        BaseViewGroup vg = (BaseViewGroup) view;
        if (vg == null) {
            LogUtils.logDebug("MyListAdatper view = null  !!!!!!");
        } else {
            // The item stored here is what onClick later reads back through getParam.
            vg.setParam(item);
            vg.updateView();
        }

        return vg;
    }

    /**
     * Collects, in input order, the items whose target menu id equals the given key exactly; empty
     * or null ids never match. The scan also changes items in place: a "news" target with no menu
     * id gets "news" as its menu id.
     */
    private List<ContentItem> filterByMenuId(ContentItem[] items, String menuId) {
        List<ContentItem> result = new ArrayList<ContentItem>();
        for (ContentItem item : items) {
            if ("news".equals(item.getTargetView().getType()) && item.getTargetView().getMenuId() == null) {
                item.getTargetView().setMenuId("news");
            }
            String mdId = item.getTargetView().getMenuId();
            if (!TextUtils.isEmpty(mdId) && mdId.equals(menuId)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Opens a summary activity chosen by the target type, compared without regard to case; "news"
     * and "ad" both open SummaryNewsActivity. A null or unmapped type returns without navigating.
     */
    private void openTarget(ContentTargetView targetView) {
        Intent intent = new Intent();
        Class<?> cls = null;
        String targetId = targetView.getId();
        String type = targetView.getType();

        LogUtils.logDebug("Cllick type=" + type);
        if (type == null)
            return;

        if (type.equalsIgnoreCase("news")) {
            cls = com.welravio.app.digitalcity.activity.SummaryNewsActivity.class;
        } else if (type.equalsIgnoreCase("photo")) {
            cls = com.welravio.app.digitalcity.activity.SummaryImageActivity.class;
        } else if (type.equalsIgnoreCase("player")) {
            cls = com.welravio.app.digitalcity.activity.SummaryVideoActivity.class;

        } else if (type.equalsIgnoreCase("commodity")) {
            cls = com.welravio.app.digitalcity.activity.SummaryCommodityActivity.class;
        } else if (type.equalsIgnoreCase("ad")) {
            cls = com.welravio.app.digitalcity.activity.SummaryNewsActivity.class;
        }

        if (cls == null)
            return;

        // The target id and menu id are passed under the same key names that onAttach reads from
        // its arguments.
        intent.putExtra("INTENT_KEY_PARAM", targetId);
        intent.putExtra("INTENT_KEY_MENU_ID", targetView.getMenuId());

        intent.setClass(getActivity(), cls);
        getActivity().startActivity(intent);
    }

    /**
     * Returns a plain view filled with a light grey background; callers give it MATCH_PARENT width
     * and divideHeight height when they add it.
     */
    private TextView createDivider() {
        TextView tv = new TextView(getActivity());
        tv.setBackgroundColor(Color.parseColor("#d7d7d7"));
        return tv;
    }

}
