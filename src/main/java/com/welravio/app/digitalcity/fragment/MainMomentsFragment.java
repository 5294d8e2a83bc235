/*
 * Shows the "moments" menu as swipeable pages with a tab strip and can open a publish screen for
 * it. onActivityCreated requests the "moments" category through this fragment's Volley queue;
 * applyCategory stores the result and, for a "slide" category, setupTabs refills the fragment and
 * title lists the pager adapter was built over. publish reuses the stored category to pass the
 * item titles and ids, except the first item, to PublishedActivity, so it only has data after
 * applyCategory has run. The activity kept from onAttach serves as the context for the publish
 * Intent and the toast.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.testpic.PublishedActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.MyFragmentPagerAdatper;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.bean.menu.Params;
import com.welravio.app.digitalcity.data.CategoryLoader;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class MainMomentsFragment extends BaseFragment {

    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.loading_view)
    LoadingView loadingView;

    private MyFragmentPagerAdatper pagerAdapter;
    /**
     * Index-aligned: each page in fragments is labelled by the title at the same position in
     * titles.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Owned by this fragment: created in onCreate, cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Last category given to applyCategory; null until then, which makes publish show the toast.
     */
    private Category category;
    /**
     * Kept from onAttach and used as the context for the publish Intent and the toast.
     */
    private Activity activity;

    /**
     * Fixed menu id that setupTabs passes to each page as INTENT_KEY_MENU_ID.
     */
    private String menuType = "moments";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onActivityCreated sends the category request.
        requestQueue = Volley.newRequestQueue(getActivity());

        // Created before onCreateView so the adapter can be built over these same list objects.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_main_news, which must contain tab_layout, pager and loading_view for
        // binding to succeed.
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        ButterKnife.bind(this, view);

        // The adapter starts with empty lists; pages appear after setupTabs refills them and
        // notifies it.
        pagerAdapter = new MyFragmentPagerAdatper(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);

        // Links the tab strip to the pager so taps and swipes select the same page.
        tabLayout.setViewPager(pager);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Describes the menu to load: id "moments", type "native", flavor "category".
        MenuTargetView menu = new MenuTargetView();
        Params params = new Params();
        params.setId("moments");
        menu.setParams(params);

        menu.setType("native");
        menu.setFlavor("category");

        requestCategory(menu);
    }


    private void requestCategory(MenuTargetView menu) {
        // Uses this fragment's own queue so onDestroy can cancel the request.
        CategoryLoader.getInstance().loadCategory(requestQueue, new MainMomentsCategoryCallback(this), menu);
    }

    /**
     * Stores the category for publish, then sets the status: null content gives EMPTY; an empty
     * type or null or zero items gives FAILED; "slide" builds pages and gives DONE; "filter"
     * leaves the status unchanged; other types give EMPTY.
     */
    void applyCategory(Category category) {
        // Stored before any check, so publish sees even a category that shows as failed or empty.
        this.category = category;
        if (category.getContent() != null) {
            String type = category.getContent().getType();
            if (TextUtils.isEmpty(type)) {//无类型
                loadingView.setStatus(LoadingView.STATUS_FAILED);
            } else {
                CategoryItem[] items = category.getContent().getItems();
                if (items == null || items.length <= 0) {
                    //数据源为空
                    loadingView.setStatus(LoadingView.STATUS_FAILED);
                } else {
                    if (type.equals("slide")) {
                        CategoryItem[] items1 = category.getContent().getItems();
                        if (items1 == null) {
                            //items为空
                            loadingView.setStatus(LoadingView.STATUS_FAILED);
                        }
                        setupTabs(items1);

                        // A single page hides the tab strip; any other count shows it.
                        if (fragments.size() == 1) {
                            tabLayout.setVisibility(View.GONE);
                            loadingView.setStatus(LoadingView.STATUS_DONE);
                        } else {
                            tabLayout.setVisibility(View.VISIBLE);
                            loadingView.setStatus(LoadingView.STATUS_DONE);
                        }

                    } else if (!type.equals("filter")) {
                        loadingView.setStatus(LoadingView.STATUS_EMPTY);
                    }
                }
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);

        }
    }

    /**
     * Builds one child fragment per item with a known flavor and swaps the finished set into the
     * pager, selecting the first tab.
     */
    private void setupTabs(CategoryItem[] items) {

        //更新tabs事,需重新设置menuType为菜单id
        String menuId = menuType;

        // Built aside so the adapter's lists change only once, after all pages exist.
        List<Fragment> tempFragments = new ArrayList<>();
        List<String> tempTitles = new ArrayList<>();

        Fragment fragment;
        for (CategoryItem item : items) {
            // Items that are null or have no flavor are skipped and get no tab.
            if (item == null) {
                continue;
            }
            com.welravio.app.digitalcity.bean.category.CategoryTargetView params = item.getParams();
            String flavor = params.getFlavor();
            if (flavor == null) {
                continue;
            }
            if (flavor.equals("listContent")) {
                fragment = new ListContentFragment();
                Bundle bundle = new Bundle();
                // For "video" the menu id set on params is the item's own id; otherwise the fixed
                // menuId.
                if (menuId.equals("video")) {
                    item.getParams().setMenuId(item.getParams().getId());
                } else {
                    item.getParams().setMenuId(menuId);
                }

                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("gridContent")) {
                item.getParams().setMenuId(menuId);
                fragment = new GridContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("postListContent")) {
                fragment = new PostListContentFragment();
                Bundle bundle = new Bundle();
                item.getParams().setMenuId(menuId);
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                // Only post-list pages get FRAGMENT_KEY_POST_ENABLE set to true.
                bundle.putBoolean("FRAGMENT_KEY_POST_ENABLE", true);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("routeContent")) {
                // Route and line pages receive params without a menu id being set on them.
                fragment = new RouteContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("lineContent")) {
                fragment = new LineContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("travelContent")) {
                // Travel pages are added with no arguments bundle.
                fragment = new TripCotentFragment();
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("filterGridContent")) {
                fragment = new FilterGirdContentFragment();
                Bundle bundle = new Bundle();
                // For "video" the params keep their existing menu id.
                if (menuId.equals("video")) {
                    //do nothing  ,menuId为切换的类别Id
                } else {
                    item.getParams().setMenuId(menuId);
                }
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else {
                // Unmatched flavors are only logged, so the tab count can be lower than the item
                // count.
                LogUtils.logDebug("flavor=" + flavor + " is not match...");
            }
        }
        // Refills the same lists the adapter was built over.
        fragments.clear();
        fragments.addAll(tempFragments);
        titles.clear();
        titles.addAll(tempTitles);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        tabLayout.setCurrentTab(0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields until onCreateView binds again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request, then stops the queue's dispatchers.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Opens the publish screen for the category last given to applyCategory.
     */
    public void publish() {
        openPublishActivity(category);
    }

    /**
     * Sends PublishedActivity the titles and ids of every item but the first, plus the position
     * matching the current tab. With four items, items 1 to 3 fill arrays of length three.
     */
    private void openPublishActivity(Category category) {
        Intent intent = new Intent(activity, PublishedActivity.class);
        intent.putExtra("INTENT_KEY_POST_TYPE", 0);
        String[] paramsTitle = null;
        String[] paramsId = null;
        if (category != null && category.getContent() != null && category.getContent().getItems() != null) {
            int size = category.getContent().getItems().length;
            CategoryItem[] items = category.getContent().getItems();
            // With zero or one item no arrays are built, and the toast is shown instead.
            if (size > 1) {
                paramsTitle = new String[size - 1];
                paramsId = new String[size - 1];
                for (int i = 0; i < size - 1; i++) {
                    paramsTitle[i] = items[i + 1].getTitle();
                    paramsId[i] = items[i + 1].getParams().getId();
                }
            }

        }
        if (paramsTitle != null && paramsTitle.length > 0) {
            intent.putExtra("INTENT_KEY_PARAM", paramsTitle);
            intent.putExtra("INTENT_KEY_PARAM_2", paramsId);
            // The arrays skip item 0, so pager page p maps to index p - 1; page 0 has no entry and
            // is sent as 0. Page 3 gives 2.
            intent.putExtra("INTENT_KEY_POS", pager.getCurrentItem() == 0 ? 0 : pager.getCurrentItem() - 1);
            // Started for a result with request code 9.
            startActivityForResult(intent, 9);
        } else {
            // Shown when there is no stored category, no content or items, or only a single item.
            Toast.makeText(activity, "暂无分类", Toast.LENGTH_SHORT).show();
        }


    }
}
