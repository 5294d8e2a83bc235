/*
 * Shows an audio item's cover image and summary text and controls playback through the shared
 * AudioService player. onCreate takes the summary id and menu id from the intent, or from the pair
 * saved by an earlier launch when both extras are missing. It then binds views, creates a Volley
 * queue and runs a SummaryAudioRunnable. loadSummary requests the summary with a
 * SummaryAudioCallback. showSummary fills the views and starts, keeps or stops playback, recording
 * the playing content id in preferences so a later visit can tell the player is already on this
 * item. onPlayBtClicked toggles between opening and releasing the media.
 */
package com.welravio.app.digitalcity.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.MediaRequest;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MusicNotificationManager;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.MyBroadcastReceiver;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

public class SummaryAudioActivity extends BaseConfigActivity {
	LoadingView loadingView;
	/**
	 * Its selected state stands for this screen's item playing. Both showSummary and
	 * onPlayBtClicked toggle it before deciding whether to open or release the media.
	 */
	public ImageView playButton;
	private TextView introTextView;
	private NetworkImageView coverImage;
	/**
	 * Set only when a response has content. Until then, onPlayBtClicked ignores taps.
	 */
	private Summary summary;
	private String summaryId;
	private String menuId;
	public MyApplication app;
	private RequestQueue requestQueue;

	private MyBroadcastReceiver receiver;

	public SummaryAudioActivity() {
		summaryId = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_audio_activity);
		coverImage = (NetworkImageView) findViewById(R.id.d_video_view);
		summaryId = getIntent().getStringExtra("INTENT_KEY_PARAM");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		// If both extras are missing, the saved pair is used. If either is present, both are
		// written to preferences, overwriting the saved pair.
		if(summaryId==null&&menuId==null){
			summaryId=PrefsHelper.getInstance(this).getString("summaryId");
			menuId=PrefsHelper.getInstance(this).getString("mMenuId");
		}else{
			PrefsHelper.getInstance(this).putString("summaryId", summaryId);
			PrefsHelper.getInstance(this).putString("mMenuId", menuId);
		}
		requestQueue = Volley.newRequestQueue(this);
		loadingView = (LoadingView) findViewById(R.id.id_content_loading_view);
		introTextView = (TextView) findViewById(R.id.id_content_introduction_tv);
		playButton = (ImageView) findViewById(R.id.content_imageandtext_12_play);
		app = MyApplication.getInstance();
		// Unless appType is 4, the app-wide media receiver is replaced by one owned by this
		// activity. onDestroy reverses this under the same check, so the two conditions must stay
		// identical.
		if (AppConstants.appType != 4)
		// 注销广播监听
		{
			MyApplication.getInstance().unregisterMediaReceiver();
			// 创建广播监听
			receiver = new MyBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welravio.app.digitalcity.MyBroadcastReceiver.play");
			filter.addAction("com.welravio.app.digitalcity.MyBroadcastReceiver.delete");
			registerReceiver(receiver, filter);
		}
		// onCreate runs on the UI thread, so runOnUiThread runs the runnable at once, after all
		// views above are bound.
		this.runOnUiThread(new SummaryAudioRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (AppConstants.appType != 4) {
			// 注销广播监听
			unregisterReceiver(receiver);
			receiver = null;
			MyApplication.getInstance().registerMediaReceiver();
		}
		// Cancelling every pending request first means no summary response arrives after the views
		// below are cleared.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		loadingView = null;
		introTextView = null;
		summary = null;
		playButton = null;
		coverImage = null;
		app = null;
	}

	final void loadSummary() {
		ApiRequest<Summary> request = new ApiRequest<Summary>();
		request.setListener(new SummaryAudioCallback(this));
		// The endpoint comes from the config under a fixed key. ImageUrlBuilder combines it with
		// the summary id and builds the request parameters from the menu id and summary id.
		String url = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.summary");
		request.buildRequest(requestQueue,
				ImageUrlBuilder.buildUrl(url, summaryId),
				ImageUrlBuilder.buildParams(menuId, summaryId, null),
				Summary.class);
	}

	final void showSummary(Summary summary) {
		ImageLoader mImageLoader = ((MyApplication) getApplicationContext())
				.getImageLoader();
		// A response without content is ignored: summary keeps its old value and nothing on screen
		// changes.
		if (summary.getContent() != null) {
			this.summary = summary;
			if (!TextUtils.isEmpty(summary.getContent().getTitle())) {

			}
			if (this.summary.getContent().getLinkUrl() != null
					&& this.summary.getContent().getLinkUrl().length() > 0) {
				String coverUrl = ConfigManager.getInstance().getConfigUrl(
						"th.jx.feed.content.images")
						+ this.summary.getContent().getLinkUrl();
				coverImage.setImageUrl(coverUrl, mImageLoader);
			} else {
				coverImage.setImageResource(R.drawable.icon_audio);
			}
			// 设置图像与文字信息的精要的文字信息的文字显示。
			introTextView.setText(summary.getContent().getSummary());
			playButton.setVisibility(View.VISIBLE);

			// If the player is busy and the saved play id matches this content id (ignoring case),
			// the button is only marked selected and playback continues untouched.
			if (AudioService.getGlobalPlayer().isPlaying()) {
				if (PrefsHelper
						.getInstance(this)
						.getString("preference_key_audio_play_id")
						.equalsIgnoreCase(summary.getContent().getId()))
					playButton.setSelected(true);
				else {
					// The player is busy with a different item. If the toggle turns the button on,
					// this item replaces it and the existing notification's title is updated. If
					// the toggle turns it off, playback is released.
					playButton.setSelected(!playButton.isSelected());
					if (playButton.isSelected()) {
						MediaRequest request = new MediaRequest(this.summary
								.getContent().getVideoUrl());
						AudioService.getGlobalPlayer().openMedia(request);
						PrefsHelper.getInstance(this).putString(
								"preference_key_audio_play_id",
								this.summary.getContent().getId());
						if (AppConstants.appType != 4) {
							MusicNotificationManager.getInstance(this)
									.updateTitle(
											this.summary.getContent().getTitle());
						}
					} else {
						AudioService.getGlobalPlayer().releaseMedia();
					}
				}
			} else {
				// The player is idle, so with the button starting unselected the toggle selects
				// it, opens this item and shows the notification. A second call while selected
				// would release the media instead.
				playButton.setSelected(!playButton.isSelected());
				if (playButton.isSelected()) {
					LogUtils.logDebug("url:" + this.summary.getContent().getVideoUrl());
					MediaRequest request = new MediaRequest(this.summary
							.getContent().getVideoUrl());
					AudioService.getGlobalPlayer().openMedia(request);
					PrefsHelper.getInstance(this).putString(
							"preference_key_audio_play_id",
							this.summary.getContent().getId());
					if (AppConstants.appType != 4) {
						MusicNotificationManager.getInstance(this).showWithTitle(
								this.summary.getContent().getTitle());
					}
				} else {
					AudioService.getGlobalPlayer().releaseMedia();
				}
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the home item is handled here, by closing the screen. Every other item goes to the
		// superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	public void onPlayBtClicked(View v) {
		if (summary == null)
			return;

		// The view is toggled first, so its new selected state decides the action: unselected
		// stops playback, selected starts it.
		v.setSelected(!v.isSelected());

		if (!v.isSelected()) {
			// The notification is set to paused and then dismissed before the media is released.
			// The same appType check as in onCreate guards it.
			if (AppConstants.appType != 4) {
				MusicNotificationManager.getInstance(getApplicationContext())
						.showPaused();
				MusicNotificationManager.getInstance(this).dismiss();
			}
			AudioService.getGlobalPlayer().releaseMedia();
		} else {
			MediaRequest request = new MediaRequest(summary.getContent()
					.getVideoUrl());
			AudioService.getGlobalPlayer().openMedia(request);
			// The content id is stored so that a later showSummary recognises this item as the one
			// already playing.
			PrefsHelper.getInstance(this).putString(
					"preference_key_audio_play_id",
					summary.getContent().getId());
			if (AppConstants.appType != 4) {
				MusicNotificationManager.getInstance(this).showWithTitle(
						summary.getContent().getTitle());
			}
		}
	}

}
