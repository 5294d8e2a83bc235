/*
 * Plays a video or live channel at the top of the screen and shows a tabbed list of playable items
 * beneath it, with data loaded from JSON feeds through a Volley queue. onCreate reads the intent
 * extras, builds the player and pager, then runs a load runnable. requestSummary, loadEpg and
 * loadVideoEpisodes send requests whose responses go to callback objects, and applySummary,
 * showEpg and applyVideoEpisode take those response beans to fill per-tab item lists and start
 * playback. contentType, taken from the summary, decides whether the pager shows seven day tabs of
 * program guides or one episode tab; onItemClick and the pager adapter both branch on it. Every
 * play request passes through playMedia, where a non-empty intent video URL takes precedence over
 * the chosen item.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.AppUpdater;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.CreditManager;
import com.welravio.app.digitalcity.api.DeviceOrientation;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.summary.EpisodeItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.bean.summary.VideoEpisode;
import com.welravio.app.digitalcity.bean.video.Epg;
import com.welravio.app.digitalcity.bean.video.Program;
import com.welravio.app.digitalcity.ui.EpisodeItemView;
import com.welravio.app.digitalcity.ui.EpisodeItemView2;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the item-click listener for all eight lists (seven day lists and the episode list), so
 * one onItemClick must tell them apart by contentType and the pager's current page.
 */
public class SummaryVideoActivity2_fn extends BaseConfigActivity implements
		AdapterView.OnItemClickListener {

	// Optional media strategy override; null keeps the default strategy.
	private static final String strategyString = null;

	// Optional stream URL override; null plays the requested URL.
	private static final String overrideUrl = null;

	/**
	 * A single MediaStrategy instance that is reused: it is cleaned before being refilled from
	 * strategyString, and cleaned again in onDestroy.
	 */
	private final MediaStrategy strategy = new MediaStrategy();
	/**
	 * The URL most recently chosen for playback, which playCurrentUrl hands to playMedia. It is
	 * set by applySummary, onTrunLiveClicked and onItemClick.
	 */
	private String playUrl = "";
	/**
	 * Starts empty rather than null, so the equals calls in onItemClick and instantiateItem have a
	 * receiver before a summary is applied.
	 */
	private String contentType = "";
	/**
	 * Intent parameter used to build both the summary URL and its request parameters.
	 */
	String param = "";
	String menuId;
	LoadingView loadingView;
	CommonVideoController videoController;
	/**
	 * Created on first use by updateLayoutForOrientation and kept for later orientation changes.
	 */
	private OrientationLayoutParams layoutParams;
	View contentView;
	private AppUpdater playbackState;
	private String videoTitle;

	View introductionView;
	private TextView introductionText;
	private ViewPager pager;
	private TabPageIndicator indicator;
	private EpisodePagerAdapter pagerAdapter;
	private List<String> pageTitles;
	private View episodeTabView;
	private PullToRefreshListView pullToRefreshList;
	private GenericListAdapter<EpisodeItem> episodeAdapter;
	private List<EpisodeItem> episodeItems;
	/**
	 * Each day tab's view, list, adapter and item list belong together. showEpg fills them by day
	 * offset: sevenDaysAgo takes -6, sixDaysAgo -5, fiveDaysAgo -4, fourDaysAgo -3, twoDaysAgo -2,
	 * yesterday -1 and today 0. Pager positions 0 to 6 follow the same order.
	 */
	private View twoDaysAgoView, sevenDaysAgoView, sixDaysAgoView,
			fiveDaysAgoView, fourDaysAgoView, yesterdayView, todayView;
	private ListView twoDaysAgoList, sevenDaysAgoList, sixDaysAgoList,
			fiveDaysAgoList, fourDaysAgoList, yesterdayList, todayList;
	private GenericListAdapter<EpisodeItem> twoDaysAgoAdapter, sevenDaysAgoAdapter,
			sixDaysAgoAdapter, fiveDaysAgoAdapter, fourDaysAgoAdapter, yesterdayAdapter, todayAdapter;
	private List<EpisodeItem> twoDaysAgoItems, sevenDaysAgoItems, sixDaysAgoItems,
			fiveDaysAgoItems, fourDaysAgoItems, yesterdayItems, todayItems;
	private TextView descText;
	private com.android.volley.RequestQueue requestQueue;
	private View descView;
	VolumeIndicator volumeIndicator;
	private CommonVideoView videoView;
	TextView trunLiveButton;
	/**
	 * Set only for live content; onTrunLiveClicked switches playback back to it.
	 */
	private String liveUrl;
	private ImageView shareButton;
	/**
	 * Passed to ShareHelper. It is set when an item that is neither live nor "tmc" is clicked, and
	 * onShare may replace it.
	 */
	private String shareVideoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logDebug("ddddddddddddddddddddddddddd");
		MediaLog.setLogger(new LogcatMediaLogger());
		MediaLog.setDebugging(true);

		DeviceOrientation.initialize(this);
		DeviceOrientation.getInstance().applyOrientation(this);

		setContentView(R.layout.summary_video_activity_2_fn);
		// videoController is still null at this point, so this call always takes the
		// non-full-screen branch and applies the portrait or landscape frame params.
		updateLayoutForOrientation(getResources().getConfiguration());
		playbackState = new AppUpdater(this);
		playbackState.initialize(savedInstanceState);

		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

		param = getIntent().getStringExtra("INTENT_KEY_PARAM");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		// When non-empty, this value replaces every URL later passed to playMedia and the URL
		// shared in onShare.
		initialVideoUrl = getIntent().getStringExtra("INTENT_KEY_VIDEO_URL");

		initVideoViews();
		initPagerViews();
		volumeIndicator = new VolumeIndicator(this);

		// onCreate already runs on the UI thread, so runOnUiThread executes the load runnable at
		// once, after the view fields above have been set.
		runOnUiThread(new SummaryVideoActivity2FnLoadRunnable(this));
	}

	private String initialVideoUrl;

	@Override
	protected void onStart() {
		// The music notification is kept only when appType is 4. AudioService is stopped
		// here and restarted in onStop.
		if (AppConstants.appType != 4) {
			MusicNotificationManager.getInstance(getApplicationContext())
					.dismiss();
		}
		AudioService.stopService(getApplicationContext());
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoController != null)
			videoController.resumeAdvertisement();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoController != null)
			videoController.pauseAdvertisement();
	}

	@Override
	protected void onStop() {
		super.onStop();
		playbackState.finishIfDownloaded();
		AudioService.startService(getApplicationContext(), true);
	}

	@Override
	protected void onDestroy() {
		if (videoController != null)
			videoController.releaseMedia();
		// The always-true filter cancels every pending summary, guide and episode request, so
		// Volley delivers none of their responses to the destroyed activity. The queue is then
		// stopped and released.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;

		super.onDestroy();

		strategy.clean();
		layoutParams = null;
		playUrl = null;
		contentType = null;
		param = null;
		menuId = null;
		videoController = null;
		loadingView = null;
		contentView = null;
		introductionView = null;
		introductionText = null;
		descView = null;
		descText = null;
		pager = null;
		indicator = null;
		pagerAdapter = null;
		pageTitles = null;
		episodeTabView = null;
		pullToRefreshList = null;
		episodeAdapter = null;
		episodeItems = null;
		twoDaysAgoView = null;
		twoDaysAgoList = null;
		twoDaysAgoAdapter = null;
		twoDaysAgoItems = null;
		sevenDaysAgoItems = null;
		sixDaysAgoItems = null;
		fiveDaysAgoItems = null;
		fourDaysAgoItems = null;
		yesterdayView = null;
		yesterdayList = null;
		yesterdayAdapter = null;
		yesterdayItems = null;
		todayView = null;
		todayList = null;
		todayAdapter = null;
		todayItems = null;
		volumeIndicator = null;
		trunLiveButton = null;
		shareButton = null;
		shareVideoUrl = null;
		videoView = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		playbackState.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	private void initVideoViews() {
		View player = findViewById(R.id.d_video_view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
		// Sizes the player as a 16:9 box across the screen width, with integer division
		// truncating. For example, width 1080 gives 1080*9/16 = 607.
		params.height = ScreenUtils.getWidth(this) * 9 / 16;
		player.setLayoutParams(params);

		// This local variable shadows the field until it is assigned below, after the listeners
		// are attached.
		CommonVideoController videoController = (CommonVideoController) findViewById(R.id.d_video_controller);

		videoController
				.setOnCompletionListener(new SummaryVideoActivity2FnCompletionListener(this));
		videoController
				.setOnPreparedListener(new SummaryVideoActivity2FnPreparedListener(this));

		// Clearing the strategy first ensures nothing survives from an earlier fromString call.
		if (strategyString != null) {
			MediaStrategy strategy = this.strategy;
			strategy.clean();
			strategy.fromString(strategyString);
			videoController.setMediaStrategy(strategy);
		}

		videoController.setOnFullScreenChangedListener(fullScreenListener);
		this.videoController = videoController;
		videoController.setOnControllerTouchLinstener(new SummaryVideoActivity2FnTouchListener(
				this));

		videoView = ((CommonVideoView) findViewById(R.id.d_video_view));
		shareButton = (ImageView) findViewById(R.id.id_summary_video_share);
		loadingView = (LoadingView) findViewById(R.id.id_content_loading_view);
		contentView = findViewById(R.id.id_summary_video_content_view);
		trunLiveButton = (TextView) findViewById(R.id.id_summary_video_trunlive_bt);

		introductionView = findViewById(R.id.id_content_introduction_view);
		introductionText = (TextView) findViewById(R.id.id_content_introduction_tv);
	}

	private void initPagerViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	/**
	 * Builds the single episode tab for non-live content: one title, a pull-to-refresh list bound
	 * to episodeItems, and a new pager adapter. applyVideoEpisode calls this for page 0 only,
	 * which replaces the list, its adapter and episodeItems each time. getCount reads tabCount,
	 * which only applySummary changes (to 7).
	 */
	private void initEpisodeTab() {

		pageTitles = new ArrayList<String>();
		pageTitles.add(getResources().getString(R.string.episode));

		descView = LayoutInflater.from(this).inflate(
				R.layout.episode_desc_view, null);
		descText = (TextView) descView.findViewById(R.id.textView1);
		episodeTabView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view_2, null);
		pullToRefreshList = (PullToRefreshListView) episodeTabView
				.findViewById(R.id.listView1);

		episodeItems = new ArrayList<EpisodeItem>();
		episodeAdapter = new GenericListAdapter<EpisodeItem>(this,
				EpisodeItemView2.class, episodeItems);
		pullToRefreshList.setAdapter(episodeAdapter);
		pullToRefreshList.setOnItemClickListener(this);

		pagerAdapter = new EpisodePagerAdapter();
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(0);
		indicator.a();

		// Pull gestures are disabled; further pages are meant to come through the
		// last-item-visible listener instead.
		pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshList
				.setOnLastItemVisibleListener(new SummaryVideoActivity2FnRefreshListener(
						this));
	}

	/**
	 * Builds seven day tabs for live content. pageTitles gets seven entries to match tabCount 7,
	 * and each day gets its own list with a PlayableEpisodeAdapter so rows that are not yet
	 * playable are disabled. The pager adapter is set last, once every view instantiateItem
	 * returns exists.
	 */
	private void initLiveTabs() {

		Date date = new Date();

		Calendar dateToCal = Calendar.getInstance();
		dateToCal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 and weekdayNames starts at Sunday, so today's
		// index is weekday-1. Wrapping weekday-7 into 0..6 therefore equals today's index moved
		// back six days. For example, weekday 4 gives -3, wrapped to 4, which is (3-6) mod 7.
		int weekday = dateToCal.get(Calendar.DAY_OF_WEEK);
		pageTitles = new ArrayList<String>();
		// Weekday names of the days six to three days back, wrapped into the week
		pageTitles.add(weekdayNames[(weekday - 7) >= 0 ? weekday - 7
				: (weekday - 7 + 7)]);
		pageTitles.add(weekdayNames[(weekday - 6) >= 0 ? weekday - 6
				: (weekday - 6 + 7)]);
		pageTitles.add(weekdayNames[(weekday - 5) >= 0 ? weekday - 5
				: (weekday - 5 + 7)]);
		pageTitles.add(weekdayNames[(weekday - 4) >= 0 ? weekday - 4
				: (weekday - 4 + 7)]);
		// The last three tabs use fixed titles instead of weekday names.
		pageTitles.add("前天");
		pageTitles.add("昨天");
		pageTitles.add("今天");

		sevenDaysAgoView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view, null);
		sevenDaysAgoList = (ListView) sevenDaysAgoView
				.findViewById(R.id.listView1);
		sevenDaysAgoItems = new ArrayList<EpisodeItem>();
		sevenDaysAgoAdapter = new PlayableEpisodeAdapter(this,
				EpisodeItemView.class, sevenDaysAgoItems);
		sevenDaysAgoList.setAdapter(sevenDaysAgoAdapter);
		sevenDaysAgoList.setOnItemClickListener(this);

		sixDaysAgoView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view, null);
		sixDaysAgoList = (ListView) sixDaysAgoView.findViewById(R.id.listView1);
		sixDaysAgoItems = new ArrayList<EpisodeItem>();
		sixDaysAgoAdapter = new PlayableEpisodeAdapter(this,
				EpisodeItemView.class, sixDaysAgoItems);
		sixDaysAgoList.setAdapter(sixDaysAgoAdapter);
		sixDaysAgoList.setOnItemClickListener(this);

		fiveDaysAgoView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view, null);
		fiveDaysAgoList = (ListView) fiveDaysAgoView.findViewById(R.id.listView1);
		fiveDaysAgoItems = new ArrayList<EpisodeItem>();
		fiveDaysAgoAdapter = new PlayableEpisodeAdapter(this,
				EpisodeItemView.class, fiveDaysAgoItems);
		fiveDaysAgoList.setAdapter(fiveDaysAgoAdapter);
		fiveDaysAgoList.setOnItemClickListener(this);

		fourDaysAgoView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view, null);
		fourDaysAgoList = (ListView) fourDaysAgoView.findViewById(R.id.listView1);
		fourDaysAgoItems = new ArrayList<EpisodeItem>();
		fourDaysAgoAdapter = new PlayableEpisodeAdapter(this,
				EpisodeItemView.class, fourDaysAgoItems);
		fourDaysAgoList.setAdapter(fourDaysAgoAdapter);
		fourDaysAgoList.setOnItemClickListener(this);

		twoDaysAgoView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view, null);
		twoDaysAgoList = (ListView) twoDaysAgoView.findViewById(R.id.listView1);
		twoDaysAgoItems = new ArrayList<EpisodeItem>();
		twoDaysAgoAdapter = new PlayableEpisodeAdapter(this,
				EpisodeItemView.class, twoDaysAgoItems);
		twoDaysAgoList.setAdapter(twoDaysAgoAdapter);
		twoDaysAgoList.setOnItemClickListener(this);

		yesterdayView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view, null);
		yesterdayList = (ListView) yesterdayView.findViewById(R.id.listView1);
		yesterdayItems = new ArrayList<EpisodeItem>();
		yesterdayAdapter = new PlayableEpisodeAdapter(this,
				EpisodeItemView.class, yesterdayItems);
		yesterdayList.setAdapter(yesterdayAdapter);
		yesterdayList.setOnItemClickListener(this);

		todayView = LayoutInflater.from(this).inflate(
				R.layout.episode_list_view, null);
		todayList = (ListView) todayView.findViewById(R.id.listView1);
		todayItems = new ArrayList<EpisodeItem>();
		todayAdapter = new PlayableEpisodeAdapter(this,
				EpisodeItemView.class, todayItems);
		todayList.setAdapter(todayAdapter);
		todayList.setOnItemClickListener(this);

		pagerAdapter = new EpisodePagerAdapter();
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
		// Tab 1 is selected here, but applySummary moves the selection to 6 (the today tab) right
		// after this returns.
		indicator.setCurrentItem(1);
		indicator.a();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.logDebug("play onConfigurationChanged...");

		updateLayoutForOrientation(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full screen, so a single press during full-screen playback does not
		// close the activity.
		if (videoController != null && videoController.isFullScreen()) {
			videoController.setFullScreen(false);
		} else {
			super.onBackPressed();
		}
	}

	public void onBackClicked(View view) {
		finish();
	}

	/**
	 * Does nothing when either URL is empty or the live stream is already playing. Only three of
	 * the seven day lists receive setItemChecked(-1, true) before playback switches to liveUrl.
	 */
	public void onTrunLiveClicked(View view) {
		if (TextUtils.isEmpty(liveUrl) || TextUtils.isEmpty(playUrl)
				|| liveUrl.equals(playUrl))
			return;

		yesterdayList.setItemChecked(-1, true);
		todayList.setItemChecked(-1, true);
		twoDaysAgoList.setItemChecked(-1, true);

		playUrl = liveUrl;
		playCurrentUrl();
	}

	/**
	 * The response goes to SummaryVideoActivity2FnSummaryCallback. The URL combines a config key
	 * with param, and menuId plus param form the request parameters.
	 */
	final void requestSummary() {
		ApiRequest<Summary> request = new ApiRequest<Summary>();
		request.setListener(new SummaryVideoActivity2FnSummaryCallback(this));

		String feedUrl = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.summary");
		String url = ImageUrlBuilder.buildUrl(feedUrl, param);
		request.buildRequest(requestQueue, url,
				ImageUrlBuilder.buildParams(menuId, param, null), Summary.class);
	}

	/**
	 * Only live content is acted on: it sets seven tabs, builds them, selects today, starts the
	 * live stream and requests guides for offsets -6 through 0. Other types only record videoTitle
	 * and contentType, and null content changes nothing. tabCount must be set before initLiveTabs,
	 * because setting the pager adapter reads getCount.
	 */
	void applySummary(Summary summary) {
		if (summary.getContent() != null) {
			this.videoTitle = summary.getContent().getTitle();
			this.contentType = summary.getContent().getType();
			if (contentType != null) {
				if (contentType.equals("live")) {
					tabCount = 7;
					initLiveTabs();

					indicator.setCurrentItem(6);

					// The same URL is kept in liveUrl so onTrunLiveClicked can return to the live
					// stream after a past program has played.
					playUrl = summary.getContent().getVideoUrl();
					liveUrl = playUrl;
					playCurrentUrl();

					loadAllChannelDays(summary.getContent().getChannel(),
							summary.getContent().getVideoUrl());

					trunLiveButton.setVisibility(View.GONE);
					introductionText.setText(summary.getContent().getSummary());
				}
			}
		}
	}

	/**
	 * Sends seven independent requests. Volley may deliver them in any order, and showEpg places
	 * each by its offset rather than by arrival.
	 */
	private void loadAllChannelDays(String channel, String videoUrl) {
		this.loadEpg(channel, -6, videoUrl);
		this.loadEpg(channel, -5, videoUrl);
		this.loadEpg(channel, -4, videoUrl);
		this.loadEpg(channel, -3, videoUrl);
		this.loadEpg(channel, -2, videoUrl);
		this.loadEpg(channel, -1, videoUrl);
		this.loadEpg(channel, 0, videoUrl);
	}

	/**
	 * The offset and stream URL travel with the callback, so showEpg knows which list to fill and
	 * which URL to derive program URLs from.
	 */
	private void loadEpg(String channel, int dayOffset, String videoUrl) {
		ApiRequest<Epg> request = new ApiRequest<Epg>();
		request.setListener(new SummaryVideoActivity2FnEpgCallback(this, dayOffset,
				videoUrl));
		String url = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.content");
		request.buildRequest(requestQueue, url,
				ImageUrlBuilder.buildEpgParams(channel, dayOffset), Epg.class);
	}


	/**
	 * A null program array shows the introduction view and fills nothing. For offsets -6 to -2, an
	 * empty array returns right after the list is cleared, while -1 and 0 always clear, fill and
	 * refresh. Only offset 0 enables full screen on landscape, and offsets outside -6..0 are
	 * ignored.
	 */
	void showEpg(Epg epg, int dayOffset, String videoUrl) {
		if (epg.getPrograms() == null) {
			introductionView.setVisibility(View.VISIBLE);
		} else if (dayOffset == -6) {
			sevenDaysAgoItems.clear();
			if(epg.getPrograms() != null && epg.getPrograms().length <= 0)
				return;
			
			sevenDaysAgoItems.addAll(buildProgramItems(epg.getPrograms(),
					videoUrl));
			sevenDaysAgoAdapter.notifyDataSetChanged();
		} else if (dayOffset == -5) {
			sixDaysAgoItems.clear();
			if(epg.getPrograms() != null && epg.getPrograms().length <= 0)
				return;
			
			sixDaysAgoItems.addAll(buildProgramItems(epg.getPrograms(),
					videoUrl));
			sixDaysAgoAdapter.notifyDataSetChanged();
		} else if (dayOffset == -4) {
			fiveDaysAgoItems.clear();
			if(epg.getPrograms() != null && epg.getPrograms().length <= 0)
				return;
			
			fiveDaysAgoItems.addAll(buildProgramItems(epg.getPrograms(),
					videoUrl));
			fiveDaysAgoAdapter.notifyDataSetChanged();
		} else if (dayOffset == -3) {
			fourDaysAgoItems.clear();
			if(epg.getPrograms() != null && epg.getPrograms().length <= 0)
				return;
			
			fourDaysAgoItems.addAll(buildProgramItems(epg.getPrograms(),
					videoUrl));
			fourDaysAgoAdapter.notifyDataSetChanged();
		} else if (dayOffset == -2) {
			twoDaysAgoItems.clear();
			if(epg.getPrograms() != null && epg.getPrograms().length <= 0)
				return;
			
			twoDaysAgoItems.addAll(buildProgramItems(epg.getPrograms(),
					videoUrl));
			twoDaysAgoAdapter.notifyDataSetChanged();
		} else if (dayOffset == -1) {
			yesterdayItems.clear();
			yesterdayItems.addAll(buildProgramItems(epg.getPrograms(), videoUrl));
			yesterdayAdapter.notifyDataSetChanged();
		} else if (dayOffset == 0) {
			todayItems.clear();
			todayItems.addAll(buildProgramItems(epg.getPrograms(), videoUrl));
			todayAdapter.notifyDataSetChanged();

			videoView.setFullScreenOnLandscape(true);
		}
	}

	/**
	 * The row URL is the stream URL with ".m3u8" replaced by the program's ppt value; for example,
	 * "ch1.m3u8" with ppt "_p2.m3u8" gives "ch1_p2.m3u8". If videoUrl or ppt is null, no URL is
	 * set here. The time is the text after the first space, so "d 08:30" gives "08:30", and a
	 * start value without a space throws ArrayIndexOutOfBoundsException.
	 */
	private List<EpisodeItem> buildProgramItems(Program[] programs,
			String videoUrl) {
		List<EpisodeItem> items = new ArrayList<EpisodeItem>();

		for (Program program : programs) {
			EpisodeItem item = new EpisodeItem();
			item.setSubtitle(program.getName());
			String ppt = program.getPpt();
			if (videoUrl != null && ppt != null)
				item.setVideoUrl(videoUrl.replace(".m3u8", program.getPpt()));
			// When appType is 3, the program's own URL overrides the one built above.
			if (AppConstants.appType == 3) {
				item.setVideoUrl(program.getVideoUrl());
			}
			String startTime = program.getStart();
			item.setTime(startTime.split(" ")[1]);
			// isPlay later decides both whether the row is enabled and whether clicking it plays
			// anything.
			item.setPlay(program.isPlay());
			items.add(item);
		}

		return items;
	}

	final void playCurrentUrl() {
		playMedia(playUrl);
	}

	/**
	 * Sets the controller title from videoTitle, then opens the chosen URL: overrideUrl when set,
	 * otherwise the argument. A non-empty initialVideoUrl wins over both, so with that extra every
	 * call reopens the same URL. Nothing happens once videoController is null.
	 */
	public void playMedia(String playUrl) {
		if (videoController != null) {
			videoController.setKeepControlBar(false);
			final String url = overrideUrl != null ? overrideUrl : playUrl;
			CommonVideoController.CommonTextsEditor textsEditor = videoController
					.editTexts();
			textsEditor.setTitleText(videoTitle);
			textsEditor.setDescriptionText(null);
			textsEditor.commit();
			LogUtils.logDebug("play url=" + url);
			String playUrl1 = url;

			if (initialVideoUrl != null && initialVideoUrl.length() > 0)
				playUrl1 = initialVideoUrl;

			videoController.openMedia(new MediaRequest(playUrl1));
		}
	}

	/**
	 * Records whether the player was full screen at the last orientation update.
	 */
	boolean fullScreenActive;
	
	private final MediaControl.OnFullScreenChangedListener fullScreenListener = new SummaryVideoActivity2FnFullScreenListener(
			this);

	/**
	 * While the controller is full screen, the frame params are left alone. Otherwise, landscape
	 * gives the content frame a fixed width and puts the player to its right, filling the rest;
	 * portrait gives the player a fixed height and stacks the content below it. If either frame is
	 * missing, the layout is left unchanged.
	 */
	void updateLayoutForOrientation(Configuration newConfig) {
		if (videoController != null && videoController.isFullScreen()) {
			fullScreenActive = true;
		} else {
			fullScreenActive = false;
			View framePlayer = findViewById(R.id.d_player);
			View frameContent = findViewById(R.id.d_content);
			if (framePlayer == null || frameContent == null)
				return;

			OrientationLayoutParams params = layoutParams;
			if (params == null) {
				params = new OrientationLayoutParams(getResources());
				layoutParams = params;
			}
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				framePlayer.setLayoutParams(params.fullScreenParams);
				frameContent.setLayoutParams(params.landscapeContentParams);
			} else {
				framePlayer.setLayoutParams(params.portraitPlayerParams);
				frameContent.setLayoutParams(params.portraitContentParams);
			}
		}
	}

	/**
	 * Built once from dimension resources. The 1-pixel right and bottom margins leave a one-pixel
	 * gap between the player and content frames in each orientation.
	 */
	private static class OrientationLayoutParams {

		final RelativeLayout.LayoutParams fullScreenParams;

		final RelativeLayout.LayoutParams landscapeContentParams;

		final RelativeLayout.LayoutParams portraitPlayerParams;
		final RelativeLayout.LayoutParams portraitContentParams;

		OrientationLayoutParams(Resources resources) {
			fullScreenParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			fullScreenParams.addRule(RelativeLayout.RIGHT_OF, R.id.d_content);

			landscapeContentParams = new RelativeLayout.LayoutParams(
					resources.getDimensionPixelSize(R.dimen.d_land_content_width),
					RelativeLayout.LayoutParams.MATCH_PARENT);
			landscapeContentParams.rightMargin = 1;
			portraitPlayerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.d_port_player_height));
			portraitPlayerParams.bottomMargin = 1;

			portraitContentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			portraitContentParams.addRule(RelativeLayout.BELOW, R.id.d_player);
		}
	}

	/**
	 * Sends player logs to logcat under one fixed tag and ignores the name argument. isEnabled
	 * always returns true.
	 */
	private static class LogcatMediaLogger implements MediaLog.MediaLogger {

		LogcatMediaLogger() {
			super();
		}

		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public void i(String name, CharSequence message) {
			Log.i("NeuPlayer", message.toString());
		}

		@Override
		public void e(String name, CharSequence message) {
			Log.e("NeuPlayer", message.toString());
		}

		@Override
		public void d(String name, CharSequence message) {
			Log.d("NeuPlayer", message.toString());
		}
	}

	/**
	 * Resolves the clicked row to an EpisodeItem, stores its URL in playUrl and its subtitle in
	 * videoTitle, then posts SummaryVideoActivity2FnInitRunnable on contentView 50 ms later. Rows
	 * that are not yet playable only show a toast, and a null item leaves everything unchanged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		EpisodeItem item = null;
		// For live content the list is picked by the pager's current page, because all seven lists
		// share this listener. These plain ListViews have no headers, so position indexes the list
		// directly.
		if (contentType.equals("live")) {
			switch (pager.getCurrentItem()) {
			case 0:
				item = sevenDaysAgoItems.get(position);
				break;
			case 1:
				item = sixDaysAgoItems.get(position);
				break;
			case 2:
				item = fiveDaysAgoItems.get(position);
				break;
			case 3:
				item = fourDaysAgoItems.get(position);
				break;
			case 4:
				item = twoDaysAgoItems.get(position);
				break;
			case 5:
				item = yesterdayItems.get(position);
				break;
			case 6:
				item = todayItems.get(position);
				break;
			default:
				break;
			}

			if (item == null)
				return;

			if (!item.isPlay()) {
				Toast.makeText(this, "节目时间未到，请等候!", Toast.LENGTH_SHORT).show();
				return;
			}

			playUrl = item.getVideoUrl();

		} else if (contentType.equals("tmc")) {
			item = episodeItems.get(position - pullToRefreshList
					.getRefreshableView().getHeaderViewsCount());
			if (item == null)
				return;

			playUrl = item.getVideoUrl();
		} else {
			int headerCount = pullToRefreshList.getRefreshableView()
					.getHeaderViewsCount();
			
			// PullToRefreshListView counts its header rows in position, so they are subtracted
			// before indexing episodeItems. The "tmc" branch above applies the same
			// subtraction.
			item = episodeItems.get(position - headerCount);
			if (item == null)
				return;

			String vodUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.video");

			playUrl = item.getVideoUrl();
			// Only this branch updates the share URL and reveals the share button.
			shareVideoUrl = item.getVideoUrl();
			shareButton.setVisibility(View.VISIBLE);

		}

		videoTitle = item.getSubtitle();

		contentView.postDelayed(new SummaryVideoActivity2FnInitRunnable(this), 50);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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

	/**
	 * Paging state for episodes: currentPage and totalPages come from each response, and
	 * hasMorePages becomes false once a later page arrives empty.
	 */
	private int totalPages = 0;
	int currentPage = 0;
	boolean hasMorePages = true;
	/**
	 * Returned by EpisodePagerAdapter.getCount: 1 for the episode tab, or 7 after applySummary
	 * sees live content. pageTitles must hold at least this many entries.
	 */
	private int tabCount = 1;

	/**
	 * Disables rows whose item is not yet playable, so live lists ignore taps on them. onItemClick
	 * still checks isPlay for the same case.
	 */
	class PlayableEpisodeAdapter extends GenericListAdapter<EpisodeItem> {

		public PlayableEpisodeAdapter(Context context,
				Class<? extends BaseViewGroup<EpisodeItem>> clz,
				List<EpisodeItem> items) {
			super(context, clz, items);
		}

		@Override
		public boolean isEnabled(int position) {
			EpisodeItem item = items.get(position);
			return item.isPlay();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Each volume key moves the controller volume by 0.1 and shows it as a percentage; for
		// example, 0.5 becomes 0.6 and the indicator shows 60. No clamping is applied here. The
		// volume is read before the key is checked, so videoController must be non-null for every
		// key.
		float volumePercent = this.videoController.getVolumePercent();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			volumePercent = (float) (volumePercent + 0.1);
			volumeIndicator.setLevel(volumePercent * 100);
			this.videoController.setVolumePercent(volumePercent);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumePercent = (float) (volumePercent - 0.1);
			volumeIndicator.setLevel(volumePercent * 100);
			this.videoController.setVolumePercent(volumePercent);
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Weekday titles starting at Sunday, indexed 0 to 6 by initLiveTabs.
	 */
	private String[] weekdayNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Serves views that are already built. For live content, positions 0..6 map to the seven day
	 * views in offset order -6..0; otherwise only the episode tab appears, at position 0. Because
	 * the same view objects are reused, destroyItem only detaches them, and other positions return
	 * null.
	 */
	class EpisodePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return tabCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Indexes pageTitles directly, so its size must match getCount.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			if (contentType.equals("live")) {
				if (position == 0) {
					container.addView(sevenDaysAgoView);
					return sevenDaysAgoView;
				} else if (position == 1) {
					container.addView(sixDaysAgoView);
					return sixDaysAgoView;
				} else if (position == 2) {
					container.addView(fiveDaysAgoView);
					return fiveDaysAgoView;
				} else if (position == 3) {
					container.addView(fourDaysAgoView);
					return fourDaysAgoView;
				} else if (position == 4) {
					container.addView(twoDaysAgoView);
					return twoDaysAgoView;
				} else if (position == 5) {
					container.addView(yesterdayView);
					return yesterdayView;
				} else if (position == 6) {
					container.addView(todayView);
					return todayView;
				}
			} else {
				if (position == 0) {
					container.addView(episodeTabView);
					return episodeTabView;
				}

			}

			return null;
		}
	}

	/**
	 * Requests the page of episodes beginning at start, and the callback carries start back. The
	 * config URL is the base, and the built episode string is passed as the parameters argument.
	 */
	void loadVideoEpisodes(String param, int start) {
		ApiRequest<VideoEpisode> request = new ApiRequest<VideoEpisode>();
		request.setListener(new SummaryVideoActivity2FnEpisodeCallback(this, start));

		String episodeUrl = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.content");
		String url = ImageUrlBuilder.buildEpisodeUrl(param, start);
		request.buildRequest(requestQueue, episodeUrl, url, VideoEpisode.class);
	}

	/**
	 * Page 0 rebuilds the episode tab and replaces the list. If items exist, it plays the first
	 * one through onItemClick (which never reads the id 3) and credits a play action unless
	 * appType is 4 or 6. Later pages append, and an empty page marks the end. Null content leaves
	 * all state untouched.
	 */
	void applyVideoEpisode(VideoEpisode episode) {
		if (episode.getContent() == null) {
			return;
		}

		videoView.setFullScreenOnLandscape(true);
		currentPage = episode.getCurrentPage();
		totalPages = episode.getTotalPage();

		if (currentPage == 0) {
			initEpisodeTab();
			pagerAdapter.notifyDataSetChanged();
			indicator.a();

			episodeItems.clear();
			episodeItems.addAll(buildContentItems(episode.getContent().getItems()));
			if (episodeItems != null && episodeItems.size() > 0) {
				episodeAdapter.notifyDataSetChanged();
				indicator.setCurrentItem(0);

				// startIndex is the first data row. onItemClick subtracts the header count again,
				// so this position resolves to episodeItems index 0.
				int startIndex = pullToRefreshList.getRefreshableView()
						.getHeaderViewsCount();

				// Start playing the first episode right away
				onItemClick(
						pullToRefreshList.getRefreshableView(),
						null,
						startIndex, 3);

				pullToRefreshList.getRefreshableView()
						.setItemChecked(startIndex, true);
				trunLiveButton.setVisibility(View.GONE);

				if (AppConstants.appType != 4 && AppConstants.appType != 6) {
					CreditManager.getInstance().triggerAction(
							"playVideo", this);
				}

			}
		} else {
			List<EpisodeItem> episodes = buildContentItems(episode.getContent().getItems());
			if (episodes == null || episodes.size() <= 0) {
				hasMorePages = false;
			} else {
				episodeItems.addAll(episodes);
				episodeAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Copies id, title (as subtitle) and URL; time and play flag are left unset. The episode tab
	 * neither disables rows nor checks isPlay.
	 */
	private List<EpisodeItem> buildContentItems(ContentItem[] contentItems) {
		List<EpisodeItem> items = new ArrayList<EpisodeItem>();

		for (ContentItem item : contentItems) {
			EpisodeItem video = new EpisodeItem();
			video.setId(item.getId());
			video.setSubtitle(item.getTitle());
			video.setVideoUrl(item.getVideoUrl());
			items.add(video);
		}

		return items;
	}

	public void onShare(View view) {
		// A non-empty intent video URL replaces the stored episode URL, matching what playMedia
		// actually opened.
		if (initialVideoUrl != null && initialVideoUrl.length() > 0)
			shareVideoUrl = initialVideoUrl;
		LogUtils.logDebug("title:" + this.videoTitle + " menuid:" + menuId
				+ " videoUrl:" + shareVideoUrl);
		ShareHelper.getInstance().shareVod(this, this.videoTitle, menuId, shareVideoUrl, null);
	}

}
