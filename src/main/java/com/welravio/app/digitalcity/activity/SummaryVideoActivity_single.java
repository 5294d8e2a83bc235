/*
 * Plays a single video in a 16:9 player with an introduction text below it; the video is described
 * either by intent extras or by a summary fetched over the network. onCreate sets up logging,
 * orientation, the layout, the app updater and a Volley queue, then reads the extras and wires the
 * controller in initVideoViews. It then either builds a Summary locally and passes it to
 * onSummaryLoaded, or runs a refresh task; loadSummary sends its request through the same queue.
 * onSummaryLoaded stores the title and URL, plays the URL through playUrl and shows the
 * introduction. The lifecycle callbacks pause and resume ads, stop AudioService while visible and
 * save updater state. On destroy they release the media, drop view references and shut the queue
 * down.
 */
package com.welravio.app.digitalcity.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaLog;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.media.control.impl.CommonVideoController;
import com.garlavo.media.control.impl.CommonVideoView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MusicNotificationManager;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.AppUpdater;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.DeviceOrientation;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;

public class SummaryVideoActivity_single extends BaseConfigActivity {
	private final static String overrideUrl = null;
	private final static String fixedUrl = null;

	private final MediaStrategy mediaStrategy = new MediaStrategy();
	// 播放的url
	private String playUrl = "";
	// 内容类型
	private String contentType = "";
	/**
	 * Used as the player title and as the share title; onSummaryLoaded replaces it.
	 */
	private String title;
	/**
	 * Summary id read from the intent; loadSummary uses it for both request URLs.
	 */
	private String param = "";

	CommonVideoController videoController;
	CommonVideoView videoView;
	boolean isFullScreenLayout;
	LoadingView loadingView;
	View contentView;
	VolumeIndicator volumeIndicator;
	private TextView trunLiveButton;
	private RelativeLayout shareLayout;

	private RequestQueue requestQueue;
	private String introUrl;
	private String description;

	private int orientationMode = 2;
	private VideoLayoutParams layoutParamsHolder;
	/**
	 * originalUrl keeps the URL of the last loaded summary, so onTrunLiveClicked can switch
	 * playback back to it.
	 */
	private String originalUrl, pendingUrl;
	private AppUpdater appUpdater;

	private View introductionView;
	private TextView introductionText;
	private View placeholderView;
	private TextView captionView;
	private String savedUrl = null;
	private String menuId;
	private ImageView advertImage;
	/**
	 * Reset to 0 each time playUrl opens new media.
	 */
	private int progressPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediaLog.setLogger(new LogcatMediaLogger());
		DeviceOrientation.initialize(this);
		DeviceOrientation.getInstance().applyOrientation(this);
		setPlainContentView(R.layout.summary_video_activity_single, true);
		// This runs before initVideoViews, so videoController is still null and the
		// non-full-screen branch is taken for the current orientation.
		applyLayoutForOrientation(getResources().getConfiguration());
		appUpdater = new AppUpdater(this);
		// Reads back the updater state that onSaveInstanceState wrote, when the activity is
		// recreated.
		appUpdater.initialize(savedInstanceState);
		// This activity owns the queue; onDestroy cancels and stops it.
		requestQueue = Volley.newRequestQueue(this);
		param = getIntent().getStringExtra("INTENT_KEY_PARAM");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		introUrl = getIntent().getStringExtra("INTENT_KEY_VIDEO_URL");
		description = getIntent().getStringExtra("INTENT_KEY_DESCRIPTION");
		contentType = getIntent().getStringExtra("TYPE");
		title = getIntent().getStringExtra("INTENT_KEY_TITLE");
		initVideoViews();
		volumeIndicator = new VolumeIndicator(this);
		// When the extras carry a video URL, the summary is built locally and no network request
		// is made; otherwise the refresh task runs.
		if (introUrl != null) {
			Summary s = new Summary();
			// ContentData is an inner class, so Java needs an enclosing Summary instance to create
			// it; the content is then attached to s.
			Summary.ContentData content = new Summary().new ContentData();
			content.setType(contentType);
			content.setVideoUrl(introUrl);
			content.setSummary(description);
			content.setTitle(title);
			s.setContent(content);
			onSummaryLoaded(s);
		} else {
			// onCreate runs on the UI thread, so runOnUiThread executes the task at once instead
			// of queuing it.
			runOnUiThread(new SummaryVideoSingleRefreshTask(this));
		}

	}

	@Override
	protected void onStart() {
		if (AppConstants.appType != 4) {
			MusicNotificationManager manager = MusicNotificationManager.getInstance(getApplicationContext());
			manager.dismiss();
		}
		// Stopped on each start and started again in onStop, so the service runs only while this
		// activity is not visible.
		AudioService.stopService(getApplicationContext());
		super.onStart();

	}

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
		appUpdater.finishIfDownloaded();
		AudioService.startService(getApplicationContext(), true);
	}

	@Override
	protected void onDestroy() {
		if (videoController != null) {
			// Media is released before super.onDestroy; after that, every view and string
			// reference is dropped.
			videoController.releaseMedia();
		}
		super.onDestroy();
		
		mediaStrategy.clean();
		layoutParamsHolder = null;
		playUrl = null;
		contentType = null;
		param = null;
		menuId = null;
		videoController = null;
		loadingView = null;
		contentView = null;
		introductionView = null;
		introductionText = null;
		placeholderView = null;
		captionView = null;
		title = null;
		volumeIndicator = null;
		trunLiveButton = null;
		shareLayout = null;
		introUrl = null;
		description = null;
		pendingUrl = null;
		videoView = null;

		// The filter matches every request, so all pending requests are cancelled before the queue
		// stops. requestQueue is then null, so loadSummary must not run after this.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue=null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The updater writes its state into the same bundle that onCreate later passes to
		// appUpdater.initialize.
		appUpdater.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	private void initVideoViews() {

		View videoView = findViewById(R.id.d_video_view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		// 16:9 video area across the screen width
		params.height = ScreenUtils.getScreenWidth(SummaryVideoActivity_single.this) * 9 / 16;
		videoView.setLayoutParams(params);
		// This local variable shadows the field, which is assigned only after the completion,
		// prepared and full-screen listeners are attached.
		CommonVideoController videoController = (CommonVideoController) findViewById(R.id.d_video_controller);
		videoController.setOnCompletionListener(new SummaryVideoSingleCompletionListener(this));
		videoController.setOnPreparedListener(new SummaryVideoSinglePreparedListener(this));
		if (fixedUrl != null) {
			MediaStrategy mediaStrategy = this.mediaStrategy;
			mediaStrategy.clean();
			mediaStrategy.fromString(fixedUrl);
			videoController.setMediaStrategy(mediaStrategy);
		}
		videoController.setOnFullScreenChangedListener(fullScreenListener);
		this.videoController = videoController;
		videoController.setOnControllerTouchLinstener(new SummaryVideoSingleScrollListener(this));

		// The same view resized above, kept as a CommonVideoView for the full-screen settings in
		// onSummaryLoaded.
		this.videoView = (CommonVideoView) findViewById(R.id.d_video_view);
		this.loadingView = (LoadingView) findViewById(R.id.id_content_loading_view);
		this.contentView = findViewById(R.id.id_summary_video_content_view);
		this.trunLiveButton = (TextView) findViewById(R.id.id_summary_video_trunlive_bt);

		this.shareLayout = (RelativeLayout) findViewById(R.id.rl_activity_video_share);
		this.introductionView = findViewById(R.id.id_content_introduction_view);
		this.introductionText = (TextView) findViewById(R.id.id_content_introduction_tv);
		advertImage = (ImageView) findViewById(R.id.video_advertment);

		videoController.setOnClickPlayButtonListener(new SummaryVideoSinglePlayButtonListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.logDebug("play onConfigurationChanged...");
		applyLayoutForOrientation(newConfig);
	}

	@Override
	public void onBackPressed() {
		CommonVideoController controller = this.videoController;
		// In full screen, Back only leaves full screen; otherwise the default handling closes the
		// activity.
		if (controller != null && controller.isFullScreen()) {
			controller.setFullScreen(false);
		} else {
			super.onBackPressed();
		}
	}

	public void onBackClicked(View view) {
		this.finish();
	}

	public void onShare(View view) {
		LogUtils.logDebug("title:" + title + " menuid:" + menuId + " videoUrl:" + introUrl);

		// menuId is overwritten with "vod" before sharing and keeps that value, so a later
		// loadSummary builds its request URL with "vod".
		menuId = "vod";
		ShareHelper.getInstance().shareVod(SummaryVideoActivity_single.this, title, menuId, introUrl, null);
	}

	public void onTrunLiveClicked(View view) {
		// Switches back only when both URLs are non-empty and differ. For example, originalUrl "a"
		// with playUrl "b" plays "a"; equal URLs leave playback as it is.
		if (TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(playUrl) || originalUrl.equals(playUrl)) {
			return;
		}
		playUrl = originalUrl;
		playCurrentUrl();
	}

	/**
	 * The base URL comes from the configured summary feed plus param, and the second URL from
	 * menuId and param. The response is parsed as a Summary and handed to the data callback. It
	 * needs requestQueue, so it works only between onCreate and onDestroy.
	 */
	final void loadSummary() {
		ApiRequest<Summary> request = new ApiRequest<Summary>();
		request.setListener(new SummaryVideoSingleDataCallback(this));
		String baseUrl = ImageUrlBuilder.buildSummaryUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary"), param);
		String url = ImageUrlBuilder.buildRequestUrl(menuId, param, null);
		request.buildRequest(requestQueue, baseUrl, url, Summary.class);
	}

	/**
	 * summary值加载完成
	 * 
	 * @param summary
	 */
	void onSummaryLoaded(Summary summary) {
		// Missing content or a missing type ends the load; nothing is played and the previous
		// title stays.
		if (summary.getContent() == null) {
			return;
		}
		Summary.ContentData content = summary.getContent();
		if (content.getType() == null) {
			return;
		}
		title = summary.getContent().getTitle();

		contentType = summary.getContent().getType();

		if (contentType != null) {
			LogUtils.logDebug("Type:" + contentType);
			playUrl = summary.getContent().getVideoUrl();
			// Both URLs start equal, so onTrunLiveClicked does nothing until playUrl changes.
			originalUrl = playUrl;
			playCurrentUrl();
			introductionView.setVisibility(View.VISIBLE);
			introductionText.setText(summary.getContent().getSummary());
			// The full-screen settings on the player view are applied after playback has been
			// requested, and the turn-live button is hidden for this content.
			videoView.setFullScreen(true);
			videoView.setFullScreenOnLandscape(false);
			trunLiveButton.setVisibility(View.GONE);
		}

	}

	private void playCurrentUrl() {
		playUrl(playUrl);
	}

	public void playUrl(String url) {
		CommonVideoController controller = this.videoController;
		if (controller != null) {
			// Each new URL starts the stored progress again from 0.
			progressPosition = 0;
			controller.setKeepControlBar(false);
			if (overrideUrl != null) {
				url = overrideUrl;
			}
			// Title and an empty description are staged and applied together by commit before the
			// media opens.
			CommonVideoController.CommonTextsEditor editor = controller.editTexts();
			editor.setTitleText(title);
			editor.setDescriptionText(null);
			editor.commit();
			LogUtils.logDebug("play url=" + url);
			controller.openMedia(new MediaRequest(url));
		}
	}

	void applyLayoutForOrientation(Configuration newConfig) {
		CommonVideoController controller = this.videoController;
		// In full screen only the flag is recorded; otherwise the cached params for the new
		// orientation are applied.
		if (controller != null && controller.isFullScreen()) {
			isFullScreenLayout = true;
		} else {
			isFullScreenLayout = false;
			View player = this.findViewById(R.id.d_player);
			View content = this.findViewById(R.id.d_content);
			if (player != null && content != null) {
				VideoLayoutParams holder = this.layoutParamsHolder;
				if (holder == null) {
					holder = new VideoLayoutParams(this.getResources());
					this.layoutParamsHolder = holder;
				}
				// Landscape gives the content a fixed-width column with the player to its right;
				// portrait stacks the content below a fixed-height player.
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					player.setLayoutParams(holder.fullParams);
					content.setLayoutParams(holder.landscapeContentParams);
				} else {
					player.setLayoutParams(holder.portraitPlayerParams);
					content.setLayoutParams(holder.portraitContentParams);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
		// The action bar home button closes the activity; any other item goes to the superclass.
		case android.R.id.home:
			this.finish();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Each volume key changes the volume by 0.1, e.g. from 0.3 to 0.4, and the indicator shows
		// 40. Consuming the key keeps it away from the default handling.
		double percent = videoController.getVolumePercent();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: // up
			percent += 0.1;
			volumeIndicator.showVolume((float) percent * 100);
			videoController.setVolumePercent((float) percent);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN: // down
			percent -= 0.1;
			volumeIndicator.showVolume((float) percent * 100);
			videoController.setVolumePercent((float) percent);
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

	private final MediaControl.OnFullScreenChangedListener fullScreenListener = new SummaryVideoSingleFullScreenListener(this);

	/**
	 * Built once from dimension resources. fullParams places the player right of the content
	 * column, and portraitContentParams places the content below the player.
	 */
	private static class VideoLayoutParams {
		final RelativeLayout.LayoutParams fullParams;
		final RelativeLayout.LayoutParams landscapeContentParams;
		final RelativeLayout.LayoutParams portraitContentParams;
		final RelativeLayout.LayoutParams portraitPlayerParams;

		@SuppressWarnings("deprecation")
		VideoLayoutParams(Resources resources) {
			this.fullParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			this.fullParams.addRule(RelativeLayout.RIGHT_OF, R.id.d_content);
			this.landscapeContentParams = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.d_land_content_width), ViewGroup.LayoutParams.FILL_PARENT);
			this.landscapeContentParams.rightMargin = 1;
			this.portraitPlayerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, resources.getDimensionPixelSize(R.dimen.d_port_player_height));
			this.portraitPlayerParams.bottomMargin = 1;
			this.portraitContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			this.portraitContentParams.addRule(RelativeLayout.BELOW, R.id.d_player);
		}
	}

	/**
	 * Routes each media log level to Logcat under one tag and ignores the id argument; isEnabled
	 * returns true.
	 */
	private static class LogcatMediaLogger implements MediaLog.MediaLogger {
		public boolean isEnabled() {
			return true;
		}

		public void i(String id, CharSequence message) {
			Log.i("NeuPlayer", message.toString());
		}

		public void d(String id, CharSequence message) {
			Log.d("NeuPlayer", message.toString());
		}

		public void e(String id, CharSequence message) {
			Log.e("NeuPlayer", message.toString());
		}
	}
}
