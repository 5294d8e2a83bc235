/*
 * Shows the detail page for one commodity item. onCreate reads the content id and menu id from the
 * launching intent, binds the views and sets up two auto-scrolling pagers, then loadSummary posts
 * a request that has a SummaryCommodityCallback listener. showSummary fills the title,
 * description, prices, address, distance, phone, hot follows and galleries from a Summary. Taps on
 * the contact, address, follow-more, comment, favorite and share controls go through onClick to
 * dialogs, to other activities or to further POST requests on the same Volley queue. onDestroy
 * cancels and stops that queue and clears the fields.
 */
package com.welravio.app.digitalcity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.adapter.MyPageAdapter;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.summary.GalleryItems;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.route.RouteNewActivity;
import com.welravio.app.digitalcity.ui.ContentActivityView;
import com.welravio.app.digitalcity.ui.ContentItemFollowView;
import com.welravio.app.digitalcity.ui.ContentItemOnlyImageView;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.GeoUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyFixedListView;
import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SummaryCommodityActivity extends BaseConfigActivity  implements View.OnClickListener
{
	/**
	 * Read in onCreate from preferences under the key user id + content id + "_like". It only
	 * decides whether the favorite button starts selected and whether a favorite tap sends a
	 * request.
	 */
	boolean isFavorited = false;
	/**
	 * Set to false at the end of onCreate's setup and back to true in onDestroy.
	 */
	boolean destroyed = true;
	ScrollView rootScrollView;

	private View imageGalleryView;
	AutoScrollViewPager imagePager;
	private List<String> imageUrlList;
	private MyPageAdapter<String> imagePagerAdapter;
	private CirclePageIndicator imageIndicator;

	private View activityGalleryView;
	private AutoScrollViewPager activityPager;
	private List<GalleryItems> galleryItemList;
	private MyPageAdapter<GalleryItems> activityPagerAdapter;
	private CirclePageIndicator activityIndicator;


	List<FollowItem> hotFollowList;
	GenericListAdapter<FollowItem> hotFollowAdapter;
	private MyFixedListView hotFollowListView;


	private RequestQueue requestQueue;
	MyApplication app;

	String contentId;
	LoadingView loadingView;
	ScrollView scrollView;
	private TextView nameView;
	private TextView businessTitleView;
	private TextView businessContentView;
	private WebView businessWebView;
	private TextView summaryView;

	private TextView priceView;
	private TextView normalPriceView;

	private TextView addressView;
	private TextView distanceView;
	private TextView phoneView;

	TextView followCountView;
	private TextView clickCountView;

	private String latitude;
	private String longitude;
	private boolean hasImageUrls = false;

	private RelativeLayout contactLayout;
	String phoneNumber;


	RelativeLayout followMoreLayout;
	private LinearLayout addressLayout;
	private RelativeLayout activitySummaryLayout;
	private AutoLinearLayout commentButton;
	AutoLinearLayout favoriteButton;
	private AutoLinearLayout shareButton;
	private TextView dateView;
	private RelativeLayout dateLayout;

	private String menuId;
	private Summary summary;

	Dialog loadingDialog;
	private CommentInputDialog commentDialog;
	private LocationHelper locationHelper;
	private String title;
	private int followCount;

	/**
	 * Set by checkCommercial for the shopping, house and travel menus. showSummary then sets the
	 * star value of every hot follow item to -1.
	 */
	public boolean isCommercial = false;
	private boolean firstShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_commodity_activity);
		app = (MyApplication) getApplicationContext();
		// Both extras come from the launching activity; menuId is compared with equals in several
		// places below.
		contentId = getIntent().getStringExtra("INTENT_KEY_PARAM");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		requestQueue = Volley.newRequestQueue(this);

		// Records true under the raw content id as the preference key.
		PrefsHelper
				.getInstance(this)
				.putBoolean(contentId, true);

		// get flag from preference
		String userId = PrefsHelper.getInstance(app).getString("preference_user_id");
		// For example, user id "u1" and content id "42" give the key "u142_like". A missing key
		// reads as false.
		isFavorited = PrefsHelper
				.getInstance(app)
				.getBooleanOrDefault(
						(userId + contentId + "_like"), false);

		initActionBar();
		rootScrollView = (ScrollView) findViewById(R.id.summary_commodity_scrollview);
		loadingView = (LoadingView) findViewById(R.id.id_summary_loading_view);
		// Raises the loading view above its siblings in the layout so it draws over the page
		// content.
		loadingView.bringToFront();
		loadingDialog = DialogUtils.createStyledProgressDialog(this);
		destroyed = false;

		locationHelper = LocationHelper.getInstance(this);
		// Views are bound and galleries configured before the request is sent, so showSummary
		// finds every field it writes already set. checkCommercial runs first because showSummary
		// reads isCommercial.
		bindViews();
		initImageGallery();
		initActivityGallery();
		checkCommercial();
		loadSummary();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyed = true;
		// The predicate accepts every request, so all pending calls are cancelled before the queue
		// stops and is set to null.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		imageGalleryView = null;
		imagePager = null;
		imageUrlList = null;
		imagePagerAdapter = null;
		imageIndicator = null;

		activityGalleryView = null;
		activityPager = null;
		galleryItemList = null;
		activityPagerAdapter = null;
		activityIndicator = null;


		hotFollowList = null;
		hotFollowAdapter = null;
		hotFollowListView = null;

		app = null;
		contentId = null;
		loadingView = null;
		scrollView = null;
		nameView = null;
		businessTitleView = null;
		businessContentView = null;
		businessWebView = null;
		summaryView = null;

		priceView = null;

		addressView = null;
		distanceView = null;
		phoneView = null;

		followCountView = null;
		clickCountView = null;

		latitude = null;
		longitude = null;

		contactLayout = null;
		phoneNumber = null;

		followMoreLayout = null;
		addressLayout = null;
		activitySummaryLayout = null;
		dateView = null;

		menuId = null;
		summary = null;
		loadingDialog = null;
	}

	/**
	 * Looks up every view that showSummary writes. It registers this activity as click listener on
	 * the contact, comment, favorite, share, follow-more and address views, whose ids are the
	 * cases in onClick.
	 */
	private void bindViews()
	{
		// Same id as rootScrollView in onCreate, so both fields hold the same view.
		scrollView = (ScrollView) findViewById(R.id.summary_commodity_scrollview);
		nameView = (TextView) findViewById(R.id.summary_commodity_name);
		businessTitleView = (TextView) findViewById(R.id.summary_commodity_business_summary_title);
		businessContentView = (TextView) findViewById(R.id.summary_commodity_business_summary_content);
		businessWebView = (WebView) findViewById(R.id.summary_commodity_business_summary_webview);
		summaryView = (TextView) findViewById(R.id.summary_commodity_summary);

		priceView = (TextView) findViewById(R.id.summary_commodity_price);
		

		addressView = (TextView) findViewById(R.id.summary_commodity_contact_address);
		distanceView = (TextView) findViewById(R.id.summary_commodity_contact_address_distance);
		phoneView = (TextView) findViewById(R.id.summary_commodity_contact_phone);

		followCountView = (TextView) findViewById(R.id.summary_commodity_followcount_tv);
		clickCountView = (TextView) findViewById(R.id.summary_commodity_clickcount);
		hotFollowListView = (MyFixedListView) findViewById(R.id.summary_commodity_hotfollow_listview);

		contactLayout = (RelativeLayout) findViewById(R.id.summary_commodity_contact_layout);
		contactLayout.setOnClickListener(this);
		
		commentButton = (AutoLinearLayout) findViewById(R.id.summary_send_commend);
		favoriteButton = (AutoLinearLayout) findViewById(R.id.summary_send_favorite);
		shareButton = (AutoLinearLayout) findViewById(R.id.summary_send_share);

		commentButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		

		followMoreLayout = (RelativeLayout) findViewById(R.id.summary_commodity_followmore_layout);
		followMoreLayout.setOnClickListener(this);

		addressLayout = (LinearLayout) findViewById(R.id.summary_commodity_address_layout);
		addressLayout.setOnClickListener(this);

		activitySummaryLayout = (RelativeLayout) findViewById(R.id.summary_commodity_activity_summary);
		dateView = (TextView) findViewById(R.id.summary_commodity_date);
		dateLayout = (RelativeLayout) findViewById(R.id.summary_commodity_date_layout);
		
		normalPriceView = (TextView) findViewById(R.id.summary_commodity_normal_price);
	}

	/**
	 * Only these three menu ids switch the flag on; it is never switched back off here.
	 */
	public void checkCommercial()
	{
		if (menuId.equals("shopping") || menuId.equals("house") || menuId.equals("travel"))
		{
			isCommercial = true;
		}
	}

	/**
	 * Sizes the image gallery to the full screen width at a 16:9 ratio. For example, 1080 px gives
	 * 1080 * 9 / 16 = 607 px, because integer division drops the .5.
	 */
	private void initImageGallery()
	{
		imageGalleryView = findViewById(R.id.sumary_commodity_image_gallery);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageGalleryView.getLayoutParams();
		int width = ScreenUtils.getScreenWidth(this);
		int imageWidth = width;
		int imageHeight = imageWidth * 9 / 16;
		params.height = imageHeight;
		imageGalleryView.setLayoutParams(params);
		imagePager = (AutoScrollViewPager) imageGalleryView.findViewById(R.id.id_content_viewpage);
		// Advances every 3000 ms, and a scroll duration factor of 3 makes each page transition
		// three times longer than the default.
		imagePager.setInterval(3000);
		imagePager.setScrollDurationFactor(3d);
		imageIndicator = (CirclePageIndicator) imageGalleryView.findViewById(R.id.id_content_viewpage_indicator);
		
	}

	/**
	 * Looks up the same child ids inside a different container, so both galleries use the same
	 * inner layout. Unlike the image gallery, its height is left as the layout sets it.
	 */
	private void initActivityGallery()
	{
		activityGalleryView = findViewById(R.id.sumary_commodity_activity_gallery);
		activityPager = (AutoScrollViewPager) activityGalleryView.findViewById(R.id.id_content_viewpage);
		activityPager.setInterval(3000);
		activityPager.setScrollDurationFactor(3d);
		activityIndicator = (CirclePageIndicator) activityGalleryView.findViewById(R.id.id_content_viewpage_indicator);
	}
	

	/**
	 * The endpoint comes from the config entry "th.jx.feed.summary" and gets the content id added
	 * to it. The POST body is built from the menu id and content id.
	 */
	private void loadSummary()
	{
		ApiRequest<Summary> request = new ApiRequest<>();
		request.setListener(new SummaryCommodityCallback(this));
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary");
		url = ImageUrlBuilder.buildSummaryUrl(url, contentId);
		String postValues = ImageUrlBuilder.buildSummaryParams(menuId, contentId, null);
		request.buildRequest(requestQueue, url, postValues, Summary.class);
	}

	/**
	 * Keeps the summary so the share button can read its image list later. It also reveals the
	 * scroll view, and it changes nothing when the content is null.
	 */
	void showSummary(Summary summary)
	{
		this.summary = summary;
		scrollView.setVisibility(View.VISIBLE);
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		// The stored favorite flag only shows as selected while the user is logged in.
		if (isFavorited && prefs.getBoolean("preference_key_is_login"))
		{
			favoriteButton.setSelected(true);
		}
		Summary.ContentData content = summary.getContent();
		if (content != null)
		{
			// A null or empty image array hides the gallery instead of showing an empty pager.
			hasImageUrls = (content.getImageUrls() != null && content.getImageUrls().length > 0);
			if (hasImageUrls)
			{
				showImageGallery(content.getImageUrls());
				imageGalleryView.setVisibility(View.VISIBLE);
			}
			else
			{
				imageGalleryView.setVisibility(View.GONE);
			}

			boolean hasActivitySummary = (content.getGalleryItems() != null && content.getGalleryItems().length > 0);
			if (hasActivitySummary)
			{
				showActivityGallery(content.getGalleryItems());
				activitySummaryLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				activitySummaryLayout.setVisibility(View.GONE);
			}

			if(content.getHotFollows() != null && content.getHotFollows().length > 0)
			{
				// For commercial menus every hot follow gets star -1 before the list is built.
				if(isCommercial)
				{
					FollowItem[] hotFollows = content.getHotFollows();
					for(FollowItem item : hotFollows)
					{
						item.setStar(-1);
					}
				}
				showHotFollows(content.getHotFollows());
			}

			followCount = content.getFollowCount();
			// Follow count 5 hides the "more" row; 6 shows it.
			if(followCount > 5)
			{
				followMoreLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				followMoreLayout.setVisibility(View.GONE);
			}

			// Kept as strings in fields; onClick parses them into the route destination.
			latitude = content.getCommodity().getLatitude();
			longitude = content.getCommodity().getLongitude();

			title = content.getTitle();
			nameView.setText(content.getTitle());
			businessTitleView.setText(content.getTitle());
			
			// App type 3 renders the summary as HTML in the WebView. Every other type puts it into
			// the plain TextView.
			int loadType = AppConstants.appType;
			if(loadType == 3)
			{
				WebSettings webSettings = businessWebView.getSettings();
				  webSettings.setDefaultTextEncodingName("UTF-8");
				  webSettings.setLayoutAlgorithm (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				  webSettings.setUseWideViewPort(true);
				  webSettings.setLoadWithOverviewMode(true);
				  businessWebView.setVisibility(View.VISIBLE);
				// With a null base URL, relative links in the HTML have no base to resolve
				// against.
				businessWebView.loadDataWithBaseURL (null, content.getSummary(), "text/html",
				"utf-8", null);
			}else
			{
				businessContentView.setText(content.getSummary());
				businessContentView.setVisibility(View.VISIBLE);
			}
			
			summaryView.setText(content.getCommodity().getInfo());
			addressView.setText(content.getCommodity().getAddr());
			String distance = null;
			PrefsHelper prefss = PrefsHelper.getInstance(this);
			// These locals shadow the latitude and longitude fields. They hold the user's last GPS
			// position from preferences, not the commodity's position.
			String longitude = prefss.getString("preference_gps_lon");
			String latitude = prefss.getString("preference_gps_lat");
			if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude))
			{
				// Arguments go longitude then latitude, user point first and commodity point
				// second. parseDouble throws NumberFormatException if either commodity coordinate
				// is not numeric.
				double currentDistance = GeoUtils.distanceBetween(Double.parseDouble(prefss.getString("preference_gps_lon")), Double.parseDouble(prefss.getString("preference_gps_lat")),Double.parseDouble(content.getCommodity().getLongitude()),Double.parseDouble(content.getCommodity().getLatitude()));
				distance = GeoUtils.formatDistance(currentDistance);
				distanceView.setText(distance);
			}
			else
			{
				distanceView.setText("");
			}
			
			phoneNumber = content.getCommodity().getTel();
			phoneView.setText(phoneNumber);
			followCountView.setText(followCount + " 跟帖");
			clickCountView.setText(content.getClickCount() + "");
			
			float normalPrice = content.getCommodity().getNormalPrice();
			// -1 means there is no reference price, and the row then stays in its layout state.
			// Otherwise 88.0 shows as "人均 ：¥88.0 元", struck through.
			if(Float.compare(-1, normalPrice) != 0){
				normalPriceView.setVisibility(View.VISIBLE);
				
				String normalPriceStr = "人均 ：¥" + normalPrice + " 元";
				SpannableString spannableString = new SpannableString(normalPriceStr);
				StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
				// The span covers the whole string, from index 0 to its length.
				spannableString.setSpan(strikethroughSpan, 0, normalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				normalPriceView.setText(spannableString);
			}
			
			// An empty or null price leaves the price view untouched.
			if (!TextUtils.isEmpty(content.getCommodity().getPrice()))
			{
				priceView.setVisibility(View.VISIBLE);
				// Only the food menu adds the "人均:" prefix.
				if(menuId.equals("food"))
				{
					priceView.setText("人均:" + content.getCommodity().getPrice() + "元");
				}
				else
				{
					priceView.setText(content.getCommodity().getPrice() + "元");
				}
				// App type 0 also paints the price opaque red (ARGB 0xffff0000).
				if(AppConstants.appType == 0)
				{
					priceView.setTextColor(0xffff0000);
				}
			}

			String date = content.getCommodity().getDeadline();
			// A null deadline leaves the date row as the layout sets it. Any deadline containing
			// "2099" is shown as the fixed label "无限期" instead of the date.
			if( date != null)
			{
				dateLayout.setVisibility(View.VISIBLE);
				if(date.contains("2099"))
				{
					dateView.setText("无限期");
				}
				else
				{
					dateView.setText(date);
				}
			}


			String type = content.getType();
			// the content type
			if (type.equalsIgnoreCase("text"))
			{
			}
			else if (type.equalsIgnoreCase("image"))
			{
			}
			else if (type.equalsIgnoreCase("video"))
			{
			}
			else if (type.equalsIgnoreCase("gallery"))
			{
			}
			else if (type.equalsIgnoreCase("player"))
			{
			}
			else if (type.equalsIgnoreCase("local"))
			{
			}
		}
	}

	/**
	 * Copies the array into a new list and a new adapter on every call, replacing earlier ones.
	 * The long-click listener gets this activity, and deleteFollow indexes into hotFollowList.
	 */
	void showHotFollows(FollowItem[] follows)
	{
		hotFollowList = new ArrayList<FollowItem>();
		hotFollowList.addAll(Arrays.asList(follows));

		hotFollowAdapter = new GenericListAdapter<FollowItem>(this, ContentItemFollowView.class, hotFollowList);
		hotFollowListView.setAdapter(hotFollowAdapter);
		hotFollowListView.refreshHeight();
		
		hotFollowListView.setOnItemLongClickListener(new CommodityFollowLongClickListener(this));
	}

	/**
	 * Builds a new list and adapter on each call. The click listener gets the original array
	 * rather than the copied list.
	 */
	private void showImageGallery(String[] imageUrls)
	{
		imageUrlList = new ArrayList<String>();
		imageUrlList.addAll(Arrays.asList(imageUrls));
		// ContentItemOnlyImageView is the class the adapter uses for each image page.
		imagePagerAdapter = new MyPageAdapter<String>(this, ContentItemOnlyImageView.class, imageUrlList, new CommodityImageClickListener(this, imageUrls));
		imagePager.setAdapter(imagePagerAdapter);
		// The pager's adapter is set before the indicator is attached to it.
		imageIndicator.setViewPager(imagePager);
		imagePagerAdapter.notifyDataSetChanged();
		imageIndicator.a();
		imagePager.a();
	}


	/**
	 * Same pattern as showImageGallery, but item clicks go to a CommodityNoopClickListener.
	 */
	void showActivityGallery(GalleryItems[] items)
	{
		galleryItemList = new ArrayList<GalleryItems>();
		galleryItemList.addAll(Arrays.asList(items));
		activityPagerAdapter = new MyPageAdapter<GalleryItems>(this, ContentActivityView.class, galleryItemList, new CommodityNoopClickListener(this));
		activityPager.setAdapter(activityPagerAdapter);
		activityIndicator.setViewPager(activityPager);
		activityPagerAdapter.notifyDataSetChanged();
		activityIndicator.a();
		// The pager's a() call is skipped when there is only one item.
		if (galleryItemList.size() > 1)
			activityPager.a();
	}

	/**
	 * Home finishes the activity, and the item is still passed on to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v)
	{
		// The base class handles the click first, and then this switch runs on the view id.
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.summary_commodity_followmore_layout:
			// Passes the content and menu ids under the same keys this activity read them from.
			// With no mode extra, SummaryFollowActivity takes its default fragment branch.
			Intent intent = new Intent(this,SummaryFollowActivity.class);
			intent.putExtra("INTENT_KEY_PARAM", contentId);
			intent.putExtra("INTENT_KEY_MENU_ID", menuId);
			startActivity(intent);
			break;
		case R.id.summary_commodity_address_layout:
			Intent intent2 = new Intent(this, RouteNewActivity.class);
			// The start point is the helper's last known position. The end point is added only
			// when both commodity coordinates were set by showSummary.
			LatLonPoint routeStart = locationHelper.getLastLatLon();
			intent2.putExtra("INTENT_KEY_MAP_START", routeStart);
			if(latitude != null && longitude != null)
			{
				// LatLonPoint takes latitude first, unlike the GeoUtils call in showSummary.
				LatLonPoint routeEnd = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
				intent2.putExtra("INTENT_KEY_MAP_END", routeEnd);
			}
			// Sent as an int, so RouteNewActivity must read this extra as an int.
			intent2.putExtra("intent_key_param_mode", 2);
			startActivity(intent2);
			break;
		case R.id.summary_commodity_contact_layout:
			showCallDialog();
			break;
		case R.id.summary_send_commend:
			showCommentDialog();
			break;
		case R.id.summary_send_favorite:
			// A tap on an item already marked favorite does nothing. Otherwise a favorite request
			// is sent.
			if(!isFavorited)
			{
				submitFavorite(isFavorited ? false : true);
			}
			break;
		case R.id.summary_send_share:
			// The share image URL is the config base for content images plus the first image path;
			// it stays null when there are no images.
			String shareImageUrl = null;
			String shareUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			// Before a summary has loaded, the share tap is ignored.
			if(summary == null || summary.getContent() == null)
			{
				break;
			}
			String[] imageUrls = summary.getContent().getImageUrls();
			if(imageUrls != null && imageUrls.length>0)
			{
				shareImageUrl = shareUrl + imageUrls[0];
			}
			ShareHelper.getInstance().shareArticle(this, title, menuId, contentId, shareImageUrl, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Created on first use with its submit listener, then reused for later taps, which keeps typed
	 * text between openings.
	 */
	private void showCommentDialog()
	{
		if (commentDialog == null)
		{
			commentDialog = new CommentInputDialog(this);
			commentDialog.setOnTextSubmitListener(new CommodityTextCallback(this));
		}
		commentDialog.show();
	}

	/**
	 * Shows the stored phone number; the confirm button's listener gets this activity, and cancel
	 * only closes the dialog.
	 */
	private void showCallDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder
				.setTitle("拨打电话")
				.setMessage(phoneNumber)
				.setPositiveButton("确定", new CommodityCallPhoneListener(this))
				.setNegativeButton("取消", null)
				.create();
		dialog.show();
	}

	/**
	 * When not logged in, it shows a toast and sends nothing. Otherwise it posts to the
	 * "th.jx.app" endpoint, and the callback gets the user id along with this activity.
	 */
	private void submitFavorite(final boolean isFavorited)
	{
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		if (!prefs.getBoolean("preference_key_is_login"))
		{
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = prefs.getString("preference_user_id");
		String requestUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		String postParams = ImageUrlBuilder.buildFavoriteParams(menuId, contentId, userId, isFavorited);
		ApiRequest<Summary> request = new ApiRequest<>();
		request.setListener(new CommodityFavoriteCallback(this, userId));
		request.buildRequest(requestQueue, requestUrl, postParams, Summary.class);
	}

	/**
	 * The login check comes first, so a logged-out user sees the login toast even for empty text.
	 * Empty text sends nothing.
	 */
	void submitComment(String comment)
	{
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		if (!prefs.getBoolean("preference_key_is_login"))
		{
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(comment))
		{
			Toast.makeText(this, "评论内容为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = prefs.getString("preference_user_id");
		String requestUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		String postParams = ImageUrlBuilder.buildCommentParams(menuId, contentId, userId, comment, "0");
		ApiRequest<Summary> request = new ApiRequest<>();
		request.setListener(new CommodityCommentCallback(this));
		request.buildRequest(requestQueue, requestUrl, postParams, Summary.class);
		// Hides the keyboard right after the request is queued, without waiting for its response.
		DialogUtils.hideKeyboard(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.d("jdoe","Commodity onStop...");
		// Closes any share progress dialog when the page leaves the screen.
		ShareHelper.getInstance().dismissProgress();
	}
	

	/**
	 * Asks for confirmation; the confirm listener gets the list position so it can act on the
	 * matching follow item.
	 */
	private void showDeleteDialog(final int location)
	{
		DialogUtils.createAlertDialog(
				this,
				R.string.notice,
				R.string.notice_config_delete,
				new CommodityDialogClickListener(this, location),
				new CommodityDialogCancelListener(this)
				).show();
	}

	/**
	 * location indexes hotFollowList, so it must be a position from the current hot follow list.
	 * The request goes to the "th.jx.app" endpoint with that follow's id and this content id.
	 */
	final void deleteFollow(int location)
	{
		ApiRequest<Summary> request = new ApiRequest<>();
		request.setListener(new CommodityFollowDeleteCallback(this));
		String requestUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		String postParams = ImageUrlBuilder.buildDeleteFollowParams(menuId, hotFollowList.get(location).getId(), contentId);
		request.buildRequest(requestQueue, requestUrl, postParams, Summary.class);
	}
}
