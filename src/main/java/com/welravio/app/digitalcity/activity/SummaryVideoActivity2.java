/*
 * Shows a video player above a paged list of items to play, either one scrolling episode page or
 * three daily program-guide pages for live content. onCreate sets up the player and pager shells
 * and then runs a loading runnable. A summary response decides the content type: for live content
 * applySummary builds three day pages, starts the stream and requests the program guide for each
 * day, which showEpg fills in. For episode content, applyVideoEpisode builds the single page on
 * page 0 and appends later pages. Item clicks, the live button and the initial auto-select all set
 * the shared currentUrl and title before playing, and contentType decides which lists onItemClick
 * reads.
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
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
import java.util.List;

/**
 * One click listener serves every list; onItemClick picks the list from contentType and, for live
 * content, from the pager's current page.
 */
public class SummaryVideoActivity2 extends BaseConfigActivity implements AdapterView.OnItemClickListener {

	// 播放器

	private final MediaStrategy mediaStrategy = new MediaStrategy();
	private static final String strategyConfig = null;
	/**
	 * When non-null, this replaces the URL passed to playUrl, though intentVideoUrl still takes
	 * precedence over it.
	 */
	private static final String overrideUrl = null;
	private final MediaControl.OnFullScreenChangedListener fullScreenListener =
	        new SummaryVideoActivity2FullScreenListener(this);
	/**
	 * Starts empty, so onTrunLiveClicked does nothing until some URL has been chosen.
	 */
	private String currentUrl = "";
	/**
	 * Starts as an empty string rather than null so the equals checks in instantiateItem and
	 * onItemClick work before any summary has arrived.
	 */
	private String contentType = "";
	String param = "";
	String menuId;
	CommonVideoController videoController;
	private String shareUrl;
	LoadingView loadingView;
	View contentView;
	View introductionView;
	private TextView introductionText;

	private View descView;
	private TextView descText;

	private ViewPager viewPager;
	private TabPageIndicator tabLayout;

	private EpisodePagerAdapter pagerAdapter;
	private List<String> pageTitles;
	private View episodeListPage;
	private PullToRefreshListView pullToRefreshList;
	private GenericListAdapter<EpisodeItem> episodeAdapter;
	private List<EpisodeItem> episodeItems;

	private View dayBeforeView;
	private ListView dayBeforeList;
	private GenericListAdapter<EpisodeItem> dayBeforeAdapter;
	private List<EpisodeItem> dayBeforeItems;

	private View yesterdayView;
	private ListView yesterdayList;
	private GenericListAdapter<EpisodeItem> yesterdayAdapter;
	private List<EpisodeItem> yesterdayItems;

	private View todayView;
	private ListView todayList;
	private GenericListAdapter<EpisodeItem> todayAdapter;
	private List<EpisodeItem> todayItems;
	/**
	 * totalPage and currentPage are copied from each episode response; hasMorePages turns false
	 * once a later page comes back empty.
	 */
	private int totalPage = 0;
	int currentPage = 0;
	boolean hasMorePages = true;
	/**
	 * Page count reported by EpisodePagerAdapter; it stays 1 unless live content is seen.
	 */
	private int pageCount = 1;
	VolumeIndicator volumeIndicator;
	TextView trunLiveButton;
	/**
	 * Stream URL taken from a live summary; onTrunLiveClicked uses it to switch back from a guide
	 * program to the live stream.
	 */
	private String liveVideoUrl;
	private AppUpdater stateKeeper;
	private String title;
	private ImageView shareButton;
	private RequestQueue requestQueue;
	private CommonVideoView videoView;
	/**
	 * When non-empty, this extra wins over every other URL in playUrl and over shareUrl in
	 * onShare.
	 */
	private String intentVideoUrl;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// enable the logger.
		MediaLog.setLogger(new LogcatMediaLogger());
		MediaLog.setDebugging(true);

		// initialize the device orientation helper.
		DeviceOrientation.initialize(this);
		DeviceOrientation.getInstance().applyOrientation(this);

		// find/create the content layout.
		setContentView(R.layout.summary_video_activity_2);

		// initialize the configuration of layout related.
		adjustLayoutForOrientation(getResources().getConfiguration());

		// The state keeper gets the saved bundle here, writes to it again in onSaveInstanceState,
		// and is checked again in onStop.
		stateKeeper = new AppUpdater(this);
		stateKeeper.initialize(savedInstanceState);

		// One Volley queue per activity instance; every request built here goes through it, and
		// onDestroy cancels and stops it.
		requestQueue = Volley.newRequestQueue(this);

		// param and menuId feed the summary request and the share call.
		param = getIntent().getStringExtra("INTENT_KEY_PARAM");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		intentVideoUrl = getIntent().getStringExtra("videoUrl");
		// Both init steps only look up views; page contents are built later, once the content type
		// is known from a response.
		initVideoViews();
		initPager();

		volumeIndicator = new VolumeIndicator(this);

		// onCreate already runs on the UI thread, so runOnUiThread runs this loader at once rather
		// than queuing it.
		runOnUiThread(new SummaryVideoActivity2LoadRunnable(this));
	}

	@Override
	protected void onStart() {
		// Unless appType is 4, the music notification is dismissed; the audio service is
		// stopped while this screen is visible and started again in onStop.
		if (AppConstants.appType != 4) {
			MusicNotificationManager.getInstance(getApplicationContext()).dismiss();
		}
		// The audio service is stopped every time the screen starts and restarted with true in
		// onStop, so both sides stay paired.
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
		stateKeeper.finishIfDownloaded();
		AudioService.startService(getApplicationContext(), true);
	}

	@Override
	protected void onDestroy() {
		// Media is released while the controller reference still exists, before it is nulled
		// below.
		if (videoController != null) {
			videoController.releaseMedia();
		}
		// The predicate accepts every request, so all pending calls are cancelled and Volley
		// delivers no responses to views that are nulled below.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		super.onDestroy();
		mediaStrategy.clean();

		// Views, adapters and lists are dropped so the destroyed activity stops holding them;
		// layoutParams would be rebuilt lazily if needed.
		layoutParams = null;
		currentUrl = null;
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
		viewPager = null;
		tabLayout = null;
		pagerAdapter = null;
		pageTitles = null;
		episodeListPage = null;
		pullToRefreshList = null;
		episodeAdapter = null;
		episodeItems = null;
		dayBeforeView = null;
		dayBeforeList = null;
		dayBeforeAdapter = null;
		dayBeforeItems = null;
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
		shareUrl = null;
		videoView = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		stateKeeper.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	private void initVideoViews() {
		View v = findViewById(R.id.d_video_view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		// Gives the video a 16:9 box from the screen width with integer division, e.g. a width of
		// 1080 gives 1080 * 9 / 16 = 607.
		params.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
		v.setLayoutParams(params);

		videoController = (CommonVideoController) findViewById(R.id.d_video_controller);
		videoController.setOnCompletionListener(new SummaryVideoActivity2CompletionListener(this));
		videoController.setOnPreparedListener(new SummaryVideoActivity2PreparedListener(this));
		// A strategy is applied only when a config string exists; clean runs first so rules from
		// an earlier parse don't mix with the new ones.
		if (strategyConfig != null) {
			MediaStrategy strategy = mediaStrategy;
			strategy.clean();
			strategy.fromString(strategyConfig);
			videoController.setMediaStrategy(strategy);
		}
		videoController.setOnFullScreenChangedListener(fullScreenListener);
		videoController.setOnControllerTouchLinstener(new SummaryVideoActivity2TouchListener(this));

		// The same view that was resized above, now kept typed for calls such as
		// setFullScreenOnLandscape.
		videoView = (CommonVideoView) findViewById(R.id.d_video_view);
		shareButton = (ImageView) findViewById(R.id.id_summary_video_share);
		loadingView = (LoadingView) findViewById(R.id.id_content_loading_view);
		contentView = findViewById(R.id.id_summary_video_content_view);
		trunLiveButton = (TextView) findViewById(R.id.id_summary_video_trunlive_bt);
		introductionView = findViewById(R.id.id_content_introduction_view);
		introductionText = (TextView) findViewById(R.id.id_content_introduction_tv);
	}

	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (TabPageIndicator) findViewById(R.id.indicator);
	}

	/**
	 * 初始化分集列表
	 */
	private void initEpisodePage() {
		// 设置页卡标题
		pageTitles = new ArrayList<String>();
		// The episode layout has one tab, matching the pageCount of 1.
		pageTitles.add(getResources().getString(R.string.episode));

		descView =
		        LayoutInflater.from(this).inflate(R.layout.episode_desc_view, null);
		descText = (TextView) descView.findViewById(R.id.textView1);

		episodeListPage =
		        LayoutInflater.from(this).inflate(R.layout.episode_list_view_2, null);
		// episodeItems is the same list the adapter shows, so later code clears or appends to it
		// and then calls notifyDataSetChanged.
		pullToRefreshList = (PullToRefreshListView) episodeListPage.findViewById(R.id.listView1);
		episodeItems = new ArrayList<EpisodeItem>();
		episodeAdapter = new GenericListAdapter<EpisodeItem>(this, EpisodeItemView2.class, episodeItems);
		pullToRefreshList.setAdapter(episodeAdapter);
		pullToRefreshList.setOnItemClickListener(this);

		// A new adapter is built on each call; its getCount reads pageCount at that time.
		pagerAdapter = new EpisodePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		tabLayout.setCurrentItem(0);
		tabLayout.a();

		// 刷新逻辑
		pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshList.setOnLastItemVisibleListener(new SummaryVideoActivity2RefreshListener(this));
	}

	private void initLivePages() {
		// The title order (day before yesterday, yesterday, today) must match the positions in
		// instantiateItem and the switch in onItemClick.
		pageTitles = new ArrayList<String>();
		pageTitles.add("前天");
		pageTitles.add("昨天");
		pageTitles.add("今天");
		dayBeforeView =
		        LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		dayBeforeList = (ListView) dayBeforeView.findViewById(R.id.listView1);
		dayBeforeItems = new ArrayList<EpisodeItem>();
		// Each day list uses PlayableEpisodeAdapter, so rows whose program is not playable are
		// disabled.
		dayBeforeAdapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, dayBeforeItems);
		dayBeforeList.setAdapter(dayBeforeAdapter);
		dayBeforeList.setOnItemClickListener(this);

		yesterdayView =
		        LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		yesterdayList = (ListView) yesterdayView.findViewById(R.id.listView1);
		yesterdayItems = new ArrayList<EpisodeItem>();
		yesterdayAdapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, yesterdayItems);
		yesterdayList.setAdapter(yesterdayAdapter);
		yesterdayList.setOnItemClickListener(this);

		todayView =
		        LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		todayList = (ListView) todayView.findViewById(R.id.listView1);
		todayItems = new ArrayList<EpisodeItem>();
		todayAdapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, todayItems);
		todayList.setAdapter(todayAdapter);
		todayList.setOnItemClickListener(this);

		pagerAdapter = new EpisodePagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		// Selects yesterday for now; applySummary then moves the selection to today.
		tabLayout.setCurrentItem(1);
		tabLayout.a();
	}

	/**
	 * Pages are the pre-inflated list views themselves; instantiateItem returns each view as its
	 * key, and isViewFromObject compares by identity.
	 */
	class EpisodePagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions that match no page for the current contentType return null.
			if (contentType.equals("live")) {
				if (position == 0) {
					container.addView(dayBeforeView);
					return dayBeforeView;
				} else if (position == 1) {
					container.addView(yesterdayView);
					return yesterdayView;
				} else if (position == 2) {
					container.addView(todayView);
					return todayView;
				}
			} else {
				if (position == 0) {
					container.addView(episodeListPage);
					return episodeListPage;
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			// Stays 1 until applySummary sees a live content type and sets it to 3.
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the field still holds it, so instantiateItem can add the
			// same view again later.
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// pageTitles must have at least pageCount entries, since the indicator asks for a
			// title for each page.
			return pageTitles.get(position);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.logDebug("play onConfigurationChanged...");
		// update the configuration layout.
		adjustLayoutForOrientation(newConfig);
	}

	@Override
	public void onBackPressed() {

		// Back first leaves full screen and only closes the screen when the player is not full
		// screen.
		if (videoController != null && videoController.isFullScreen()) {
			videoController.setFullScreen(false);
		} else {
			super.onBackPressed();
		}
	}

	public void onBackClicked(View v) {
		finish();
	}

	public void onTrunLiveClicked(View v) {
		// Switches only when a live URL exists, something has been played and it is not already
		// the live stream, e.g. after a guide program was tapped.
		if (!TextUtils.isEmpty(liveVideoUrl) && !TextUtils.isEmpty(currentUrl) && !liveVideoUrl.equals(currentUrl)) {
			// All three day lists are used here; they exist whenever liveVideoUrl is set, since
			// only the live branch of applySummary sets it, after initLivePages.
			yesterdayList.setItemChecked(-1, true);
			todayList.setItemChecked(-1, true);
			dayBeforeList.setItemChecked(-1, true);
			currentUrl = liveVideoUrl;
			playCurrentUrl();
		}
	}

	final void requestSummary() {
		ApiRequest<Summary> request = new ApiRequest<Summary>();
		request.setListener(new SummaryVideoActivity2SummaryCallback(this));
		String api = ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary");
		// The base URL combines the configured summary endpoint with param; menuId and param also
		// go into the query parameters.
		String baseUrl = ImageUrlBuilder.buildUrl(api, param);
		String urlParams = ImageUrlBuilder.buildSummaryParams(menuId, param, null);
		request.buildRequest(requestQueue, baseUrl, urlParams, Summary.class);
	}

	void applySummary(Summary summary) {
		if (summary.getContent() != null) {
			title = summary.getContent().getTitle();
			contentType = summary.getContent().getType();
			if (contentType != null) {
				// Only live content is handled here; other types set title and contentType and
				// leave pageCount at 1.
				if (contentType.equals("live")) {
					// pageCount must be 3 before initLivePages, because the new adapter reads it
					// for its page count.
					pageCount = 3;
					// 初始化直播的三页
					initLivePages();
					tabLayout.setCurrentItem(2);

					// currentUrl and liveVideoUrl both start at the stream URL, so the live button
					// stays inactive until another program is played.
					currentUrl = summary.getContent().getVideoUrl();
					liveVideoUrl = currentUrl;
					playCurrentUrl();

					// The stream URL is also the prefix from which each program's URL is derived
					// in toEpisodeItems.
					loadLiveChannels(summary.getContent().getChannel(), summary.getContent().getVideoUrl());
					trunLiveButton.setVisibility(View.VISIBLE);
					introductionText.setText(summary.getContent().getSummary());
				}
			}
		}
	}

	private void loadLiveChannels(String channelId, String urlPrefix) {
		// Three separate requests with day offsets -2, -1 and 0; replies can arrive in any order,
		// because each carries its own offset to showEpg.
		loadEpg(channelId, -2, urlPrefix);
		loadEpg(channelId, -1, urlPrefix);
		loadEpg(channelId, 0, urlPrefix);
	}

	private void loadEpg(String channelId, int type, String urlPrefix) {
		ApiRequest<Epg> request = new ApiRequest<Epg>();
		// The callback keeps the offset and prefix so the reply reaches the matching day list.
		request.setListener(new SummaryVideoActivity2EpgCallback(this, type, urlPrefix));
		String api = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
		String urlParams = ImageUrlBuilder.buildEpgParams(channelId, type);
		request.buildRequest(requestQueue, api, urlParams, Epg.class);
	}

	void showEpg(Epg epg, int type, String urlPrefix) {
		// When a reply has no program array, the introduction view is shown and no list changes.
		if (epg.getPrograms() == null) {
			introductionView.setVisibility(View.VISIBLE);
		} else {
			// Each offset clears and refills only its own list; offsets other than -2, -1 and 0
			// are ignored.
			if (type == -2) { // 前天
				dayBeforeItems.clear();
				if (epg.getPrograms() == null || epg.getPrograms().length > 0) {
					dayBeforeItems.addAll(toEpisodeItems(epg.getPrograms(), urlPrefix));
					dayBeforeAdapter.notifyDataSetChanged();
				}
			} else if (type == -1) {// 昨天
				yesterdayItems.clear();
				yesterdayItems.addAll(toEpisodeItems(epg.getPrograms(), urlPrefix));
				yesterdayAdapter.notifyDataSetChanged();
			} else if (type == 0) {// 今天
				todayItems.clear();
				todayItems.addAll(toEpisodeItems(epg.getPrograms(), urlPrefix));
				todayAdapter.notifyDataSetChanged();
				// Landscape full screen is switched on only when today's guide arrives.
				videoView.setFullScreenOnLandscape(true);
			}
		}
	}

	/**
	 * Each program URL is the prefix with every ".m3u8" replaced by the program's ppt value, e.g.
	 * "a/live.m3u8" with "_7.m3u8" gives "a/live_7.m3u8". When appType is 3 the program's
	 * own URL replaces it.
	 */
	private List<EpisodeItem> toEpisodeItems(Program[] programs, String urlPrefix) {
		List<EpisodeItem> items = new ArrayList<EpisodeItem>();
		// programs must be non-null, since the enhanced for loop dereferences it.
		for (Program p : programs) {
			EpisodeItem ei = new EpisodeItem();
			ei.setSubtitle(p.getName());
			String ppt = p.getPpt();
			if (urlPrefix != null && ppt != null) {
				ei.setVideoUrl(urlPrefix.replace(".m3u8", ppt));
			}
			if (AppConstants.appType == 3) {
				ei.setVideoUrl(p.getVideoUrl());
			}
			// start must contain a space; the text after the first space is kept, e.g. "X 19:30"
			// gives "19:30", and a value with no space throws an index error.
			ei.setTime(p.getStart().split(" ")[1]);

			LogUtils.logDebug("时间:" + ei.getTime());
			// The play flag decides whether the row is enabled and whether onItemClick plays it or
			// shows a toast.
			ei.setPlay(p.isPlay());
			items.add(ei);
		}
		return items;
	}

	final void playCurrentUrl() {
		playUrl(currentUrl);
	}

	public void playUrl(String url) {
		// A local copy is checked for null, so calls after onDestroy do nothing.
		final CommonVideoController controller = videoController;
		if (controller != null) {
			controller.setKeepControlBar(false);
			String videoUrl = overrideUrl != null ? overrideUrl : url;
			// The title comes from the title field set by applySummary or onItemClick; the
			// description is cleared, and commit applies both.
			CommonVideoController.CommonTextsEditor textEditor = controller.editTexts();
			textEditor.setTitleText(title);
			textEditor.setDescriptionText(null);
			textEditor.commit();
			LogUtils.logDebug("play url=" + videoUrl);
			String playUrl;
			// With a non-empty intent URL, every play request, whatever item was tapped, opens
			// that same URL.
			if (intentVideoUrl != null && intentVideoUrl.length() > 0) {
				playUrl = intentVideoUrl;
			} else {
				playUrl = videoUrl;
			}
			controller.openMedia(new MediaRequest(playUrl));
		}
	}

	boolean fullScreen;
	private LayoutParamsHolder layoutParams;

	/**
	 * Four layout sets built once from dimension resources: in landscape the content has a fixed
	 * width with the player to its right; in portrait the player has a fixed height with the
	 * content below.
	 */
	private static class LayoutParamsHolder {

		final RelativeLayout.LayoutParams landscapePlayerParams;
		final RelativeLayout.LayoutParams landscapeContentParams;
		final RelativeLayout.LayoutParams portraitPlayerParams;
		final RelativeLayout.LayoutParams portraitContentParams;

		LayoutParamsHolder(Resources resources) {
			landscapePlayerParams = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT,
			        RelativeLayout.LayoutParams.MATCH_PARENT);
			landscapePlayerParams.addRule(RelativeLayout.RIGHT_OF, R.id.d_content);

			landscapeContentParams = new RelativeLayout.LayoutParams(
			        resources.getDimensionPixelSize(R.dimen.d_land_content_width),
			        RelativeLayout.LayoutParams.MATCH_PARENT);
			// Leaves a 1-pixel gap between the content and player.
			landscapeContentParams.rightMargin = 1;

			portraitPlayerParams = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT,
			        resources.getDimensionPixelSize(R.dimen.d_port_player_height));
			portraitPlayerParams.bottomMargin = 1;

			portraitContentParams = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT,
			        RelativeLayout.LayoutParams.MATCH_PARENT);
			portraitContentParams.addRule(RelativeLayout.BELOW, R.id.d_player);
		}
	}

	void adjustLayoutForOrientation(Configuration config) {
		// In full screen only the flag is recorded; the split layout is left alone.
		if (videoController != null && videoController.isFullScreen()) {
			fullScreen = true;
		} else {
			fullScreen = false;

			View player = findViewById(R.id.d_player);
			View content = findViewById(R.id.d_content);
			// Returns early when the layout has no player or content container.
			if (player == null || content == null) {
				return;
			}

			LayoutParamsHolder params = this.layoutParams;
			// Built lazily on first use; onDestroy resets it to null.
			if (params == null) {
				this.layoutParams = params = new LayoutParamsHolder(getResources());
			}

			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				player.setLayoutParams(params.landscapePlayerParams);
				content.setLayoutParams(params.landscapeContentParams);
			} else {
				player.setLayoutParams(params.portraitPlayerParams);
				content.setLayoutParams(params.portraitContentParams);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		EpisodeItem item = null;
		if(contentType.equals("live")) {
			// Live lists are plain ListViews with no header views, so the click position indexes
			// the day list directly.
			switch (viewPager.getCurrentItem()) {
			case 0:
				item = dayBeforeItems.get(arg2);
				break;
			case 1:
				item = yesterdayItems.get(arg2);
				break;
			case 2:
				item = todayItems.get(arg2);
				break;
			}
			if (item == null) {
				return;
			}
			// A program that is not playable shows a toast and leaves playback unchanged.
			if(!item.isPlay()) {
				Toast.makeText(this, "节目时间未到，请等候!", Toast.LENGTH_SHORT).show();
				return;
			}
			currentUrl = item.getVideoUrl();
		} else if(contentType.equals("tmc")) {
			// The pull-to-refresh list counts header rows in the click position, so they are
			// subtracted, e.g. with one header, position 1 is item 0.
			item = episodeItems.get(arg2 - pullToRefreshList.getRefreshableView().getHeaderViewsCount());
			if(item == null) {
				return;
			}
			currentUrl = item.getVideoUrl();
		} else {
			int index = arg2 - pullToRefreshList.getRefreshableView().getHeaderViewsCount();
			item = episodeItems.get(index);
			if(item == null) {
				return;
			}
			// Other types get a URL built from the configured video endpoint plus the item URL;
			// the raw item URL becomes shareUrl, and the share button is shown only on this path.
			currentUrl = ImageUrlBuilder.buildVideoUrl(
					ConfigManager.getInstance().getConfigUrl("th.jx.feed.video"), item.getVideoUrl());
			shareUrl = item.getVideoUrl();
			shareButton.setVisibility(View.VISIBLE);
		}
		// The title is set before the delayed step so the player can show it.
		title = item.getSubtitle();
		// Work continues in a runnable posted 50 ms later on contentView, after currentUrl and
		// title are set.
		contentView.postDelayed(new SummaryVideoActivity2InitRunnable(this), 50);
	}

	class PlayableEpisodeAdapter extends GenericListAdapter<EpisodeItem> {

		public PlayableEpisodeAdapter(Context context, Class<? extends BaseViewGroup<EpisodeItem>> viewClass,
		        List<EpisodeItem> items) {
			super(context, viewClass, items);
		}

		@Override
		public boolean isEnabled(int position) {
			// ListView does not send clicks for disabled rows, so unplayable programs cannot be
			// selected.
			return items.get(position).isPlay();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends every level to Logcat under one fixed tag, ignoring the given tag, and always reports
	 * itself as enabled.
	 */
	private static class LogcatMediaLogger implements MediaLog.MediaLogger {

		@Override
		public boolean isEnabled() {
			return true;
		}

		@Override
		public void i(String tag, CharSequence msg) {
			Log.i("NeuPlayer", msg.toString());
		}

		@Override
		public void d(String tag, CharSequence msg) {
			Log.d("NeuPlayer", msg.toString());
		}

		@Override
		public void e(String tag, CharSequence msg) {
			Log.e("NeuPlayer", msg.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Volume keys move the player volume in steps of 0.1 of the current percent, e.g. 0.5
		// becomes 0.6 and is shown as 60; returning true consumes the key, so it doesn't reach the
		// system.
		float percent = videoController.getVolumePercent();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			volumeIndicator.show(((float) (percent + 0.1)) * 100);
			videoController.setVolumePercent((float) (percent + 0.1));
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumeIndicator.show(((float) (percent - 0.1)) * 100);
			videoController.setVolumePercent((float) (percent - 0.1));
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	void loadVideoEpisodes(String videoId, int currentPage) {
		ApiRequest<VideoEpisode> request = new ApiRequest<VideoEpisode>();
		// The requested page number travels with the callback.
		request.setListener(new SummaryVideoActivity2EpisodeCallback(this, currentPage));
		String api = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
		String urlParams = ImageUrlBuilder.buildEpisodeParams(videoId, currentPage);
		request.buildRequest(requestQueue, api, urlParams, VideoEpisode.class);
	}

	void applyVideoEpisode(VideoEpisode episode) {
		if (episode.getContent() != null) {
			// currentPage is taken from the response, not from the page that was requested.
			videoView.setFullScreenOnLandscape(true);
			currentPage = episode.getCurrentPage();
			totalPage = episode.getTotalPage();
			// Page 0 builds the episode page from scratch, with a new adapter and list; later
			// pages are appended to the existing list.
			if (currentPage == 0) {
				initEpisodePage();
				pagerAdapter.notifyDataSetChanged();
				tabLayout.a();

				episodeItems.clear();
				episodeItems.addAll(toContentEpisodeItems(episode.getContent().getItems()));
				if (episodeItems != null && episodeItems.size() > 0) {
					episodeAdapter.notifyDataSetChanged();
					tabLayout.setCurrentItem(0);
					// Passing the header count as the position makes onItemClick's subtraction
					// yield index 0, so the first episode starts by itself; onItemClick ignores
					// the last argument.
					int position = pullToRefreshList.getRefreshableView().getHeaderViewsCount();
					onItemClick((AdapterView<?>) pullToRefreshList.getRefreshableView(), null, position, 3);
					// Marks the auto-played first row as checked so the list shows it as selected.
					pullToRefreshList.getRefreshableView().setItemChecked(
					        position, true);
					trunLiveButton.setVisibility(View.GONE);
					// The playVideo credit action is sent unless appType is 4.
					if (AppConstants.appType != 4) {
						CreditManager.getInstance().triggerAction("playVideo", this);
					}
				}
			} else {
				List<EpisodeItem> items = toContentEpisodeItems(episode.getContent().getItems());
				if (items != null && items.size() > 0) {
					episodeItems.addAll(items);
					episodeAdapter.notifyDataSetChanged();
				} else {
					// An empty later page ends paging.
					hasMorePages = false;
				}
			}
		}
	}

	private List<EpisodeItem> toContentEpisodeItems(ContentItem[] items) {
		List<EpisodeItem> result = new ArrayList<EpisodeItem>();
		// items must be non-null, since the enhanced for loop dereferences it.
		for (ContentItem c : items) {
			EpisodeItem ei = new EpisodeItem();
			ei.setId(c.getId());
			ei.setSubtitle(c.getTitle());
			ei.setVideoUrl(c.getVideoUrl());
			// The download button of the row (EpisodeItemView2) fetches the file by this name and size.
			ei.setVideoName(c.getVideoName());
			ei.setVideoSize(c.getFileSize());
			result.add(ei);
		}
		return result;
	}

	public void onShare(View v) {
		// The intent URL wins; otherwise shareUrl is set only in onItemClick's branch for types
		// other than live and tmc, so it can still be null.
		if (intentVideoUrl != null && intentVideoUrl.length() > 0) {
			shareUrl = intentVideoUrl;
		}
		ShareHelper.getInstance().shareVod(this, title, menuId, shareUrl, null);
	}

}
