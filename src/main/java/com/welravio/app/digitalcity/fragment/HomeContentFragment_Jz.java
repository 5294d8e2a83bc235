/*
 * Builds a home screen from one page of content fetched for the category target passed in the
 * fragment arguments. Once a view exists, loadContent asks CategoryRequester for the page, and
 * handleContent splits the returned items between a top auto-scrolling gallery and stacked group
 * blocks. Items of group template4 feed the gallery; the rest are cut into runs of at most three,
 * restyled by their group, built into views reflectively by type and added to one vertical
 * container. Tapping an item goes through openItem, which starts an activity chosen by the item's
 * target type, while the needsLoad and viewDestroyed3 flags keep loading tied to times when a view
 * is present.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.PaikerActivity;
import com.welravio.app.digitalcity.activity.PostActivity;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.adapter.MyPageAdapter;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView10;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView11;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView3;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView4;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView5;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView9;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextViewRight;
import com.welravio.app.digitalcity.ui.ContentItemImageView;
import com.welravio.app.digitalcity.ui.ContentItemImageView2;
import com.welravio.app.digitalcity.ui.ContentItemImageView3;
import com.welravio.app.digitalcity.ui.ContentItemImageView4;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView2;
import com.welravio.app.digitalcity.ui.ContentItemPostView;
import com.welravio.app.digitalcity.ui.ContentItemTextView;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class HomeContentFragment_Jz extends BaseFragment implements View.OnClickListener {
    private CategoryTargetView categoryTarget;
    /**
     * True when there is content still to be shown; set once arguments arrive and again whenever
     * the view or attachment goes away, cleared only after a non-empty page is laid out.
     */
    private boolean needsLoad = false;
    HomeContentFragment.HomeListener listener;
    private LinearLayout container;
    private View bottomView;
    /**
     * Items of group template4, shown as gallery pages rather than as group blocks; rebuilt on
     * every layout.
     */
    List<ContentItem> templateItems;
    /**
     * Runs of consecutive items sharing a group, each holding one to three items, in server order.
     */
    ArrayList<ArrayList<ContentItem>> itemGroups;
    private int dividerHeight;
    private String menuId;
    LoadingView loadingView;
    private View moreView;
    PullToRefreshScrollView scrollView;
    private com.android.volley.RequestQueue requestQueue;
    private AutoScrollViewPager viewPager;
    private MyPageAdapter<ContentItem> pageAdapter;
    private CirclePageIndicator pageIndicator;
    private View galleryView;
    /**
     * True whenever no view exists (before onCreateView and after onDestroyView); loadContent
     * checks it so no request is made while there is nothing to render into.
     */
    private boolean viewDestroyed3 = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is kept only when arguments exist, so a fragment created without them never
        // loads on its own.
        Bundle args = getArguments();
        if (args != null) {
            categoryTarget = args.getParcelable("INTENT_KEY_PARAM");
            menuId = args.getString("INTENT_KEY_MENU_ID");
            needsLoad = true;
        }
        if (activity instanceof HomeContentFragment.HomeListener) {
            listener = (HomeContentFragment.HomeListener) activity;
        }
        // Read here because resources are reachable once the fragment is attached.
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.content_list_divide_height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateItems = new ArrayList<ContentItem>();
        // One queue per fragment instance; onDetach cancels and stops it, so requests never
        // outlive the attachment.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.content_fragment_home_lyg, null);
        // Marks the view as present so that loadContent may request content from now until
        // onDestroyView.
        viewDestroyed3 = false;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        loadingView = (LoadingView) view.findViewById(R.id.id_content_loading_view);
        bottomView = view.findViewById(R.id.id_home_buttom);
        container = (LinearLayout) view.findViewById(R.id.id_home_container);

        moreView = view.findViewById(R.id.id_home_container_more);
        moreView.setOnClickListener(new HomeContentJzMoreClickListener(HomeContentFragment_Jz.this));

        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.id_home_container_scrollview);
        scrollView.setOnRefreshListener(new HomeContentJzRefreshListener(HomeContentFragment_Jz.this));

        // The gallery view is built once per activity creation and re-added to the container on
        // each layout.
        initGallery();

        // Loads only when arguments were supplied or the view was rebuilt after a destroy, not on
        // every activity creation.
        if (needsLoad) {
            loadContent(false);
        }
    }

    private void initGallery() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        galleryView = inflater.inflate(R.layout.view_gallery, null);
        viewPager = (AutoScrollViewPager) galleryView.findViewById(R.id.id_content_viewpage);
        viewPager.setInterval(4000);
        viewPager.setScrollDurationFactor(3);
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Gives the gallery a 16:9 box; for a 1080 px wide screen the height is 1080 * 9 / 16 =
        // 607 px after integer division.
        int height = screenWidth * 9 / 16;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        galleryView.setLayoutParams(params);
        pageIndicator = (CirclePageIndicator) galleryView.findViewById(R.id.id_content_viewpage_indicator);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        moreView = null;
        scrollView = null;
        loadingView = null;

        viewDestroyed3 = true;
        galleryView = null;
        // Set again so that the content is loaded into the next view that is created.
        needsLoad = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Set so that a later attach and view creation will load again.
        needsLoad = true;

        // Every pending request is cancelled before the queue stops, so no callback reaches the
        // fragment after its fields are nulled below.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;

        menuId = null;
        container = null;
        bottomView = null;
        listener = null;
        categoryTarget = null;

        viewPager = null;
        pageAdapter = null;
        pageIndicator = null;
        templateItems.clear();
        // templateItems is recreated in onCreate, which runs before the next layout can use it.
        templateItems = null;
    }

    /**
     * Public entry for reloading, as from the refresh and more listeners; ignored while no view
     * exists.
     */
    public void loadContent(boolean more) {
        if (!viewDestroyed3) {
            requestContent(more);
        }
    }

    private void requestContent(boolean more) {
        // The callback receives the fragment so the loaded page can be handed back on success;
        // categoryTarget comes from the arguments read in onAttach.
        CategoryRequester.getInstance().loadPageWithOptions(requestQueue, new HomeContentJzLoadCallback(this), categoryTarget, 0, more);
    }

    /**
     * A missing content body and an empty item array both show the empty state and leave needsLoad
     * set, so the next view creation tries again.
     */
    void handleContent(Content cat) {
        if (cat.getContent() == null) {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
        } else {
            ContentItem[] items = cat.getContent().getItems();
            if (items == null || items.length == 0) {
                loadingView.setStatus(LoadingView.STATUS_EMPTY);
            } else {
                layoutItems(items);
                needsLoad = false;
            }
        }
    }

    /**
     * Layout items.
     *
     * @param items items
     */
    private void layoutItems(ContentItem[] items) {
        // Clearing first also detaches galleryView from the previous layout, since addView throws
        // if a child already has a parent.
        container.removeAllViews();
        itemGroups = new ArrayList<ArrayList<ContentItem>>();
        templateItems.clear();
        String groupId = "";
        ArrayList<ContentItem> groupItems = null;
        int dayItemCount = 0;
        for (ContentItem item : items) {
            // An item with no group ends the whole layout here: the container stays cleared and
            // neither the gallery nor any group is added.
            if (item.getGroup() == null)return;
            if ("template4".equals(item.getGroup())) {
                templateItems.add(item);
            } else {
                // A new run starts when the group changes or the current run already has three
                // items; groups A,A,A,A,B give runs [A,A,A], [A], [B].
                if (dayItemCount == 3 || !groupId.equals(item.getGroup())) {
                    groupId = item.getGroup();
                    groupItems = new ArrayList<ContentItem>();
                    itemGroups.add(groupItems);
                    dayItemCount = 0;
                }
                dayItemCount++;
                groupItems.add(item);
            }
        }
        //转换样式
        for (List<ContentItem> itemGroup : itemGroups) {
            // The first item's group names the whole run, since a run only ever holds one group.
            final String group = itemGroup.get(0).getGroup();
            // template1: the first item of a run becomes a large image and the others
            // image-and-text rows, with player targets taking the video variants image_3 and
            // imageAndText_2; every item here must have a target view.
            if ("template1".equals(group)) {
                for (int i = 0; i < itemGroup.size(); i++) {
                    if ("player".equals(itemGroup.get(i).getTargetView().getType())) {
                        if (i == 0) {
                            // The view type written here is what createItemView later maps to a
                            // view class.
                            itemGroup.get(i).setType("image_3");
                        } else {
                            itemGroup.get(i).setType("imageAndText_2");
                        }
                    } else {
                        if (i == 0) {
                            itemGroup.get(i).setType("image");
                        } else {
                            // "imageAndText" differs in case from the key checked in
                            // createItemView, and the case-insensitive match still selects
                            // ContentItemImageAndTextView.
                            itemGroup.get(i).setType("imageAndText");
                        }
                    }
                }
            } else if ("template2".equals(group)) {
                for (int i = 0; i < itemGroup.size(); i++) {
                    if ("player".equals(itemGroup.get(i).getTargetView().getType())) {
                        if (i == 0) {
                            itemGroup.get(i).setType("image_3");
                        } else {
                            itemGroup.get(i).setType("imageAndText_2");
                        }
                    } else {
                        if (i == 0) {
                            itemGroup.get(i).setType("image");
                        } else {
                            itemGroup.get(i).setType("imageAndText_right");
                        }
                    }
                }
            } else if ("template3".equals(group)) {
                for (int i = 0; i < itemGroup.size(); i++) {
                    if (i == 0) {
                        itemGroup.get(i).setType("image");
                    } else {
                        itemGroup.get(i).setType("multiImage_2");
                    }
                }
            }
        }
        //加载viewpage
        showGallery();
        //渲染每个group
        renderGroups();
    }

    /**
     * Builds the pager from templateItems each time, even when that list is empty, and appends the
     * gallery and a spacer to the container.
     */
    public void showGallery() {
        pageAdapter = new MyPageAdapter<ContentItem>(getActivity(), ContentItemImageView.class, templateItems, new HomeContentJzItemClickListener(HomeContentFragment_Jz.this));
        viewPager.setAdapter(pageAdapter);
        // The indicator is bound after the adapter is set so it can read the page count from it.
        pageIndicator.setViewPager(viewPager);
        pageAdapter.notifyDataSetChanged();
        pageIndicator.a();
        viewPager.a();
        container.addView(galleryView);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.content_list_divide_height2));
        container.addView(createSpacer(), param);

    }

    /**
     * Gives -1 once onDetach has cleared the pager; otherwise the index of the page on screen.
     */
    final int currentGalleryPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    /**
     * Each run becomes a white padded vertical block holding its item views with thin dividers
     * between them, followed by a spacer in the container.
     */
    public void renderGroups() {
        LinearLayout.LayoutParams param;
        for (int i = 0; i < itemGroups.size(); i++) {
            List<ContentItem> items = itemGroups.get(i);
            LinearLayout group = createGroupLayout();
            for (int j = 0; j < items.size(); j++) {
                View v = createItemView(items.get(j));
                // Items whose type has no matching view class, or whose view failed to build, are
                // skipped and get no view.
                if (v == null) {
                    continue;
                }
                v.setBackgroundResource(R.drawable.content_list_selector);
                // The fragment handles clicks; onClick reads the item back from the view's param
                // set in createItemView.
                v.setOnClickListener(this);

                // The first view of each block gets the same 16:9 height as the gallery, e.g. 607
                // px on a 1080 px wide screen.
                if (j == 0) {
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                    param.height = screenWidth * 9 / 16;
                    v.setLayoutParams(param);
                    group.addView(v, param);
                } else {
                    group.addView(v);
                }

                // A divider follows every item except the last of the block.
                if (items.size() > j + 1) {
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    TextView divider = createDivider();
                    // Dividers are 3 px tall, and the negative side margins stretch them a little
                    // past the block's padding.
                    param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
                    param.setMargins(-10, 0, -10, 0);
                    group.addView(divider, param);
                }
            }
            container.addView(group);
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.content_list_divide_height2));
            container.addView(createSpacer(), param);
        }
        // The bottom area is shown only once groups have been rendered.
        bottomView.setVisibility(View.VISIBLE);
    }

    private LinearLayout createGroupLayout() {
        // 15 dp of inner padding on all sides, converted to pixels with the current display
        // density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout newsLayout = new LinearLayout(getActivity());
        newsLayout.setLayoutParams(param);
        newsLayout.setOrientation(LinearLayout.VERTICAL);
        newsLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        newsLayout.setPadding(padding, padding, padding, padding);
        return newsLayout;
    }

    @Override
    public void onClick(View v) {
        // Only item views built by createItemView get this listener, so the cast holds, and their
        // param is always the ContentItem given there.
        BaseViewGroup view = (BaseViewGroup) v;
        Object obj = view.getParam();
        ContentItem item = (ContentItem) obj;

        openItem(item);
    }

    /**
     * Create a view.
     *
     * @param item item
     * @return view item view
     */
    private View createItemView(ContentItem item) {
        // Returns null when the item is null, its type is empty or unknown, or reflection fails;
        // renderGroups skips null results.
        View view = null;

        if (item != null) {
            String type = item.getType();

            if (!TextUtils.isEmpty(type)) {
                Class<?> cls = null;

                // Types are matched without regard to case, so the strings set in layoutItems and
                // those sent by the server match the same keys.
                if (type.equalsIgnoreCase("imageAndtext")) {
                    cls = ContentItemImageAndTextView.class;
                } else if (type.equalsIgnoreCase("text")) {
                    cls = ContentItemTextView.class;
                } else if (type.equalsIgnoreCase("image")) {
                    cls = ContentItemImageView.class;
                } else if (type.equalsIgnoreCase("image_2")) {
                    cls = ContentItemImageView2.class;
                } else if (type.equalsIgnoreCase("image_3")) {
                    cls = ContentItemImageView3.class;
                } else if (type.equalsIgnoreCase("image_4")) {
                    cls = ContentItemImageView4.class;
                } else if (type.equalsIgnoreCase("multiImage")) {
                    cls = ContentItemMultiImageView.class;
                } else if (type.equalsIgnoreCase("imageAndText_2")) {
                    cls = ContentItemImageAndTextView2.class;
                } else if (type.equalsIgnoreCase("imageAndText_3")) {
                    cls = ContentItemImageAndTextView3.class;
                } else if (type.equalsIgnoreCase("imageAndText_4")) {
                    cls = ContentItemImageAndTextView4.class;
                } else if (type.equalsIgnoreCase("imageAndText_5")) {
                    cls = ContentItemImageAndTextView5.class;
                } else if (type.equalsIgnoreCase("post")) {
                    cls = ContentItemPostView.class;
                }else if (type.equalsIgnoreCase("imageAndText_9")) {
                    cls = ContentItemImageAndTextView9.class;
                }else if (type.equalsIgnoreCase("imageAndText_10")) {
                    cls = ContentItemImageAndTextView10.class;
                }else if (type.equalsIgnoreCase("imageAndText_11")) {
                    cls = ContentItemImageAndTextView11.class;
                }else if (type.equalsIgnoreCase("imageAndText_right")) {
                    cls = ContentItemImageAndTextViewRight.class;
                }else if (type.equalsIgnoreCase("multiImage_2")) {
                    cls = ContentItemMultiImageView2.class;
                }

                if (cls != null) {
                    BaseViewGroup vv = null;

                    try {
                        // Each item view class is built through a public constructor taking only a
                        // Context; a class without one ends in NoSuchMethodException and a null
                        // view.
                        Constructor<?> ctor = cls.getConstructor(Context.class);
                        Object object = ctor.newInstance(new Object[]{getActivity()});
                        vv = (BaseViewGroup) object;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        vv = null;
                    } catch (java.lang.InstantiationException e) {
                        e.printStackTrace();
                        vv = null;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        vv = null;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        vv = null;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        vv = null;
                    }
                    if (vv == null) {
                        LogUtils.logDebug("MyListAdatper view = null  !!!!!!");
                    } else {
                        // The item is stored on the view before updateView, since the view fills
                        // itself from that param and onClick reads it back.
                        vv.setParam(item);
                        vv.updateView();
                        view = vv;
                    }
                }
            }
        }

        return view;
    }

    /**
     * Open item.
     *
     * @param item item
     */
    void openItem(ContentItem item) {
        // The target view must be non-null; its type picks the activity and its id becomes the
        // main extra.
        ContentTargetView targetView = item.getTargetView();

        String id = targetView.getId();
        String type = targetView.getType();

        // A null or unknown type starts nothing.
        if (type != null) {
            Class<?> cls = null;
            Intent i = new Intent();

            if (type.equalsIgnoreCase("news")) {
                cls = SummaryNewsActivity.class;
            } else if (type.equalsIgnoreCase("photo")) {
                cls = SummaryImageActivity.class;
            } else if (type.equalsIgnoreCase("player")) {
                cls = SummaryVideoActivity.class;
            } else if (type.equalsIgnoreCase("commodity")) {
                cls = SummaryCommodityActivity.class;
            } else if (type.equalsIgnoreCase("ad")) {
                // Ad targets open the same screen as news.
                cls = SummaryNewsActivity.class;
            } else if (type.equalsIgnoreCase("webView")) {
                cls = WebViewActivity.class;
                // Web view targets send the item's link URL in place of the target id.
                id = item.getLinkUrl();
            } else if (type.equalsIgnoreCase("paiker")) {
                cls = PaikerActivity.class;
                // paiker and post targets also carry the whole item as an extra.
                i.putExtra("item", item);
            }else if (type.equalsIgnoreCase("post")) {
                cls = PostActivity.class;
                // The item's type is set to post before it is sent to PostActivity.
                item.setType("post");
                i.putExtra("item",item);
            }

            if (cls != null) {
                // The video URL is added only for player targets and only when
                // AppConstants.appType is 3.
                if ((AppConstants.appType == 3) && type.equalsIgnoreCase("player")) {
                    i.putExtra("videoUrl", item.getVideoUrl());
                }
                i.putExtra("description", item.getDescription());
                // The receiving activity reads the id (or URL) under INTENT_KEY_PARAM, the same
                // key this fragment reads its own target from.
                i.putExtra("INTENT_KEY_PARAM", id);
                i.putExtra("INTENT_KEY_MENU_ID", targetView.getMenuId());
                i.setClass(getActivity(), cls);
                getActivity().startActivity(i);
            }
        }
    }


    /**
     * Create divider.
     *
     * @return text
     */
    private TextView createDivider() {
        // Thin line between items within a block; renderGroups gives it its size.
        TextView divider = new TextView(getActivity());
        divider.setBackgroundColor(Color.parseColor("#d7d7d7"));

        return divider;
    }

    private TextView createSpacer() {
        // Filler between the gallery and the blocks, and between blocks; its height comes from
        // content_list_divide_height2.
        TextView divider = new TextView(getActivity());
        divider.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return divider;
    }
}
