/*
 * Builds the home feed screen. Once the view exists, it posts one request for the home-page data
 * and turns each returned data model into a section stacked in llContainer inside a
 * pull-to-refresh scroll view. The model's type string picks the section: a paging image gallery,
 * a menu grid, a news or live list, a horizontal ad strip or a video block, most followed by a
 * divider. Gallery and menu views are inflated once per view creation and reused, while other
 * sections are inflated fresh on each render. openContentItem and openMenuTarget map type or
 * flavor strings to activities, and the vod list items reach openContentItem through this
 * fragment's onClick. Two flags, viewDestroyed6 and viewDestroyedFlag, tie loading to the view
 * lifecycle, and the Volley queue lives from onCreate to onDestroy.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.logging.util.Logger;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.LoadFragmentActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_single;
import com.welravio.app.digitalcity.activity.WeatherActivity_new;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.adapter.ContentItemAdapter;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.adapter.GenericRecyclerAdapter;
import com.welravio.app.digitalcity.adapter.MyPageAdapter;
import com.welravio.app.digitalcity.api.Base64;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.homepage.DataModelItems;
import com.welravio.app.digitalcity.bean.homepage.HomePageData;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.display.DensityUtils;
import com.welravio.app.digitalcity.net.JsonRequester;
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
import com.welravio.app.digitalcity.ui.ContentItemIndexAdView;
import com.welravio.app.digitalcity.ui.ContentItemIndexNews1;
import com.welravio.app.digitalcity.ui.ContentItemIndexNews2;
import com.welravio.app.digitalcity.ui.ContentItemIndexVodMult;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView2;
import com.welravio.app.digitalcity.ui.ContentItemPostView;
import com.welravio.app.digitalcity.ui.ContentItemTextView;
import com.welravio.app.digitalcity.ui.MainIndexMenuItemViewGrid;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.SpaceItemDecoration;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyFixedListView;
import com.welravio.app.digitalcity.widget.MyGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

public class MainIndexFragment extends BaseFragment implements
		View.OnClickListener {
	@Bind(R.id.ll_fragment_main_index_container)
	LinearLayout llContainer;

    @Bind(R.id.fragment_index_pullscrollview)
	PullToRefreshScrollView pullScrollview;

    @Bind(R.id.loading_view)
	LoadingView loadingView;

	private View galleryView;
	private AutoScrollViewPager galleryPager;
	private CirclePageIndicator galleryIndicator;

	private View menuView;
	private MyGridView menuGridView;

	/**
	 * Request code sent with the QR-code capture activity so its result can be told apart from
	 * other activity results.
	 */
	private static final int REQ_CODE_QRCODE = 10;

	/**
	 * Set true on attach and on every onCreateView, and false only after renderHomePage has added
	 * the sections; onActivityCreated reads it to decide on the first load.
	 */
	private boolean viewDestroyedFlag;

	private MyPageAdapter<ContentItem> galleryAdapter;

	/**
	 * Holds only the strip from the most recent advertisement section, because each
	 * renderAdvertisement call replaces it.
	 */
	private RecyclerView adRecyclerView;

	private RequestQueue requestQueue;
	/**
	 * True from onDestroyView until the next onCreateView, and false by default before the first
	 * one; loadData sends nothing while it is set, so no request starts without bound views.
	 */
	private boolean viewDestroyed6;
    /**
     * Host context saved in onAttach; renderVod uses it to convert the 0.5dp divider height to
     * pixels.
     */
    private Context context;
	/**
	 * Models from the last successful render; renderHomePage empties this list and the container
	 * together before refilling, so the list and the on-screen sections stay in step.
	 */
	ArrayList<DataModelItems> dataModels;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.viewDestroyedFlag = true;
        this.context=context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One Volley queue per fragment instance, kept across view re-creation and stopped in
		// onDestroy.
		this.requestQueue = Volley.newRequestQueue(getActivity());
		this.dataModels = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_main_index, container,
				false);
		// A fresh view hierarchy re-enables loading and marks the content as not yet rendered, so
		// onActivityCreated will request data.
		this.viewDestroyed6 = false;
		this.viewDestroyedFlag = true;
		return layout;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding must happen here, after the view exists, because the refresh listener below and
		// every later render use the bound fields; onDestroyView unbinds them again.
		ButterKnife.bind(this, getView());

        pullScrollview.setOnRefreshListener(new MainIndexRefreshListener(this));
		// The gallery and menu views are inflated here once and reused by every later render, so
		// they must exist before any response arrives.
		initGallery();
		initMenuView();
		// Loads automatically only if no render has completed since the view was created.
		if (this.viewDestroyedFlag) {
			loadData(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// From here until the next onCreateView, loadData ignores every call.
		this.viewDestroyed6 = true;
		Logger.log((Object) "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.requestQueue != null) {
			// The always-true filter cancels every pending request, so Volley delivers none of
			// their responses; stop then halts the queue's dispatch threads.
			this.requestQueue.cancelAll(request -> true);
			this.requestQueue.stop();
		}
	}

	private void initMenuView() {
		menuView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_main_index_menu_gridview, null);
		menuGridView = (MyGridView) menuView
				.findViewById(R.id.gv_layout_main_index_menu);
	}

	private void initGallery() {
		galleryView = LayoutInflater.from(getActivity()).inflate(R.layout.view_gallery, null);
		galleryPager = (AutoScrollViewPager) galleryView.findViewById(R.id.id_content_viewpage);
		// 4000 ms pass between automatic page changes, and the duration factor stretches each
		// page-change animation threefold.
		galleryPager.setInterval(4000);
		galleryPager.setScrollDurationFactor(3);
		int screenWidth = ScreenUtils.getScreenWidth(getActivity());
		// Half the screen width gives a 2:1 banner; for example, a width of 1080 px yields a
		// height of 540 px.
		int height = screenWidth / 2;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height);
		galleryView.setLayoutParams(params);
		galleryIndicator = (CirclePageIndicator) galleryView.findViewById(R.id.id_content_viewpage_indicator);
	}

	void loadData(boolean showProgressDialog) {
		// Skipped while no view is bound, as marked by onDestroyView.
		if (!this.viewDestroyed6) {
            requestHomePage(showProgressDialog);
		}
	}


    private void requestHomePage(boolean showProgressDialog) {
        JsonRequester<HomePageData> jsonRequester = new JsonRequester<HomePageData>();
        jsonRequester.setListener(new MainIndexLoadCallback(this));
        // The endpoint comes from configuration under this key and the image parameter from
        // ImageUrlBuilder; the parsed HomePageData goes to MainIndexLoadCallback, not back to this
        // method.
        String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
        String imageParam= ImageUrlBuilder.build();
        jsonRequester.post(this.requestQueue, url,
                JsonRequester.buildParams("json", imageParam),
                HomePageData.class);
    }


	/**
	 * Package-visible so same-package code can hand a parsed response here. An empty response,
	 * with no content or no data models, only sets the empty status and leaves any earlier
	 * sections and dataModels in place.
	 */
	void renderHomePage(HomePageData data) {
		if (data.getContent() == null) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		DataModelItems[] dms = data.getContent().getDataModel();
        if(null==dms ||dms.length==0){
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        // Clearing both the list and the views is needed before re-rendering: galleryView and
        // menuView are reused, and adding a view that still has a parent throws
        // IllegalStateException.
        if(dataModels!=null && dataModels.size()>0){
            dataModels.clear();
            llContainer.removeAllViews();
        }
        dataModels.addAll(Arrays.asList(dms));
        // Sections appear in the order the server lists the models, and null entries are skipped.
        for (int i=0;i<dataModels.size();i++) {
            DataModelItems dm =dataModels.get(i);
            if (dm != null) {
                renderDataModel(dm);
            }
        }
        // Marks that content has been rendered for this view.
        viewDestroyedFlag=false;
	}


    private void renderDataModel(DataModelItems dm) {
        if (dm != null) {
            // Type matching is exact and case-sensitive, so unknown types add nothing; peopleLive
            // shares the important-news layout.
            if ("newsItem".equals(dm.getType())) {
                renderGallery(dm);
            } else if ("menuItem".equals(dm.getType())) {
                renderMenuItems(dm);
            } else if ("importantNewsItem".equals(dm.getType())) {
                renderImportantNews(dm);
            } else if ("advertisement".equals(dm.getType())) {
                renderAdvertisement(dm);
            } else if ("vod".equals(dm.getType())) {
                renderVod(dm);
            } else if ("peopleLive".equals(dm.getType())) {
                renderImportantNews(dm);
            }
        }
    }

	private void renderMenuItems(DataModelItems dm) {
		if (dm != null) {
			MenuItem[] menuItems = dm.getMenuItems();
			if (menuItems == null || menuItems.length == 0) {
				return;
			}
			ArrayList<MenuItem> menuList = new ArrayList<MenuItem>();
			menuList.addAll(Arrays.asList(menuItems));

			GenericListAdapter menuAdapter = new GenericListAdapter<MenuItem>(
					getActivity(), MainIndexMenuItemViewGrid.class, menuList);
			// The shared menu grid gets a new adapter on each render, and the click listener
			// receives the same list the adapter shows, so a position maps to the same MenuItem.
			menuGridView.setAdapter(menuAdapter);
			menuGridView
					.setOnItemClickListener(new MainIndexMenuItemClickListener(
							this, menuList));
			menuAdapter.notifyDataSetChanged();
			llContainer.addView(menuView);
            // divide
            View linearLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.index_divide_linear, null);
            // Each section other than the gallery is followed by a divider inflated from
            // index_divide_linear.
            llContainer.addView(linearLayout);
		}

	}

	/**
	 * Ids live, moments and find, compared ignoring case, go to the host activity, which must be a
	 * MainActivity_new or the cast fails. Anything else needs a non-empty view flavor, or nothing
	 * opens.
	 */
	protected void openMenuTarget(MenuTargetView view) {
		String id = view.getParams().getId();
		if (id.equalsIgnoreCase("live")
				|| id.equalsIgnoreCase("moments")
				|| id.equalsIgnoreCase("find")) {
			((MainActivity_new) getActivity()).openMenuTarget(view);
		} else if (!TextUtils.isEmpty(view.getFlavor())) {
			// This branch and the yaoyaole one test the flavor inside params, ignoring case, while
			// webview and barcode test the view's own flavor with exact case; the first match in
			// this order wins.
			if (view != null && view.getParams() != null
                    && view.getParams().getFlavor()!=null && view.getParams().getFlavor().equalsIgnoreCase("weather")) {

                Intent intent = new Intent(getActivity(), WeatherActivity_new.class);
                startActivity(intent);
            } else if (view.getFlavor().equals("webview")) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("INTENT_KEY_PARAM", view.getParams()
                        .getLinkUrl());
                intent.putExtra("intent_key_param_id", view.getParams()
                        .getId());
                intent.putExtra("menuTitle", view.getTitle());
                startActivity(intent);
            }else if (view.getFlavor().equals("barcode")) {
				// Opened for a result tagged REQ_CODE_QRCODE.
				startActivityForResult(new Intent(getActivity(),
						CaptureActivity.class), REQ_CODE_QRCODE);
			} else if(view != null && view.getParams() != null
                    && view.getParams().getFlavor()!=null && view.getParams().getFlavor().equalsIgnoreCase("yaoyaole")){
                Intent intent = new Intent(getActivity(),LoadFragmentActivity.class);
                // For yaoyaole the link URL travels inside a nested bundle, not as a top-level
                // extra as in the webview branch.
                Bundle bundle=new Bundle();
                bundle.putString("INTENT_KEY_PARAM", view.getParams()
                        .getLinkUrl());
                intent.putExtra("menuTitle", view.getTitle());
                intent.putExtra("type", "yaoyaole");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                
            }else {
				// Any other flavor opens SubMainActivity with the whole MenuTargetView as its
				// extra.
				Intent intent = new Intent(getActivity(),
						SubMainActivity.class);
				intent.putExtra("INTENT_KEY_PARAM", view);
				intent.putExtra("menuTitle", view.getTitle());
				startActivity(intent);
			}
		}
	}

	/**
	 * 加载轮播数据
	 */
	private void renderGallery(DataModelItems dm) {
		if (dm != null) {
			ContentItem[] items = dm.getItems();
			if (null != items && items.length != 0) {
				ArrayList<ContentItem> itemList = new ArrayList<ContentItem>();
				itemList.addAll(Arrays.asList(items));
				// Each page is drawn by ContentItemImageView, and the click listener gets the same
				// list, so a page index maps to its item.
				galleryAdapter = new MyPageAdapter<ContentItem>(
						getActivity(), ContentItemImageView.class, itemList, new MainIndexContentClickListener(
                        MainIndexFragment.this, itemList));
				galleryPager.setAdapter(galleryAdapter);
				// setViewPager requires the pager to already have an adapter, so this must come
				// after setAdapter.
				galleryIndicator.setViewPager(galleryPager);
				galleryAdapter.notifyDataSetChanged();
				galleryIndicator.a();
				galleryPager.a();
				llContainer.addView(galleryView);
			}
		}
	}

    /**
     * Returns -1 before initGallery has created the pager; otherwise it returns the index of the
     * page currently shown.
     */
    final int getGalleryCurrentItem() {
        return galleryPager != null ? galleryPager.getCurrentItem() : -1;
    }

	private void renderImportantNews(final DataModelItems dm) {
		// A model without items adds neither the section nor its divider.
		if (dm !=null && dm.getItems() != null && dm.getItems().length != 0) {
			ArrayList<ContentItem> itemlist = new ArrayList<ContentItem>();
			itemlist.addAll(Arrays.asList(dm.getItems()));
			View listView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_main_index_important_news, null);
			TextView title = (TextView) listView
					.findViewById(R.id.fragment_index_title_new);
			TextView more = (TextView) listView
					.findViewById(R.id.fragment_index_important_news_more);
			more.setOnClickListener(new MainIndexNewsClickListener(this));
			MyFixedListView newsList = (MyFixedListView) listView
					.findViewById(R.id.fragment_index_list);
			ContentItemAdapter newsAdapter = new ContentItemAdapter(
					getActivity(), itemlist);
			newsList.setAdapter(newsAdapter);
			newsList.setOnItemClickListener(new MainIndexContentItemClickListener(
                    this, itemlist));
			// A blank title keeps whatever text the layout defines.
			if (!TextUtils.isEmpty(dm.getTitle())) {
				title.setText(dm.getTitle());
			}
			llContainer.addView(listView);
            // divide
            View linearLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.index_divide_linear, null);
            llContainer.addView(linearLayout);
		}
	}

	/**
	 * 加载广告列表
	 */
	private void renderAdvertisement(final DataModelItems dm) {
		if (dm != null && dm.getItems() != null && dm.getItems().length > 0) {
			ArrayList<ContentItem> adList = new ArrayList<ContentItem>();
			adList.addAll(Arrays.asList(dm.getItems()));
			View recyclerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_main_index_advertisement, null);
			adRecyclerView = (RecyclerView) recyclerView
					.findViewById(R.id.recyclerView);
			adRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
			LinearLayoutManager layoutManager = new LinearLayoutManager(
					getActivity());
			// The horizontal layout manager makes the ads scroll sideways in a single row.
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			adRecyclerView.setLayoutManager(layoutManager);
			GenericRecyclerAdapter<ContentItem> adAdapater = new GenericRecyclerAdapter<ContentItem>(
					getActivity(), ContentItemIndexAdView.class, adList);
			adRecyclerView.setAdapter(adAdapater);
			adAdapater
					.setItemClickListener(new MainIndexAdapterItemClickListener(
							this, adList));
			llContainer.addView(recyclerView);
            // divide
            View linearLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.index_divide_linear, null);
            llContainer.addView(linearLayout);
		}
	}

	/**
	 * 加载视频
	 */
	private void renderVod(final DataModelItems dm) {
		if (dm != null) {
			// The block appears when either multi-vod items or plain items exist; each part is
			// then filled or hidden on its own.
			boolean hasImportantVod = dm.getMultiVodItems() != null
					&& dm.getMultiVodItems().length > 0;

			boolean hasVods = dm.getItems() != null && dm.getItems().length > 0;
			if (hasImportantVod || hasVods) {
				View vodView = LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_main_index_vod, null);
				TextView title = (TextView) vodView
						.findViewById(R.id.fragment_index_title_vod);
				TextView more = (TextView) vodView
						.findViewById(R.id.fragment_index_vod_more);
				more.setOnClickListener(new MainIndexVodClickListener(this));
				MyGridView vodGridView = (MyGridView) vodView
						.findViewById(R.id.fragment_index_vod_gridview);
				LinearLayout vodLV = (LinearLayout) vodView
						.findViewById(R.id.fragment_index_item_layout);

				if (!TextUtils.isEmpty(dm.getTitle())) {
					title.setText(dm.getTitle());
				}
				if (hasImportantVod) {
					ArrayList importantVodlist = new ArrayList<>();
					importantVodlist
							.addAll(Arrays.asList(dm.getMultiVodItems()));
					GenericListAdapter importantVodAdapter = new GenericListAdapter<>(
							getActivity(), ContentItemIndexVodMult.class,
							importantVodlist);
					vodGridView.setAdapter(importantVodAdapter);
					vodGridView
							.setOnItemClickListener(new MainIndexItemClickListener(
									this, importantVodlist));
					importantVodAdapter.notifyDataSetChanged();
				} else {
					// With no multi-vod items, the grid is taken out of the layout so only the
					// plain list shows.
					vodGridView.setVisibility(View.GONE);
				}

				// 普通视频
				if (hasVods) {
					ArrayList<ContentItem> vodlist = new ArrayList<ContentItem>();

					vodlist.addAll(Arrays.asList(dm.getItems()));
					for (int i=0;i<vodlist.size();i++) {
						// Every plain video item is retyped to indexNews2, overwriting the server
						// type, so createContentView always finds ContentItemIndexNews2 for it;
						// the ContentItem objects held by dm change too, since the list shares
						// them.
						vodlist.get(i).setType("indexNews2");
					}
					// Dividers go before the first item and between neighbours but not after the
					// last; three items give divider, item, divider, item, divider, item.
					for (int i = 0; i < vodlist.size(); i++) {
						if (i == 0) {
							LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									DensityUtils.dpToPx(context, 0.5f));
							vodLV.addView(createDivider(),
									dividerLayoutParams);
						}
						View item = createContentView(vodlist.get(i));
						vodLV.addView(item);
						item.setBackgroundResource(R.drawable.content_list_selector);
						// Clicks reach this fragment's onClick, which reads the item back from the
						// view's param.
						item.setOnClickListener(MainIndexFragment.this);
						if (i < vodlist.size() - 1) {
							LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									DensityUtils.dpToPx(context, 0.5f));
							vodLV.addView(createDivider(),
									dividerLayoutParams);
						}
					}
				}
				llContainer.addView(vodView);
                // divide
                View linearLayout = LayoutInflater.from(getActivity()).inflate(
                        R.layout.index_divide_linear, null);
                llContainer.addView(linearLayout);
			}
		}
	}

	/**
	 * Chooses the activity from the target view's type. news and ad open the news summary with id
	 * and menu id, player opens the video summary, singleplayer opens the single video screen with
	 * a Base64-decoded URL, and webview and web open a web view with the link URL. news, player,
	 * singleplayer and webview match ignoring case, while web and ad match only exactly; a null or
	 * other type starts nothing.
	 */
	protected void openContentItem(ContentItem item) {
		Intent intent = new Intent();
		Class cls = null;
		ContentTargetView targetView = item.getTargetView();
		String id = targetView.getId();
		String type = targetView.getType();
		String menuId = targetView.getMenuId();
		String url = targetView.getLinkUrl();
		if (type != null) {
			if (type.equalsIgnoreCase("news")) {
				cls = SummaryNewsActivity.class;
				intent.putExtra("INTENT_KEY_PARAM", id);
				intent.putExtra("INTENT_KEY_MENU_ID", menuId);
			} else if (type.equalsIgnoreCase("player")) {
				cls = SummaryVideoActivity_new.class;
				intent.putExtra("INTENT_KEY_MENU_ID", menuId);
				intent.putExtra("INTENT_KEY_PARAM", id);
			} else if(type.equalsIgnoreCase("singleplayer")){
				cls = SummaryVideoActivity_single.class;
				intent.putExtra("INTENT_KEY_VIDEO_URL", Base64.decodeToString(targetView.getVideoUrl()));
				intent.putExtra("INTENT_KEY_DESCRIPTION", item.getDescription());
				intent.putExtra("TYPE", item.getTitle());
			}else if(type.equalsIgnoreCase("webview")){
				cls = WebViewActivity.class;
				intent.putExtra("INTENT_KEY_PARAM", url);
			}else if (type.equals("web")) {
				cls = WebViewActivity.class;
				intent.putExtra("INTENT_KEY_PARAM", url);
			}else if(type.equals("ad")){
				cls = SummaryNewsActivity.class;
				intent.putExtra("INTENT_KEY_PARAM", id);
				intent.putExtra("INTENT_KEY_MENU_ID", menuId);
			}
			// The intent gets its class only once a branch has matched, and it is started from the
			// host activity.
			if (cls != null) {
				intent.setClass(getActivity(), cls);
				getActivity().startActivity(intent);
			}
		}
	}

	/**
	 * Maps the item type, ignoring case, to a view class, with episode reusing
	 * ContentItemImageAndTextView2; it returns null for a null item, a blank type or an unknown
	 * one.
	 */
	private View createContentView(ContentItem item) {
		if (item == null || TextUtils.isEmpty(item.getType())) {
			return null;
		}
		Class cls = null;
		if (item.getType().equalsIgnoreCase(
				"imageAndtext")) {
			cls = ContentItemImageAndTextView.class;
		} else if (item.getType().equalsIgnoreCase(
				"text")) {
			cls = ContentItemTextView.class;
		} else if (item.getType().equalsIgnoreCase(
				"image")) {
			cls = ContentItemImageView.class;
		} else if (item.getType().equalsIgnoreCase(
				"image_2")) {
			cls = ContentItemImageView2.class;
		} else if (item.getType().equalsIgnoreCase(
				"image_3")) {
			cls = ContentItemImageView3.class;
		} else if (item.getType().equalsIgnoreCase(
				"image_4")) {
			cls = ContentItemImageView4.class;
		} else if (item.getType().equalsIgnoreCase(
				"multiImage")) {
			cls = ContentItemMultiImageView.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_2")) {
			cls = ContentItemImageAndTextView2.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_3")) {
			cls = ContentItemImageAndTextView3.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_4")) {
			cls = ContentItemImageAndTextView4.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_5")) {
			cls = ContentItemImageAndTextView5.class;
		} else if (item.getType().equalsIgnoreCase(
				"post")) {
			cls = ContentItemPostView.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_9")) {
			cls = ContentItemImageAndTextView9.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_10")) {
			cls = ContentItemImageAndTextView10.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_11")) {
			cls = ContentItemImageAndTextView11.class;
		} else if (item.getType().equalsIgnoreCase(
				"imageAndText_right")) {
			cls = ContentItemImageAndTextViewRight.class;
		} else if (item.getType().equalsIgnoreCase(
				"multiImage_2")) {
			cls = ContentItemMultiImageView2.class;
		}else if (item.getType().equalsIgnoreCase(
				"indexNews2")) {
			cls = ContentItemIndexNews2.class;
		}else if (item.getType().equalsIgnoreCase(
				"indexNews1")) {
			cls = ContentItemIndexNews1.class;
		}else if(item.getType().equalsIgnoreCase("episode")){
			cls=ContentItemImageAndTextView2.class;
		}
		if (cls != null) {
			Object obj = null;
			try {
				// Reflection needs each class to have a public constructor taking only a Context;
				// any failure is printed and leaves obj null.
				obj = cls.getConstructor(Context.class).newInstance(
						getActivity());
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
			// Each mapped class must extend BaseViewGroup, or this cast throws.
			BaseViewGroup baseViewGroup = (BaseViewGroup) obj;
			if (null == baseViewGroup) {
				LogUtils.logDebug("MyListAdatper view = null  !!!!!!");
			} else {
				// The item must be set before updateView, which draws from it; when construction
				// failed, the null view is still returned.
				baseViewGroup.setParam(item);
				baseViewGroup.updateView();
			}
			return baseViewGroup;
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the vod item views built by createContentView register this listener, so v is a
		// BaseViewGroup holding a ContentItem.
		BaseViewGroup baseViewGroup = (BaseViewGroup) v;
		ContentItem item = (ContentItem) baseViewGroup.getParam();
		openContentItem(item);
	}

	private TextView createDivider() {
		TextView textView = new TextView(getActivity());
		// No size is set here; callers supply a full-width, 0.5dp-high LayoutParams, so it shows
		// as a thin gray line.
		textView.setBackgroundColor(getResources().getColor(R.color.gray9));
		return textView;
	}
}
