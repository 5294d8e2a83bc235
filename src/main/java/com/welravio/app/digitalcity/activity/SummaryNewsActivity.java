/*
 * Shows one news summary screen and handles the video, image, sign-up, ad and related-news parts
 * it can contain. The base class supplies summaryId, menuId and the loading view, calls
 * createContentView to inflate the layout, and later calls showSummary with the fetched Summary.
 * showSummary fills the text, decodes the HTML body into the WebView, and turns each section on or
 * off based on the content type and which fields are present. A video is played only after the
 * user taps the cover: onClick calls loadVideo, which resolves the URL and hands it to the
 * controller that prepareVideoPlayer set up. Lifecycle methods stop the audio service while the
 * screen is visible, start it again when it stops, and release the player on destroy.
 */
package com.welravio.app.digitalcity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaLog;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.media.control.impl.CommonVideoController;
import com.garlavo.media.control.impl.CommonVideoView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MusicNotificationManager;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.Base64;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.DeviceOrientation;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseSummaryActivity_new;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Item;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.bean.summary.Summary.ContentData;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyFixedListView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SummaryNewsActivity extends BaseSummaryActivity_new {

	private ImageView imageIcon;

	private TextView titleText;
	private TextView dateText;
	private TextView originText;
	private TextView originUrlText;
	private WebView contentWebView;
	private NetworkImageView contentImage;
	private ImageView playIcon;

	/**
	 * Set only by showImages from the image URL array; a count above one shows the multi-image
	 * marker icon.
	 */
	private int imageCount = 0;
	/**
	 * Whole image array from showImages, passed as-is to the image browser when a non-video cover
	 * is tapped.
	 */
	private String[] imageUrls = null;

	private View signupView;
	private Button signupButton;
	private TextView signupText;

	/**
	 * Loaded in onCreate from the preference key userId + summaryId + "_baoming" and set again
	 * after a confirmed sign-up result; it disables the sign-up button in showSummary.
	 */
	private boolean hasSignedUp = false;
	private int signupCount = 0;

	/**
	 * Raw date strings from an "activity" item, parsed into milliseconds only when signUp runs.
	 */
	private String activityBeginTime = "";
	private String activityEndTime = "";

	/**
	 * Becomes true in showSummary as soon as a non-empty video URL is found; onClick and
	 * showVideoCover use it to pick video playback over the image path.
	 */
	private boolean hasVideo = false;
	private boolean hasClicked = false;

	private NetworkImageView adImage;
	private LinearLayout adLayout;
	private ContentItem adItem;

	// 相关新闻
	private MyFixedListView relevantListView;
	List<ContentItem> relevantItems;
	private LinearLayout relevantLayout;
	private GenericListAdapter<ContentItem> relevantAdapter;

	// 投票
	private Button voteSubmitButton;
	private TextView voteTitle;
	private TextView voteTotal;

	private LinearLayout voteLayout;
	private List<Item> voteItems;
	private GenericListAdapter<Item> voteAdapter;

	private MyFixedListView voteListView;
	private static final String strategyConfig = null;

	private CommonVideoController videoController;
	VolumeIndicator volumeIndicator;
	private CommonVideoView videoView;
	boolean fullScreen;

	/**
	 * Built once by updateLayoutForOrientation and reused on every later orientation change.
	 */
	private PlayerLayoutParams layoutParamsHolder;

	/**
	 * videoUrl is the value from the content data; resolvedVideoUrl is the playable form that
	 * loadVideo builds from it.
	 */
	private String videoUrl = null;
	private String resolvedVideoUrl = "";
	/**
	 * One instance kept for the activity's life so prepareVideoPlayer can clean it and fill it
	 * again instead of making a new one.
	 */
	private final MediaStrategy mediaStrategy = new MediaStrategy();
	private final MediaControl.OnFullScreenChangedListener fullScreenListener = new NewsFullScreenListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = PrefsHelper.getInstance(this).getString("preference_user_id");
		// Both flags are stored per user and per summary, so a different logged-in user on the
		// same device starts with its own state; a missing key reads as false.
		hasClicked = PrefsHelper.getInstance(this).getBooleanOrDefault(userId + summaryId + "_click", false);
		hasSignedUp = PrefsHelper.getInstance(this).getBooleanOrDefault(userId + summaryId + "_baoming", false);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.summary_news_activity, container, true);
		titleText = (TextView) findViewById(R.id.summary_news_title);
		dateText = (TextView) findViewById(R.id.summary_news_date);
		originText = (TextView) findViewById(R.id.summary_news_origin);
		originUrlText = (TextView) findViewById(R.id.summary_news_origin_url);

		contentWebView = (WebView) findViewById(R.id.summary_news_content_txt);
		contentWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		contentWebView.setClickable(false);

		contentWebView.setDrawingCacheBackgroundColor(android.graphics.Color.TRANSPARENT);
		contentWebView.setDrawingCacheEnabled(false);

		contentImage = (NetworkImageView) findViewById(R.id.summary_news_content_image);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
		// Gives the cover image a 16:9 box from the screen width, e.g. a 1080 px wide screen gives
		// 1080 * 9 / 16 = 607 px high.
		layoutParams.height = (ScreenUtils.getScreenWidth(this) * 9) / 16;
		contentImage.setLayoutParams(layoutParams);
		contentImage.setOnClickListener(this);

		imageIcon = (ImageView) findViewById(R.id.summary_news_image_icon);
		playIcon = (ImageView) findViewById(R.id.summary_news_image_play_icon);
		playIcon.setOnClickListener(this);

		videoView = (CommonVideoView) findViewById(R.id.d_video_view);

		relevantListView = (MyFixedListView) findViewById(R.id.id_summary_relevant_listview);
		relevantLayout = (LinearLayout) findViewById(R.id.id_summary_relevant_layout);

		voteLayout = (LinearLayout) findViewById(R.id.summary_news_vote_layout);
		voteSubmitButton = (Button) findViewById(R.id.summary_news_vote_submmit_bt);
		voteListView = (MyFixedListView) findViewById(R.id.summary_news_vote_listview);
		voteSubmitButton.setOnClickListener(this);
		voteTitle = (TextView) findViewById(R.id.summary_news_vote_title);
		voteTotal = (TextView) findViewById(R.id.summary_news_vote_total);

		signupView = findViewById(R.id.summary_news_baoming);
		signupButton = (Button) findViewById(R.id.summary_news_baoming_bt);
		signupText = (TextView) findViewById(R.id.summary_news_baoming_tv);
		signupButton.setOnClickListener(new RefreshClickListener(this));

		adLayout = (LinearLayout) findViewById(R.id.ll_summary_news_ad);
		adImage = (NetworkImageView) findViewById(R.id.iv_summary_news_ad_pic);
		adImage.setDefaultImageResId(R.drawable.content_image_test);
		adImage.setOnClickListener(this);

		if (menuId != null && menuId.equals("government")) {
		}

		if (menuId != null && menuId.equals("homeadspace")) {
			setFavoriteVisible(false);
		}

		// The "homead" case undoes the fixed 16:9 height so the ad image keeps its own aspect, and
		// shows the source link instead of the date and author.
		if (menuId != null && menuId.equals("homead")) {
			setFavoriteVisible(false);
			RelativeLayout.LayoutParams layoutParams_img = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();
			layoutParams_img.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			contentImage.setLayoutParams(layoutParams_img);
			dateText.setVisibility(View.GONE);
			originText.setVisibility(View.GONE);
			originUrlText.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void showSummary(Summary summary) {
		ContentData contentData = summary.getContent();
		// Without content nothing can be shown, so media is hidden, the loading view is put in its
		// failed state, and the method returns before super.showSummary runs.
		if (contentData == null) {
			contentImage.setVisibility(View.GONE);
			imageIcon.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
			setFollowVisible(false);

			loadingView.setStatus(LoadingView.STATUS_FAILED);
			return;
		}
		titleText.setText(contentData.getTitle());
		dateText.setText(contentData.getDate());
		originText.setText(contentData.getAuthor());
		if (!TextUtils.isEmpty(contentData.getLinkUrl())) {
			originUrlText.setText("源地址：" + contentData.getLinkUrl());
		} else {
			originUrlText.setVisibility(View.GONE);
		}

		// The body comes Base64-encoded; after decoding, text that does not start with a paragraph
		// tag is wrapped into HTML paragraphs before it is loaded.
		String content = contentData.getSummary();
		if (null != content) {
			content = Base64.decodeToString(content);
			if (!content.startsWith("<p")) {
				content = AppUtils.wrapHtmlParagraphs(content);
			}
			int len = content.length();
			ViewGroup.LayoutParams params = contentWebView.getLayoutParams();
			// Before KitKat the WebView height is fixed from the HTML length instead of measured:
			// e.g. 120 characters falls in the under-200 band and gets 400 px, and 500 or more
			// characters uses WRAP_CONTENT. On KitKat and later the layout params are not changed.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				contentWebView.getSettings().getDefaultFontSize();
				if (len < 50) {
					params.height = 100;
				} else if (len < 100) {
					params.height = 150;
				} else if (len < 200) {
					params.height = 400;
				} else if (len < 300) {
					params.height = 600;
				} else if (len < 400) {
					params.height = 700;
				} else if (len < 500) {
					params.height = 1000;
				} else {
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				contentWebView.setLayoutParams(params);
			}

			contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}

		// This must run before the type switch below, because showVideoCover reads hasVideo, which
		// is set only here.
		videoUrl = contentData.getVideoUrl();
		if (videoUrl != null && (!videoUrl.equals(""))) {
			// Finding a video dismisses the music notification unless appType is 4. The
			// same check runs again in onStart.
			if (AppConstants.appType != 4) {
				MusicNotificationManager.getInstance(getApplicationContext()).dismiss();
			}

			hasVideo = true;

			prepareVideoPlayer();
		}

		// A type not matched by any branch, such as "gallery", leaves the image views as the
		// layout had them, while a null type hides them.
		String type = contentData.getType();
		if (type != null) {
			if (type.equalsIgnoreCase("text")) {
				contentImage.setVisibility(View.GONE);
				imageIcon.setVisibility(View.GONE);
				playIcon.setVisibility(View.GONE);
			} else if (type.equalsIgnoreCase("image")
					|| type.equalsIgnoreCase("ad")) {
				// 图片
				showImages(contentData);
			} else if (type.equalsIgnoreCase("video")) {
				// 视频
				showVideoCover(contentData);
			} else if (type.equalsIgnoreCase("gallery")) {
				// 图集

			} else if (type.equalsIgnoreCase("activity")) {
				// 活动
				activityBeginTime = contentData.getActivityBeginTime();
				activityEndTime = contentData.getActivityEndTime();

				signupView.setVisibility(View.VISIBLE);

				signupText.setText(contentData.getSignupCount() + "人报名");

				signupCount = contentData.getSignupCount();

				// An activity item with at least one image shows the same cover as an image item;
				// with none, all media views are hidden.
				String[] images = contentData.getImageUrls();
				if (images != null && images.length > 0) {
					// 图片
					showImages(contentData);
				} else {
					contentImage.setVisibility(View.GONE);
					imageIcon.setVisibility(View.GONE);
					playIcon.setVisibility(View.GONE);
				}

				// A user who has already signed up sees the count but cannot press the button
				// again.
				signupButton.setEnabled(!hasSignedUp);
			}
		} else {
			contentImage.setVisibility(View.GONE);
			imageIcon.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
		}

		// The runnable receives this activity and runs 900 ms later, after the WebView has been
		// given its content.
		contentWebView.postDelayed(new ClearStatusRunnable(this), 900);
		if (menuId.equals("homead") && (AppConstants.appType != 4)) {

		}

		// 广告空间
		showAdSpace(contentData);

		// 显示相关新闻
		if (contentData.getRecommendItems() != null && contentData.getRecommendItems().length > 0) {
			showRelevant(contentData.getRecommendItems());
		}

		// The base class is called last, after all sections have been filled.
		super.showSummary(summary);
	}

	/**
	 * Shows the first image as a video cover with the play icon, but only when a video URL was
	 * found; a video item without one hides all three media views.
	 */
	private void showVideoCover(ContentData contentData) {
		if (hasVideo) {
			imageIcon.setVisibility(View.GONE);
			contentImage.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.VISIBLE);

			if (contentData.getImageUrls() != null && contentData.getImageUrls().length > 0) {
				// Only the first URL is used; an empty or null first entry leaves the cover
				// visible with no image set.
				String image = contentData.getImageUrls()[0];
				if (image != null && !"".equals(image)) {
					contentImage.setVisibility(View.VISIBLE);
					String imageUrlBase = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
					String url = ImageUrlBuilder.buildImageUrl(imageUrlBase, image);
					contentImage.setImageUrl(url, ((MyApplication) getApplication()).getImageLoader());
				}
			}
		} else {
			imageIcon.setVisibility(View.GONE);
			contentImage.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the first image from the content data and marks multi-image items. For example, three
	 * URLs give imageCount 3, the marker icon and the first image, while one URL hides the icon.
	 * An empty first entry hides the cover.
	 */
	private void showImages(ContentData contentData) {

		if (contentData.getImageUrls() != null && contentData.getImageUrls().length != 0) {
			imageCount = contentData.getImageUrls().length;
			contentImage.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);

			// The marker tells the user that tapping opens a browser with more than one image.
			if (imageCount == 1) {
				imageIcon.setVisibility(View.GONE);
			} else {
				imageIcon.setVisibility(View.VISIBLE);
			}

			imageUrls = contentData.getImageUrls();
			final String image = contentData.getImageUrls()[0];
			if (image != null && !"".equals(image)) {
				contentImage.setVisibility(View.VISIBLE);
				String imageUrlBase = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				String url = ImageUrlBuilder.buildImageUrl(imageUrlBase, image);
				contentImage.setImageUrl(url, ((MyApplication) getApplication()).getImageLoader());
			} else {
				contentImage.setVisibility(View.GONE);
			}
		} else {
			contentImage.setVisibility(View.GONE);
			imageIcon.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
		}
	}

	// 广告空间
	private void showAdSpace(ContentData contentData) {
		// The ad panel is kept off on the "activity" menu even when the content has an ad; an ad
		// with no thumbnails still shows the panel with the default image set in
		// createContentView.
		if (contentData.getAdSpace() != null && !menuId.equals("activity")) {
			adItem = contentData.getAdSpace();
			if (contentData.getAdSpace().getThumbUrls() != null && contentData.getAdSpace().getThumbUrls().length > 0) {
				String image = contentData.getAdSpace().getThumbUrls()[0];
				String imageUrlBase = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				String url = ImageUrlBuilder.buildImageUrl(imageUrlBase, image);
				adImage.setImageUrl(url, ((MyApplication) getApplication()).getImageLoader());
			}
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the recommended items into a new list on each call and attaches a fresh adapter; taps
	 * are handled by a listener that receives this activity.
	 */
	private void showRelevant(final ContentItem[] relevants) {

		relevantLayout.setVisibility(View.VISIBLE);
		relevantItems = new ArrayList<ContentItem>();
		relevantItems.addAll(Arrays.asList(relevants));

		relevantAdapter = new GenericListAdapter<ContentItem>(this, ContentItemImageAndTextView.class, relevantItems);
		relevantListView.setAdapter(relevantAdapter);

		relevantListView.setOnItemClickListener(new NewsItemClickListener(this));

	}

	/**
	 * Opens the target of a related item as a new copy of this activity, passing its id and menu
	 * id in the same extras this screen reads.
	 */
	void openTarget(ContentItem contentItem) {
		ContentTargetView targetView = contentItem.getTargetView();
		if (targetView != null) {
			Intent intent = new Intent();
			Class<?> clazz = null;

			String targetId = targetView.getId();
			String targetType = targetView.getType();
			String menuId = targetView.getMenuId();

			// Only the "news" type leads anywhere; for any other type clazz stays null and nothing
			// is started.
			if (targetType.equalsIgnoreCase("news")) {
				clazz = SummaryNewsActivity.class;
			}

			if (clazz != null) {
				intent.putExtra("INTENT_KEY_PARAM", targetId);
				intent.putExtra("INTENT_KEY_MENU_ID", menuId);
				intent.setClass(this, clazz);
				startActivity(intent);
			}
		}
	}

	private void loadVideo() {
		String videoUrlBase = ConfigManager.getInstance().getConfigUrl("th.jx.feed.video");
		if (!videoUrl.startsWith("http://")) {
			resolvedVideoUrl = ImageUrlBuilder.buildVideoUrl(videoUrlBase, videoUrl);
		} else {
			resolvedVideoUrl = videoUrl;
		}

		playResolvedVideo();
	}

	/**
	 * Sets up the player once when content with a video arrives: it sizes the view to 16:9, routes
	 * player logs to Logcat, applies the orientation, and connects the controller's listeners. It
	 * does not start playback.
	 */
	private void prepareVideoPlayer() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		layoutParams.height = (ScreenUtils.getScreenWidth(this) * 9) / 16;
		videoView.setLayoutParams(layoutParams);

		MediaLog.setLogger(new LogcatLogger());

		// Setup Orientation
		DeviceOrientation.initialize(this);
		// The layout is updated here before videoController is assigned, so this first call never
		// takes the full-screen early return.
		DeviceOrientation.getInstance().applyOrientation(this);
		updateLayoutForOrientation(getResources().getConfiguration());

		// Setup Controller
		CommonVideoController controller = (CommonVideoController) findViewById(R.id.d_video_controller);
		if (strategyConfig != null) {
			MediaStrategy strategy = mediaStrategy;
			strategy.clean();
			strategy.fromString(strategyConfig);

			controller.setMediaStrategy(strategy);
		}

		// The full-screen and touch listeners receive this activity so they can call back into it,
		// for example into updateLayoutForOrientation.
		controller.setOnFullScreenChangedListener(fullScreenListener);
		this.videoController = controller;

		controller.setOnControllerTouchLinstener(new NewsVideoScrollListener(this));
		// Used by onKeyDown to show the volume level after each key press.
		volumeIndicator = new VolumeIndicator(this);

	}

	/**
	 * In full screen the layout is left to the controller and only the flag is recorded. Otherwise
	 * the player and content views get the landscape or portrait params from the cached holder,
	 * and nothing changes if either view is missing from the layout.
	 */
	void updateLayoutForOrientation(Configuration configuration) {
		if (videoController != null && videoController.isFullScreen()) {
			this.fullScreen = true;
			return;
		}

		this.fullScreen = false;
		View playerView = findViewById(R.id.d_player);
		View contentView = findViewById(R.id.d_content);
		if (playerView != null && contentView != null) {
			LogUtils.logDebug("NOT NULL");
			PlayerLayoutParams layoutParams = layoutParamsHolder;
			if (layoutParams == null) {
				layoutParams = new PlayerLayoutParams(getResources());
				layoutParamsHolder = layoutParams;
			}

			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				playerView.setLayoutParams(layoutParams.landscapePlayerParams);
				contentView.setLayoutParams(layoutParams.landscapeContentParams);

			} else {
				playerView.setLayoutParams(layoutParams.portraitPlayerParams);
				contentView.setLayoutParams(layoutParams.portraitContentParams);
			}
		} else {
			LogUtils.logDebug("NULL!!!");
		}
	}

	/**
	 * While a controller exists, the volume keys change the player's own volume in steps of 0.1
	 * within 0 to 1 and are consumed. For example, 0.95 up gives min(1, 1.05) = 1 and the
	 * indicator shows 100, while 0.05 down gives 0. Other keys, or any key before a video is
	 * prepared, go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (videoController != null) {
			float volumePercent = videoController.getVolumePercent();
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				volumePercent = Math.min(1F, volumePercent + 0.1F);
				volumeIndicator.show(volumePercent * 100F);
				videoController.setVolumePercent(volumePercent);
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				volumePercent = Math.max(0F, volumePercent - 0.1F);
				volumeIndicator.show(volumePercent * 100F);
				videoController.setVolumePercent(volumePercent);
				break;
			}
			default:
				returnValue = super.onKeyDown(keyCode, event);
			}
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}

		return returnValue;
	}

	private void playResolvedVideo() {
		playVideo(resolvedVideoUrl);
	}

	private void playVideo(String videoUrl) {
		CommonVideoController controller = this.videoController;
		if (controller != null) {
			LogUtils.logDebug("video url:" + videoUrl);

			// Clears the controller's description text before opening the new media request.
			CommonVideoController.CommonTextsEditor editor = controller.editTexts();
			editor.setDescriptionText(null);
			editor.commit();

			MediaRequest mediaRequest = new MediaRequest(videoUrl);
			controller.openMedia(mediaRequest);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppConstants.appType != 4) {
			MusicNotificationManager.getInstance(getApplicationContext()).dismiss();
		}
		// Music playback is stopped while this screen is visible; onStop starts the service again.
		AudioService.stopService(this.getApplicationContext());
	}

	/**
	 * Playback on the controller is resumed and paused together with the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (videoController != null) {
			videoController.resumeAdvertisement();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoController != null) {
			videoController.pauseAdvertisement();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ShareHelper.getInstance().dismissProgress();

		// Restarts the audio service that onStart stopped, and removes any share progress dialog
		// first.
		AudioService.startService(this.getApplicationContext(), true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released before the view and data fields are cleared, because releasing
		// still goes through the controller.
		if (videoController != null) {
			videoController.releaseMedia();
		}
		playIcon = null;

		signupView = null;
		signupButton = null;
		signupText = null;

		titleText = null;
		dateText = null;
		originText = null;

		contentWebView = null;

		contentImage = null;

		summaryId = null;
		menuId = null;
		imageUrls = null;
		imageIcon = null;

		relevantItems = null;
		relevantAdapter = null;
		relevantListView = null;
		relevantLayout = null;

		voteSubmitButton = null;
		voteTitle = null;
		voteTotal = null;

		voteLayout = null;
		voteItems = null;
		voteAdapter = null;

		voteListView = null;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.summary_news_content_image:
		case R.id.summary_news_image_play_icon:
			// With a video, the cover is made INVISIBLE rather than GONE, so its space in the
			// layout stays reserved while the video view appears and loading starts. Without one,
			// the tap opens the full image array in the browser.
			if (hasVideo) {
				videoView.setVisibility(View.VISIBLE);
				contentImage.setVisibility(View.INVISIBLE);
				loadVideo();
			} else {
				videoView.setVisibility(View.GONE);
				Intent intent = new Intent(this, ImageBrowerActivity.class);
				intent.putExtra("INTENT_KEY_PARAM", imageUrls);
				startActivity(intent);
			}

			break;
		case R.id.iv_summary_news_ad_pic:
			if (adItem != null) {
				// showMode "1" opens the ad's target as another news page, "2" opens its link in a
				// web view, and any other mode does nothing.
				if ("1".equals(adItem.getShowMode())) {
					if (adItem.getTargetView() != null) {
						Intent intent = new Intent(this, SummaryNewsActivity.class);
						intent.putExtra("INTENT_KEY_PARAM", adItem.getTargetView().getId());
						intent.putExtra("INTENT_KEY_MENU_ID", adItem.getTargetView().getMenuId());
						startActivity(intent);
					}
				} else if ("2".equals(adItem.getShowMode())) {
					Intent intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("INTENT_KEY_PARAM", adItem.getLinkUrl());
					startActivity(intent);
				}
			}
			break;
		case R.id.summary_news_vote_submmit_bt:
			break;

		default:
			super.onClick(v);
			break;

		}
	}

	/**
	 * Checks, in this order, the activity time window, then the login state, and only then opens
	 * the sign-up form with request code 998, which onActivityResult waits for.
	 */
	final void signUp() {
		PrefsHelper prefs = PrefsHelper.getInstance(this);

		long curTime = System.currentTimeMillis();
		long beginTime = 0;
		long endTime = 0;
		// A parse failure leaves the value at 0. For example, if the end time fails to parse,
		// endTime stays 0, any current time is greater, and the "ended" message is shown.
		try {
			beginTime = DateUtils.parseMinuteTimeMillis(activityBeginTime);
			endTime = DateUtils.parseMinuteTimeMillis(activityEndTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (curTime < beginTime) {
			Toast.makeText(this, "对不起，报名还没有开始", Toast.LENGTH_SHORT).show();
			return;
		}
		if (curTime > endTime) {
			Toast.makeText(this, "对不起，报名已经结束", Toast.LENGTH_SHORT).show();
			return;
		}

		// The login check comes after the time checks, so a logged-out user outside the window
		// sees the time message first.
		boolean isLoggedIn = prefs.getBoolean("preference_key_is_login");
		if (!isLoggedIn) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(this, BaoMingActivity.class);
		intent.putExtra("summaryId", summaryId);
		startActivityForResult(intent, 998);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only a successful result from the form that carries a "num" extra counts as a sign-up;
		// the summary is then requested again so the count and button reflect it.
		case 998:
			if (resultCode == RESULT_OK) {
				if (data != null && data.getStringExtra("num") != null) {
					// The flag that onCreate reads, so the reloaded button stays off for this user.
					hasSignedUp = true;
					PrefsHelper.getInstance(this).putBoolean(PrefsHelper.getInstance(this).getString("preference_user_id") + summaryId + "_baoming", true);
					requestSummary();
				}
			}
			break;
		}
	}

	/**
	 * Holds the two layout sets used by updateLayoutForOrientation. In landscape the content has a
	 * fixed width and the player fills the rest to its right. In portrait the player has a fixed
	 * height on top and the content sits below it.
	 */
	private static class PlayerLayoutParams {
		final RelativeLayout.LayoutParams landscapePlayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		final RelativeLayout.LayoutParams landscapeContentParams;
		final RelativeLayout.LayoutParams portraitPlayerParams;
		final RelativeLayout.LayoutParams portraitContentParams;

		PlayerLayoutParams(Resources resources) {
			// The player is placed right of the content view, which has a 1 px right margin so the
			// two are separated by a thin gap.
			landscapePlayerParams.addRule(RelativeLayout.RIGHT_OF, R.id.d_content);

			landscapeContentParams = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.d_land_content_width), RelativeLayout.LayoutParams.MATCH_PARENT);
			landscapeContentParams.rightMargin = 1;

			// In portrait a 1 px bottom margin on the player separates it from the content placed
			// below it.
			portraitPlayerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.d_port_player_height));
			portraitPlayerParams.bottomMargin = 1;

			portraitContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			portraitContentParams.addRule(RelativeLayout.BELOW, R.id.d_player);
		}
	}

	/**
	 * Sends player log calls to Logcat under one fixed tag and ignores the tag the player passes
	 * in; isEnabled always returns true, so every message is logged.
	 */
	private static class LogcatLogger implements MediaLog.MediaLogger {
		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public void i(String s, CharSequence charSequence) {
			Log.i("NeuPlayer", charSequence.toString());
		}

		@Override
		public void d(String s, CharSequence charSequence) {
			Log.d("NeuPlayer", charSequence.toString());
		}

		@Override
		public void e(String s, CharSequence charSequence) {
			Log.e("NeuPlayer", charSequence.toString());
		}

	}

}
