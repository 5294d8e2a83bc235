/*
 * Shows one summary's video in a 16:9 player above the page content, on top of the summary screen
 * provided by BaseSummaryActivity. createContentView inflates the layout and wires the
 * CommonVideoController once. showSummary later picks a URL from the loaded summary and passes it
 * through initViews to playUrl, which opens it on that controller. The lifecycle callbacks keep
 * the controller and AudioService in step: the service is stopped while the activity is visible
 * and started again on stop, ads pause and resume with the activity, and media is released on
 * destroy. Rotations swap between two cached sets of layout params unless the player is full
 * screen.
 */
package com.welravio.app.digitalcity.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaLog;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.media.control.impl.CommonVideoController;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MusicNotificationManager;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseSummaryActivity;
import com.welravio.app.digitalcity.bean.summary.EpisodeItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.VolumeIndicator;

public class SummaryVideoActivity_Edu extends BaseSummaryActivity {
	private final static String mediaStrategyUrl = null;
	private final MediaStrategy mediaStrategy = new MediaStrategy();
	/**
	 * Title shown on the player's control bar; showSummary sets it and playUrl reads it, so it has
	 * to be set before a URL is played.
	 */
	private String title2 = "";
	// 播放的url
	private String videoUrl = "";
	// 内容类型
	private String contentType = "";

	/**
	 * Assigned in setupVideoView, so it is null until createContentView has run; the lifecycle
	 * callbacks check for that.
	 */
	CommonVideoController videoController;
	/**
	 * Recorded at each configuration change; when true, applyLayoutForOrientation leaves the
	 * layouts as they are.
	 */
	boolean isFullScreenLayout;
	VolumeIndicator volumeIndicator;

	/**
	 * Created on the first non-full-screen configuration change and reused after that, so every
	 * rotation applies the same LayoutParams objects.
	 */
	private VideoLayoutParams layoutParamsHolder;

	@Override
	protected void onStart() {
		// The music notification is dismissed unless appType is 4.
		if (AppConstants.appType != 4) {
			MusicNotificationManager manager = MusicNotificationManager.getInstance(getApplicationContext());
			manager.dismiss();
		}
		// Stopped on every start and started again in onStop, so the service runs only while this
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
		AudioService.startService(getApplicationContext(), true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoController != null) {
			// Releases the player's media when the activity is destroyed.
			videoController.releaseMedia();
		}
	}

	@Override
	protected void initActionBar3() {

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup merge) {
		// With attachToRoot true, inflate returns the merge parent, and setupVideoView finds the
		// player views inside it.
		final View contentView = inflater.inflate(R.layout.summary_video_activity_edu, merge, true);
		setupVideoView(contentView);
		volumeIndicator = new VolumeIndicator(this);
		hideLikeAndShare();
		return contentView;
	}

	@Override
	public void showSummary(Summary summary) {
		super.showSummary(summary);
		if (summary.getContent() != null) {
			title2 = summary.getContent().getTitle();
			contentType = summary.getContent().getType();
			if (contentType != null) {
				// Live content plays its own video URL directly. Any other non-null type plays the
				// first episode's URL combined with the configured feed video base; for episodes
				// [e0, e1], only e0 is played.
				if (contentType.equals("live")) {
					videoUrl = summary.getContent().getVideoUrl();
				} else {
					EpisodeItem[] episodes = summary.getContent().getEpisodes();
					if (episodes == null || episodes.length == 0) {
						// No episodes means there is no URL, so nothing is played and the player
						// stays empty.
						return;
					}
					String configUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.video");
					videoUrl = ImageUrlBuilder.buildVideoUrl(configUrl, episodes[0].getVideoUrl());
				}
				initViews();
			}
		}
	}

	private void initViews() {
		playUrl(videoUrl);
	}

	@SuppressWarnings("deprecation")
	private void setupVideoView(View contentView) {
		MediaLog.setLogger(new LogcatMediaLogger());
		View videoView = contentView.findViewById(R.id.d_video_view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		// 16:9 video area across the screen width
		params.height = ScreenUtils.getScreenWidth(SummaryVideoActivity_Edu.this) * 9 / 16;
		videoView.setLayoutParams(params);

		// This local variable shadows the field, which is assigned below only after the listeners
		// are attached.
		CommonVideoController videoController = (CommonVideoController) contentView.findViewById(R.id.d_video_controller);
		videoController.setOnCompletionListener(new SummaryVideoActivityEduCompletionListener(this));
		videoController.setOnPreparedListener(new SummaryVideoActivityEduPreparedListener(this));
		if (mediaStrategyUrl != null) {
			MediaStrategy mediaStrategy = this.mediaStrategy;
			mediaStrategy.clean();
			mediaStrategy.fromString(mediaStrategyUrl);
			videoController.setMediaStrategy(mediaStrategy);
		}
		// fullScreenListener is set by an instance field initializer, so it already exists when
		// this runs from createContentView.
		videoController.setOnFullScreenChangedListener(fullScreenListener);
		this.videoController = videoController;
		videoController.setOnControllerTouchLinstener(new SummaryVideoActivityEduTouchListener(this));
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
		// In full screen, Back first leaves full screen; only a press outside full screen reaches
		// the default handling that closes the activity.
		if (controller != null && controller.isFullScreen()) {
			controller.setFullScreen(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Closes the activity directly, without the full-screen check that onBackPressed makes.
	 */
	public void onBackClicked(View view) {
		this.finish();
	}

	public void playUrl(String url) {
		// Does nothing if the controller is not set up yet. Texts are staged on an editor and
		// applied together by commit before the media opens, so the bar shows title2 and no
		// description.
		CommonVideoController controller = this.videoController;
		if (controller != null) {
			controller.setKeepControlBar(false);
			CommonVideoController.CommonTextsEditor editor = controller.editTexts();
			editor.setTitleText(title2);
			editor.setDescriptionText(null);
			editor.commit();
			LogUtils.logDebug("play url=" + url);
			controller.openMedia(new MediaRequest(url));
		}
	}

	void applyLayoutForOrientation(Configuration newConfig) {
		CommonVideoController controller = this.videoController;
		// In full screen only the flag is recorded, and the layouts are not touched.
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
				// Landscape gives the content a fixed-width column with the player filling the
				// space to its right. Portrait gives the player a fixed height with the content
				// below it.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Each volume key moves the controller volume by 0.1 of full scale and shows it as a
		// percentage. For example, 0.5 becomes 0.6 and the indicator shows 60. Returning true
		// keeps the key away from the default handling.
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

	private final MediaControl.OnFullScreenChangedListener fullScreenListener = new SummaryVideoActivityEduFullScreenListener(this);

	/**
	 * Four LayoutParams built once from dimension resources. fullParams places the player right of
	 * d_content, and portraitContentParams places the content below d_player.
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
			// -1 is the value of FILL_PARENT, so the portrait player spans the full width.
			this.portraitPlayerParams = new RelativeLayout.LayoutParams(-1, resources.getDimensionPixelSize(R.dimen.d_port_player_height));
			this.portraitPlayerParams.bottomMargin = 1;
			this.portraitContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			this.portraitContentParams.addRule(RelativeLayout.BELOW, R.id.d_player);
		}
	}

	/**
	 * Sends every media log level to Logcat under one tag and ignores the id argument; isEnabled
	 * returns true, so the logger never switches itself off.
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
