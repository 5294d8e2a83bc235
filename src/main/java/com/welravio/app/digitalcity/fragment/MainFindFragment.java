/*
 * Shows a scrollable menu of categories, each a titled grid of entries, fetched as JSON from a
 * configured feed URL. fetchMenu posts the request through the fragment's own Volley queue, with a
 * callback built around this fragment. showMenuCategory then rebuilds the container with one grid
 * section per category through addCategoryView. The needsLoad flag is raised on attach and detach
 * and cleared only at the end of showMenuCategory. viewDestroyed5 records whether the bound views
 * exist, so loadMenuIfNeeded fetches only between onCreateView and onDestroyView. openMenuTarget
 * chooses a destination screen from a target's id and flavor.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoadFragmentActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.WeatherActivity_new;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.menu.MenuCategory;
import com.welravio.app.digitalcity.bean.menu.MenuCategoryItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.ui.FindMenuItemViewGrid;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;

public class MainFindFragment extends BaseFragment {
    /**
     * True when the menu still has to be shown, either because the fragment was just attached or
     * detached, or because no render has finished yet.
     */
    private boolean                   needsLoad         = false;
    /**
     * Starts true because no view exists before onCreateView; it is set false there and true again
     * in onDestroyView.
     */
    private boolean                   viewDestroyed5 = true;
    @Bind(R.id.fragment_find_pullscrollview)
    PullToRefreshScrollView           pullscrollview;
    @Bind(R.id.fragment_find_loading)
    LoadingView                       loadingView;
    @Bind(R.id.fragment_find_container_linear)
    LinearLayout                      llContainer;
    private RequestQueue              requestQueue;
    /**
     * Holds the categories from the last shown response, including categories that were skipped
     * because they had no entries.
     */
    ArrayList<MenuCategoryItem>       menuCategoryItems;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Marks a fresh attach as needing data, so onActivityCreated starts a load.
        needsLoad = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment instance owns its queue, and onDestroy cancels and stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        menuCategoryItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_find, container, false);
        ButterKnife.bind(this, view);
        // The listener receives this fragment, so pull-to-refresh can reach the package-private
        // fetchMenu.
        pullscrollview.setOnRefreshListener(new MainFindRefreshListener(this));
        viewDestroyed5 = false;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needsLoad) {
            loadMenuIfNeeded(false);
        }
    }

    private void loadMenuIfNeeded(boolean forced) {
        // This guard stops a fetch from starting after onDestroyView, when the ButterKnife-bound
        // views that showMenuCategory writes to are no longer bound.
        if (viewDestroyed5) return;
        fetchMenu(forced);
    }

    void fetchMenu(boolean forced) {
        JsonRequester<MenuCategory> requester = new JsonRequester<MenuCategory>();
        requester.setListener(new MainFindLoadCallback(this));
        // The endpoint comes from ConfigManager under a key rather than being fixed here; the body
        // is a single "json" parameter built by ImageUrlBuilder.getJsonParam.
        String api = ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu");
        String imei = ImageUrlBuilder.getJsonParam();
        requester.post(requestQueue, api, JsonRequester.buildParams("json", imei), MenuCategory.class);
    }

    protected void showMenuCategory(MenuCategory menuCategory) {
        // A missing content block and an empty category array both end in the empty state, and the
        // previous grids are left on screen.
        if (menuCategory.getContent() == null) {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        if (menuCategory.getContent().getMenuCategory() == null || menuCategory.getContent().getMenuCategory().length == 0) {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        // Clearing the old list and its views first makes a reload replace the sections instead of
        // adding them a second time.
        if (menuCategoryItems != null && menuCategoryItems.size() > 0) {
            menuCategoryItems.clear();
            llContainer.removeAllViews();
        }

        menuCategoryItems.addAll(Arrays.asList(menuCategory.getContent().getMenuCategory()));
        int menucategories = menuCategoryItems.size();
        // Sections are added in array order. For example, three categories where one has no
        // entries leave three items in the list but only two sections on screen.
        for (int i = 0; i < menucategories; i++) {
            addCategoryView(menuCategoryItems.get(i));
        }

        loadingView.setStatus(LoadingView.STATUS_DONE);
        // The flag is cleared only after a render finishes, so a failed or empty load leaves
        // needsLoad set.
        needsLoad = false;
    }

    private void addCategoryView(MenuCategoryItem item) {
        // Categories with null or empty entry arrays produce no section and no title.
        if (item.getMenuItems() == null || item.getMenuItems().length == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The section is inflated with no parent and joins the container only through the addView
        // at the end.
        View linearlayout = inflater.inflate(R.layout.layout_fragment_find_menu_list, null);

        TextView category_name = (TextView) linearlayout.findViewById(R.id.fragment_find_menu_category_name);
        // When the title is empty, the label keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(item.getTitle())) {
            category_name.setText(item.getTitle());
        }

        MyGridView gridView = (MyGridView) linearlayout.findViewById(R.id.fragment_find_menu_grid);
        ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem> menuTargetViews = new ArrayList<>();
        menuTargetViews.addAll(Arrays.asList(item.getMenuItems()));
        GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem> adapter =
                new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(getActivity(), FindMenuItemViewGrid.class, menuTargetViews);
        gridView.setAdapter(adapter);
        // The click listener gets the same list that backs the adapter, so a grid position maps to
        // the matching entry.
        gridView.setOnItemClickListener(new MainFindItemClickListener(this, menuTargetViews));
        adapter.notifyDataSetChanged();

        llContainer.addView(linearlayout);
    }

    protected void openMenuTarget(MenuTargetView target) {
        // A null params object leaves id null, and the live/moments check then falls through to
        // the flavor checks.
        String id = target.getParams() != null ? target.getParams().getId() : null;
        // live and moments channels are handled by the main activity
        if (id != null && (id.equalsIgnoreCase("live") || id.equalsIgnoreCase("moments"))) {
            ((MainActivity_new) getActivity()).openMenuTarget(target);
        } else if (!TextUtils.isEmpty(target.getFlavor())) {
            // The weather check reads the params flavor and runs before the top-level flavor
            // checks, so it takes priority over "webview" and "barcode". A target with an empty
            // top-level flavor opens nothing at all.
            if (target.getParams() != null && target.getParams().getFlavor() != null && target.getParams().getFlavor().equalsIgnoreCase("weather")) {
                Intent intent = new Intent(getActivity(), WeatherActivity_new.class);
                startActivity(intent);
            } else if (target.getFlavor().equals("webview")) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("INTENT_KEY_PARAM", target.getParams().getLinkUrl());
                intent.putExtra("menuTitle", target.getTitle());
                intent.putExtra("intent_key_param_id", target.getParams().getId());
                startActivity(intent);
            } else if (target.getFlavor().equals("barcode")) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // The scanner is started for a result with request code 10.
                startActivityForResult(intent, 10);
            } else if (target.getParams() != null && target.getParams().getFlavor() != null && target.getParams().getFlavor().equalsIgnoreCase("yaoyaole")) {
                Intent intent = new Intent(getActivity(), LoadFragmentActivity.class);
                Bundle bundle = new Bundle();
                // Unlike the webview branch, the link URL travels inside a nested Bundle under
                // "bundle", while the title and the "yaoyaole" type are direct extras.
                bundle.putString("INTENT_KEY_PARAM", target.getParams().getLinkUrl());
                intent.putExtra("menuTitle", target.getTitle());
                intent.putExtra("type", "yaoyaole");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SubMainActivity.class);
                // Any other flavor passes the whole target object to SubMainActivity as one extra.
                intent.putExtra("INTENT_KEY_PARAM", target);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Raising the flag here makes the next attach and activity creation load the menu again.
        needsLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        viewDestroyed5 = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // The predicate matches every request, so any pending menu fetch is dropped before the
            // queue stops.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }
}
