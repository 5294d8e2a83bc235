/*
 * Builds one home-screen tab from a content request: a 16:9 auto-scrolling carousel of the items
 * whose target menu id is "homead", a blue divider, then the remaining items sorted newest first,
 * each drawn by a view class picked from its menu id or type and separated by gray lines. onAttach
 * reads the arguments and raises firstAttachFlag, onCreate creates the Volley queue, and
 * onActivityCreated wires the views and requests content only while that flag is up. handleContent
 * stores the items, lowers the flag and rebuilds the container. Tapping an item opens a detail
 * activity chosen by its target type, and onDetach cancels every pending request.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView10;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView2;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView3;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView6;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView7;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView8;
import com.welravio.app.digitalcity.ui.ContentItemImageView;
import com.welravio.app.digitalcity.ui.ContentItemImageView2;
import com.welravio.app.digitalcity.ui.ContentItemImageView3;
import com.welravio.app.digitalcity.ui.ContentItemImageView4;
import com.welravio.app.digitalcity.ui.ContentItemMultiImageView;
import com.welravio.app.digitalcity.ui.ContentItemPostView;
import com.welravio.app.digitalcity.ui.ContentItemTextView;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 首页各个子栏目
 * 
 */
public class HomeContentFragment extends BaseFragment implements OnClickListener{
	
	private AutoScrollViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	/**
	 * Replaced with a new adapter on every rebuild, so it only ever holds the ad items of the
	 * latest content.
	 */
	private MyPageAdapter<ContentItem> pageAdapter;
	private ViewGroup container;
	private View moreView;
	/**
	 * Inflated once per created view and re-added to the container on each rebuild; removeAllViews
	 * detaches it first, so adding it again does not fail.
	 */
	private View galleryView;
	
	/**
	 * Owned by this fragment: created in onCreate, then stopped and set to null in onDetach.
	 */
	private com.android.volley.RequestQueue requestQueue;
	private CategoryTargetView targetView;
	PullToRefreshScrollView refreshScrollView;
	LoadingView loadingView;
	
	/**
	 * The last non-empty item array received; it lets rebuildViews redraw a recreated view without
	 * a new request.
	 */
	private ContentItem[] items;
	// 动态广告
	List<ContentItem> adItems;
	private String menuId;
	/**
	 * True while content still has to be fetched; it is cleared only when handleContent accepts a
	 * non-empty result and set again in onDetach.
	 */
	private boolean firstAttachFlag = false;
	// 分割线高度
	private int divideHeight;
	
	HomeListener listener;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Public Interfaces
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			targetView = bundle.getParcelable("INTENT_KEY_PARAM");
			menuId = bundle.getString("INTENT_KEY_MENU_ID");

			LogUtils.logDebug("onAttach  1111111 " + menuId);
			firstAttachFlag = true;
		}
		if (activity instanceof HomeListener) {
			listener = (HomeListener) activity;
		}
		
		// Read here so the divider heights are known before any view is built.
		divideHeight = getResources().getDimensionPixelSize(R.dimen.content_list_divide_height);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logDebug("onCreate  2222222 " + menuId + " mFirstAttachFlag="+firstAttachFlag+" view="+getView());
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtils.logDebug("onCreateView  33333333 " + menuId + " mFirstAttachFlag="+firstAttachFlag);
		// Inflated with a null parent, so the root's layout parameters come from the layout file
		// rather than from the container.
		return inflater.inflate(R.layout.content_fragment_home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.logDebug("onActivityCreated  4444 " + menuId + " mFirstAttachFlag="+firstAttachFlag);
		View convertView = getView();

		// //// init views
		container = (ViewGroup) convertView.findViewById(R.id.id_home_container);
		loadingView = (LoadingView) convertView.findViewById(R.id.id_content_loading_view);

		moreView = convertView.findViewById(R.id.id_home_container_more);
		// 查看更多
		moreView.setOnClickListener(new HomeContentMoreClickListener(this));

		refreshScrollView = (PullToRefreshScrollView) convertView.findViewById(R.id.id_home_container_scrollview);
		// 下拉刷新
		refreshScrollView.setOnRefreshListener(new HomeContentRefreshListener(this));
		
		// Must run before rebuildViews, because addHomeViews writes into viewPager, pageIndicator
		// and galleryView.
		initGalleryView();
		// Redraws the cached items when the view is recreated; on a first attach items is still
		// null and nothing is drawn.
		rebuildViews();
		
		if (firstAttachFlag) {
			requestContent();
		}
	}
	
	private void initGalleryView(){
		galleryView=LayoutInflater.from(getActivity()).inflate(R.layout.view_gallery, null);
		viewPager = (AutoScrollViewPager)galleryView.findViewById(R.id.id_content_viewpage);
		viewPager.setInterval(4000);
		viewPager.setScrollDurationFactor(3.0); // 滚动速度
		
		//宽/高=16/9
		int height=ScreenUtils.getScreenWidth(getActivity())*9/16;
		AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,height);
		galleryView.setLayoutParams(layoutParams);
		
		pageIndicator = (CirclePageIndicator)galleryView.findViewById(R.id.id_content_viewpage_indicator);
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.logDebug("onDestroyView  9999 " + menuId);
		// Only these three views are released; container, viewPager and galleryView keep their
		// references until the next onActivityCreated replaces them.
		moreView = null;
		refreshScrollView = null;
		loadingView = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.logDebug("onDetach  11-11-11 " + menuId);
		// Raised again so that a later attach and view creation fetch fresh content, even when
		// onAttach finds no arguments.
		firstAttachFlag = true;
		// The predicate accepts every request, so no callback for a cancelled request is delivered
		// after detach.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		listener = null;
		menuId = null;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Private Methods
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void requestContent() {
		// isViewDestroyed comes from BaseFragment; when it reports true, no request is made.
		if (isViewDestroyed()) {
			return;
		}
		requestData(false);
	}

	void requestData(boolean more){
		// Always asks for page 0 of targetView; the callback is handed this fragment so it can
		// deliver the result back to it.
		CategoryRequester.getInstance().loadPageWithOptions(requestQueue, new HomeContentLoadCallback(this), targetView, 0, more);
	}
	
	void handleContent(Content result) {
		// On either empty case only the loading view changes, so any earlier items and views stay
		// on screen.
		if (result.getContent() == null) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		ContentItem[] items = result.getContent().getItems();
		if (items == null || items.length == 0) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		this.items = items;
		// Lowering the flag stops onActivityCreated from requesting again when the view is
		// recreated.
		firstAttachFlag = false;
		rebuildViews();
	}

	private void rebuildViews() {
		if (items != null) {
			// Clears the previous build first; without it every rebuild would append a second copy
			// of the gallery and the list.
			container.removeAllViews();
			addHomeViews(items);
			addItemViews(items);
		}
	}

	private void addHomeViews(ContentItem[] items) {
		// 添加广告适配器
		adItems = filterByMenuId(items,
				"homead");
		pageAdapter = new MyPageAdapter<ContentItem>(getActivity(), ContentItemImageView.class, adItems, new HomeContentItemClickListener(
				this));
		viewPager.setAdapter(pageAdapter);
		pageIndicator.setViewPager(viewPager);
		pageAdapter.notifyDataSetChanged();
		pageIndicator.a();
		viewPager.a();
		container.addView(galleryView);
		
		//添加蓝线分割线
		LinearLayout.LayoutParams blueLineParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,divideHeight*3);
		blueLineParam.topMargin = divideHeight;
		blueLineParam.bottomMargin = divideHeight;
		container.addView(createBlueLine(),blueLineParam);
	}

	private void addItemViews(ContentItem[] items) {
		View view = null;
		// Sorts the caller's array in place; because handleContent stores the same array in items,
		// later rebuilds already see the sorted order.
		Arrays.sort(items, new DateComparator());
		for (int i = 0; i < items.length; i++) {
			view = createItemView(items[i]);
			if (view != null) {
				ViewGroup vg = (ViewGroup) view;
				// The fragment handles each row's click; onClick relies on every row being a
				// BaseViewGroup that carries its ContentItem as the param.
				vg.setOnClickListener(this);
				container.addView(vg);
				// The gray line goes after a row whenever a later index exists, judged by index
				// alone; rows that return null add no line.
				if (items.length>i+1) {
					LinearLayout.LayoutParams lineParam=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, divideHeight);
					container.addView(createGrayLine(),lineParam);
				}
			}
		}
	}
	
	 final int getCurrentPage() {
         // Returns -1 when the gallery has not been built yet.
         return viewPager != null ? viewPager.getCurrentItem() : -1;
	 }

	@Override
	public void onClick(View v) {
		// The param is the ContentItem that createItemView attached to the row.
		ContentItem item = (ContentItem) ((BaseViewGroup) v).getParam();
		ContentTargetView targetView = item.getTargetView();
		openTarget(targetView);
	}

	/** ////////////////切换首页展示内容////////////////////////// **/

	/**
	 * 根据类型生成listview的item对象
	 */
	private View createItemView(ContentItem item) {
		String type = null;
		
		if (item != null) {
			type = item.getType();
			if (!TextUtils.isEmpty(type)) {
				// The target's menu id is checked before the item's own type and overrides it,
				// e.g. an item of type "text" under menu "news" becomes "imageAndText_7" and is
				// drawn by ContentItemImageAndTextView7; these menu checks are case-sensitive.
				String menuId = item.getTargetView().getMenuId();
				if(menuId.equals("homead")){
					// 广告项只在轮播图中显示
					return null;
				}else if (menuId.equals("news")) {
					type = "imageAndText_7";
				} else if (menuId.equals("video")) {
					type = "imageAndText_8";
				} else if (menuId.equals("food")) {
					type = "imageAndText_6";
				} else if (menuId.equals("house")) {
					type = "imageAndText_10";
				} else if (menuId.equals("travel")) {
					type = "imageAndText_10";
				} else if (menuId.equals("shopping")) {
					type = "imageAndText_10";
				} else if (menuId.equals("localcity")) {
					type = "imageAndText_6";
				}
				// Stays null for a type outside the list below, and the method then returns null,
				// so the caller skips that item.
				Class<?> clz = null;

				// Type checks ignore case, so "IMAGE" and "image" both pick ContentItemImageView.
				if (type.equalsIgnoreCase("imageAndtext")) { // 图文列表
					clz = ContentItemImageAndTextView.class;
				} else if (type.equalsIgnoreCase("text")) { // 文字列表
					clz = ContentItemTextView.class;
				} else if (type.equalsIgnoreCase("image")) { // 图片列表
					clz = ContentItemImageView.class;
				} else if(type.equalsIgnoreCase("image_2")){ //图片列表2
					clz = ContentItemImageView2.class ;
				} else if(type.equalsIgnoreCase("image_3")){ //图片列表3
					clz = ContentItemImageView3.class ;
				} else if(type.equalsIgnoreCase("image_4")){	//图片列表 4
					clz = ContentItemImageView4.class ;
				} else if(type.equalsIgnoreCase("multiImage")){	//组图列表
					clz = ContentItemMultiImageView.class ;
				} else if(type.equalsIgnoreCase("imageAndText_2")){	//图文2
					clz = ContentItemImageAndTextView2.class ;
				} else if(type.equalsIgnoreCase("imageAndText_3")){ //图文3
					clz = ContentItemImageAndTextView3.class ;
				} else if(type.equalsIgnoreCase("imageAndText_7")){	//图文7
					clz = ContentItemImageAndTextView7.class ;
				} else if(type.equalsIgnoreCase("imageAndText_8")){	//图文8
					clz = ContentItemImageAndTextView8.class ;
				} else if(type.equalsIgnoreCase("imageAndText_6")){ //图文6
					clz = ContentItemImageAndTextView6.class ;
				} else if(type.equalsIgnoreCase("post")){	//帖子列表
					clz = ContentItemPostView.class ;
				}else if(type.equalsIgnoreCase("imageAndText_10")){	//图文10
					clz = ContentItemImageAndTextView10.class ;
				}

				if (clz != null) {
					View view = null;

					try {
						// Each row class needs a public constructor taking only a Context; if it
						// has none, or construction throws, the stack trace is printed and view
						// stays null.
						Constructor<?> c = clz.getConstructor(Context.class);
						view = (View) c.newInstance(getActivity());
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

					// The cast happens before the null check, which is allowed because casting
					// null succeeds.
					BaseViewGroup baseView = (BaseViewGroup) view;

					if (baseView == null) {
						LogUtils.logDebug("MyListAdatper view = null  !!!!!!");
					} else {
						baseView.setParam(item);
						baseView.updateView();
					}
					// Null when construction failed, which the caller treats as an item to skip.
					return baseView;
				}
			}
		}

		return null;
	}

	/**
	 * 过滤广告数据
	 */
	private List<ContentItem> filterByMenuId(ContentItem[] items,String menuId){
		// Always a new list, empty when nothing matches; items whose target menu id is empty are
		// never selected.
		List<ContentItem> adItems = new ArrayList<ContentItem>();
		for(ContentItem item : items){
			String tmpIndex = item.getTargetView().getMenuId();
			if(!TextUtils.isEmpty(tmpIndex)){
				if(tmpIndex.equals(menuId)){
					adItems.add(item);
				}
			}
		}
		return adItems;
	}
	
	/**
	 * 根据类型跳转
	 */
	void openTarget(ContentTargetView view) {

		String id = null;
		String type = null;
		Intent intent = new Intent();
		Class<?> clz = null;

		id = view.getId();
		type = view.getType();

		LogUtils.logDebug("Cllick type=" + type);

		// A null or unknown type opens nothing; "ad" targets open the same activity as "news".
		if (type != null) {
			if (type.equalsIgnoreCase("news")) {
				clz = SummaryNewsActivity.class;
			} else if (type.equalsIgnoreCase("photo")) {
				clz = SummaryImageActivity.class;
			} else if (type.equalsIgnoreCase("player")) {
				clz = SummaryVideoActivity.class;
			} else if (type.equalsIgnoreCase("commodity")) {
				clz = SummaryCommodityActivity.class;
			} else if (type.equalsIgnoreCase("ad")) {
				clz = SummaryNewsActivity.class;
			}

			if (clz != null) {
				// The extras use the same keys that onAttach reads from this fragment's arguments.
				intent.putExtra("INTENT_KEY_PARAM", id);
				intent.putExtra("INTENT_KEY_MENU_ID", view.getMenuId());
				intent.setClass(getActivity(), clz);
				getActivity().startActivity(intent);
			}
		}
	}
	
	//灰色
	private TextView createGrayLine(){
		TextView textView = new TextView(getActivity());
		textView.setBackgroundColor(Color.parseColor("#d7d7d7"));
		return textView;
	}
	//蓝色
	private TextView createBlueLine(){
		TextView textView = new TextView(getActivity());
		textView.setBackgroundColor(Color.parseColor("#009acb"));
		return textView;
	}

	/**
	 * A raw Comparator that casts both arguments, so it may only sort arrays of ContentItem.
	 */
	class DateComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareByDate((ContentItem) arg0, (ContentItem) arg1);
		}

		public int compareByDate(ContentItem item1, ContentItem item2) {

			// 无日期的项排在最前，其次是日期无法解析的项
			// 都有日期则按照时间降序排列
			String date1 = item1.getDate();
			String date2 = item2.getDate();

			// Two dateless items count as equal, so they stay in the same group at the front.
			if (TextUtils.isEmpty(date1) && TextUtils.isEmpty(date2)) {
				return 0;
			}

			if (TextUtils.isEmpty(item1.getDate())) {
				return -1;
			}

			if (TextUtils.isEmpty(item2.getDate())) {
				return 1;
			}

			// Both dates are parsed on every comparison; an unparseable date is null here and
			// sorts before any valid one.
			Date time1 = DateUtils.parseDateTime(item1.getDate());
			Date time2 = DateUtils.parseDateTime(item2.getDate());

			if (time1 == null || time2 == null) {
				// If both parsed dates are null, time1 == time2 is true and the items count as
				// equal.
				return time1 == time2 ? 0 : (time1 == null ? -1 : 1);
			}

			// The operands are reversed to sort newest first: if item1 is later than item2,
			// time2.compareTo(time1) is negative, so item1 comes first.
			return time2.compareTo(time1);
		}

	}
	
	/**
	 * The attaching activity is kept as listener in onAttach when it implements this interface,
	 * and onDetach clears it.
	 */
	public interface HomeListener{
		void onHomeEvent();
	}

	
}
