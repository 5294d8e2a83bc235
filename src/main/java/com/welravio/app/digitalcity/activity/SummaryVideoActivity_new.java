/*
 * Plays video above a tabbed pager of program lists, loaded from a summary request keyed by menu
 * id and intent parameter. onCreate sizes the player, wires controller listeners and runs a load
 * runnable. For content of type "live", applySummary builds seven day tabs from six days ago to
 * today, plays the live URL and requests one program guide per day offset; showEpg routes each
 * response into the matching slot list. showSummary instead fills a single episode tab. Tab index,
 * slot number and day offset stay aligned (tab i is day i-6), and onItemClick depends on that to
 * choose the clicked item before setting playUrl and title.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.flyco.tablayout.SlidingTabLayout;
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
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.DeviceOrientation;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.summary.EpisodeItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.bean.video.Epg;
import com.welravio.app.digitalcity.bean.video.Program;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.ui.EpisodeItemView;
import com.welravio.app.digitalcity.ui.EpisodeItemView2;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One item-click handler serves the episode list and all seven slot lists. It tells them apart by
 * contentType and the pager's current page, not by the parent view.
 */
public class SummaryVideoActivity_new extends BaseConfigActivity implements AdapterView.OnItemClickListener {

	private static final String debugUrl = null;
	private static final String strategyText = null;
	
	/**
	 * Created once with the activity and reused. onDestroy clears it after super.onDestroy.
	 */
	private final MediaStrategy mediaStrategy = new MediaStrategy();
	private CommonVideoView videoView;
	/**
	 * Package-private and assigned at the end of initVideoViews. It is still null when onCreate
	 * first calls adjustLayoutForOrientation, which is why lifecycle methods null-check it.
	 */
	CommonVideoController videoController;
	
	private PlayerLayouts layouts;
	LoadingView loadingView;
	View contentView;
	TextView trunLiveButton;
	View introductionView;
	private TextView introductionText;
	private View episodeDescView;
	private TextView episodeDescText;

	private RequestQueue requestQueue;
	/**
	 * Defaults to an empty string, but onCreate overwrites it with the intent extra, which may be
	 * null.
	 */
	private String intentParam = "";
	String menuId;
	private String title;
	private String playUrl = "";
	private String liveUrl;
	private String selectedVideoUrl;
	private ViewPager pager;
	private SummaryPagerAdapter pagerAdapter;
	private SlidingTabLayout tabLayout;
	/**
	 * Starts empty so the equals calls in onItemClick and SummaryPagerAdapter work before a
	 * summary arrives. applySummary replaces it with the content type.
	 */
	private String contentType = ""; 

	/**
	 * Page titles read by SummaryPagerAdapter.getPageTitle. Each init method rebuilds this list
	 * before it attaches the pager to the tab layout.
	 */
	private List<String> tabTitles;
	
	private View episodeView;
	private ListView episodeListView;
	private GenericListAdapter<EpisodeItem> episodeAdapter;
	private List<EpisodeItem> episodeItems;

	/**
	 * Tab 4, day offset -2 (the "前天" tab).
	 */
	private View slot4View;
	private ListView slot4List;
	private GenericListAdapter<EpisodeItem> slot4Adapter;
	private List<EpisodeItem> slot4Items;
	
	
	/**
	 * Tab 0, day offset -6. slot1 through slot6 follow the same pattern, with slot6 being today
	 * (offset 0).
	 */
	private View slot0View;
	private ListView slot0List;
	private GenericListAdapter<EpisodeItem> slot0Adapter;
	private List<EpisodeItem> slot0Items;
	
	private View slot1View;
	private ListView slot1List;
	private GenericListAdapter<EpisodeItem> slot1Adapter;
	private List<EpisodeItem> slot1Items;

	private View slot2View;
	private ListView slot2List;
	private GenericListAdapter<EpisodeItem> slot2Adapter;
	private List<EpisodeItem> slot2Items;

	private View slot3View;
	private ListView slot3List;
	private GenericListAdapter<EpisodeItem> slot3Adapter;
	private List<EpisodeItem> slot3Items;

	private View slot5View;
	private ListView slot5List;
	private GenericListAdapter<EpisodeItem> slot5Adapter;
	private List<EpisodeItem> slot5Items;

	private View slot6View;
	private ListView slot6List;
	private GenericListAdapter<EpisodeItem> slot6Adapter;
	private List<EpisodeItem> slot6Items;
	
	private RelativeLayout shareLayout;
	VolumeIndicator volumeIndicator;
	/**
	 * Records whether the controller was full screen at the last adjustLayoutForOrientation call;
	 * in that state the layout is left untouched.
	 */
	boolean fullScreen ;
	
	private boolean loaded = true;
		
	//播放页面总页数（默认为1）
	private int pageCount=1;
	//星期数组
	private String[] weekdayNames={"周日","周一","周二","周三","周四","周五","周六"};
	
	//接收从上个Activity传过来的视频url
	private String intentVideoUrl;
	//全屏状态监听
	private final MediaControl.OnFullScreenChangedListener fullScreenListener = new SummaryVideoActivityNewFullScreenListener(this);

	private int firstReserved = 0;
	private int secondReserved = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Routes all media-library logging through NeuLogger, with debug output switched on.
		MediaLog.setLogger(new NeuLogger());	
		MediaLog.setDebugging(true);
		
		DeviceOrientation.initialize(this);
		DeviceOrientation.getInstance().applyOrientation(this);

		setPlainContentView(R.layout.summary_video_activity3,true);
		// videoController is not assigned yet, so this first call always takes the non-fullscreen
		// branch and applies the orientation layouts.
		adjustLayoutForOrientation(getResources().getConfiguration());
		
		requestQueue = Volley.newRequestQueue(this);
		intentParam = getIntent().getStringExtra("INTENT_KEY_PARAM");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		//接收从上个界面传过来的视频url
		intentVideoUrl = getIntent().getStringExtra("INTENT_KEY_VIDEO_URL");
		
		//初始化视频相关操作
		initVideoViews();
		//初始化页面
		initPager();
		volumeIndicator = new VolumeIndicator(this);
		// onCreate already runs on the UI thread, so runOnUiThread executes the load runnable
		// immediately, before onCreate returns, after every view and the request queue are ready.
		runOnUiThread(new SummaryVideoActivityNewLoadRunnable(this));
	}
	
	@Override
	protected void onStart() {
		// The music notification is kept only when appType is 4. The background audio
		// service is stopped while this screen is visible and restarted in onStop.
		if(AppConstants.appType != 4){
			MusicNotificationManager.getInstance(getApplicationContext()).dismiss();
		}
		
		AudioService.stopService(getApplicationContext());
		
		super.onStart();
	}
	
	// ----------------------init views-----------------------
	private void initVideoViews() {
		//视频播放区域设置
		final View videoView = this.findViewById(R.id.d_video_view);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		// Gives the player a 16:9 box from the screen width using integer division. For example,
		// 1080 px wide gives 1080 * 9 / 16 = 607 px high.
		layoutParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
		videoView.setLayoutParams(layoutParams);
		
		// This local shadows the field; the field is set only after all listeners are attached.
		CommonVideoController videoController = (CommonVideoController) findViewById(R.id.d_video_controller);
		videoController.setOnCompletionListener(new SummaryVideoActivityNewCompletionListener(this));
		videoController.setOnPreparedListener(new SummaryVideoActivityNewPreparedListener(this));
        if (strategyText != null) {
            MediaStrategy strategy = mediaStrategy;
            strategy.clean();
            strategy.fromString(strategyText);
            videoController.setMediaStrategy(strategy);
        }
        videoController.setOnFullScreenChangedListener(fullScreenListener);
        this.videoController = videoController;
        
        videoController.setOnControllerTouchLinstener(new SummaryVideoActivityNewTouchListener(this));

		// The same view located at the top of this method, now stored as a CommonVideoView.
		this.videoView = (CommonVideoView) findViewById(R.id.d_video_view);

		shareLayout = (RelativeLayout)findViewById(R.id.rl_activity_video_share);
		loadingView = (LoadingView) findViewById(R.id.id_content_loading_view);
		contentView = findViewById(R.id.id_summary_video_content_view);
		trunLiveButton = (TextView)findViewById(R.id.id_summary_video_trunlive_bt);
		introductionView = findViewById(R.id.id_content_introduction_view);
		introductionText = (TextView) findViewById(R.id.id_content_introduction_tv);
	}
	
	private void initPager(){
		pager = (ViewPager)findViewById(R.id.pager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
	}
	
	/**
	 * Builds the single-tab layout used for non-live content. pageCount is left as it is, so the
	 * adapter reports whatever count was set before.
	 */
	private void initEpisodeTab(){
		tabTitles = new ArrayList<String>();
		tabTitles.add(getResources().getString(R.string.episode));
		
		episodeDescView = LayoutInflater.from(this)
				.inflate(R.layout.episode_desc_view, null);
		episodeDescText = (TextView)episodeDescView.findViewById(R.id.textView1);
		episodeView = LayoutInflater.from(this)
				.inflate(R.layout.episode_list_view, null);
		episodeListView = (ListView)episodeView.findViewById(R.id.listView1);
		episodeItems = new ArrayList<EpisodeItem>();

		// The adapter is backed by episodeItems itself, so showSummary only has to add to that
		// list and notify.
		episodeAdapter = new GenericListAdapter<EpisodeItem>(this, EpisodeItemView2.class, episodeItems);
		
		episodeListView.setAdapter(episodeAdapter);
		episodeListView.setOnItemClickListener(this);

		pagerAdapter = new SummaryPagerAdapter();
		pager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(pager);
		tabLayout.setCurrentTab(0);
		tabLayout.a();
		// The adapter is notified after it is attached so the tab strip and pager pick up the new
		// titles.
		pagerAdapter.notifyDataSetChanged();
	}
	
	private void initLiveTabs() {
		// Titles for tabs 0 to 3 are the weekday names of six to three days ago. Tabs 4 to 6 use
		// fixed labels for the day before yesterday, yesterday and today.
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), while weekdayNames starts at
		// index 0 for Sunday.
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		
		tabTitles = new ArrayList<String>();
		// Each conditional computes (week - k) mod 7. On a Wednesday (week 4), tab 0 is 4-7=-3,
		// which wraps to 4, giving 周四, the Thursday six days ago. Tabs 1 to 3 give 周五, 周六 and 周日.
		tabTitles.add(weekdayNames[(week - 7) >= 0 ? (week - 7) : 7 + (week - 7)]);
		tabTitles.add(weekdayNames[(week - 6) >= 0 ? (week - 6) : 7 + (week - 6)]);
		tabTitles.add(weekdayNames[(week - 5) >= 0 ? (week - 5) : 7 + (week - 5)]);
		tabTitles.add(weekdayNames[(week - 4) >= 0 ? (week - 4) : 7 + (week - 4)]);
		tabTitles.add("前天");
		tabTitles.add("昨天");
		tabTitles.add("今天");
		
		slot0View = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		slot0List = (ListView)slot0View.findViewById(R.id.listView1);
		slot0Items = new ArrayList<EpisodeItem>();
		// PlayableEpisodeAdapter disables rows whose program is not playable, so those rows do not
		// receive clicks.
		slot0Adapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, slot0Items);
		slot0List.setAdapter(slot0Adapter);
		slot0List.setOnItemClickListener(this);
		
		slot1View = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		slot1List = (ListView)slot1View.findViewById(R.id.listView1);
		slot1Items = new ArrayList<EpisodeItem>();
		slot1Adapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, slot1Items);
		slot1List.setAdapter(slot1Adapter);
		slot1List.setOnItemClickListener(this);

		slot2View = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		slot2List = (ListView)slot2View.findViewById(R.id.listView1);
		slot2Items = new ArrayList<EpisodeItem>();
		slot2Adapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, slot2Items);
		slot2List.setAdapter(slot2Adapter);
		slot2List.setOnItemClickListener(this);

		slot3View = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		slot3List = (ListView)slot3View.findViewById(R.id.listView1);
		slot3Items = new ArrayList<EpisodeItem>();
		slot3Adapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, slot3Items);
		slot3List.setAdapter(slot3Adapter);
		slot3List.setOnItemClickListener(this);

		slot4View = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		slot4List = (ListView)slot4View.findViewById(R.id.listView1);
		slot4Items = new ArrayList<EpisodeItem>();
		slot4Adapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, slot4Items);
		slot4List.setAdapter(slot4Adapter);
		slot4List.setOnItemClickListener(this);

		slot5View = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		slot5List = (ListView)slot5View.findViewById(R.id.listView1);
		slot5Items = new ArrayList<EpisodeItem>();
		slot5Adapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, slot5Items);
		slot5List.setAdapter(slot5Adapter);
		slot5List.setOnItemClickListener(this);

		slot6View = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
		slot6List = (ListView)slot6View.findViewById(R.id.listView1);
		slot6Items = new ArrayList<EpisodeItem>();
		slot6Adapter = new PlayableEpisodeAdapter(this, EpisodeItemView.class, slot6Items);
		slot6List.setAdapter(slot6Adapter);
		slot6List.setOnItemClickListener(this);

		// pageCount must already be 7 here, as applySummary sets it, so the adapter reports all
		// seven day pages when it is attached.
		pagerAdapter = new SummaryPagerAdapter();
		pager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(pager);
		// Tab 1 is selected first, but applySummary moves to tab 6 (today) right after this
		// returns.
		tabLayout.setCurrentTab(1);
		tabLayout.a();
		
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Back leaves full screen first and only finishes the activity when the player is already
		// embedded.
		if (videoController != null && videoController.isFullScreen()) {
			videoController.setFullScreen(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		if (videoController != null) {			
			// Media is released before anything is nulled, so the controller stops while its views
			// still exist.
			videoController.releaseMedia();
		}
		// The filter accepts every request, so all pending requests are cancelled. Their callbacks
		// then cannot reach the views nulled below.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		super.onDestroy();		
		mediaStrategy.clean();
		layouts = null;
		playUrl = null;
		contentType = null;
		intentParam = null;
		menuId = null;
		videoController = null;
		loadingView = null;
		contentView = null;
		introductionView = null;
		introductionText = null;
    	episodeDescView = null;
    	episodeDescText = null;
		pager=null;
		tabLayout=null;
		pagerAdapter = null;
		tabTitles = null;
		episodeView = null;
		episodeListView = null;
		episodeAdapter = null;
		episodeItems=null;
		slot4View=null;
		slot4List =null;
		slot4Adapter =null;
		slot4Items =null;
		slot0Items =null;
		slot1Items =null;
		slot2Items =null;
		slot3Items =null;
		slot5View=null;
		slot5List =null;
		slot5Adapter =null;
		slot5Items =null;
		slot6View=null;
		slot6List =null;
		slot6Adapter =null;
		slot6Items =null;
		volumeIndicator = null;
		trunLiveButton  = null;
		shareLayout  = null;
		selectedVideoUrl = null;
		videoView  = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (videoController != null) {
			// Advertisement playback is paused and resumed together with the activity's foreground
			// state.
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
		
		AudioService.startService(getApplicationContext(),true);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.logDebug("play onConfigurationChanged...");
		// Layout is recalculated on rotation in place, which implies the manifest handles
		// orientation changes without recreating the activity.
		adjustLayoutForOrientation(newConfig);
	}

	//-----------------------------------------------------
	
	public void onBackClicked(View v) {
        finish();
	}
	
	// ----------------------data--------------------------
	
	final void loadSummary(){
		JsonRequester<Summary> requester = new JsonRequester<Summary>();
		requester.setListener(new SummaryVideoActivityNewSummaryCallback(this));
		// loadSummary and reloadSummary send the same request and differ only in the listener that
		// receives the Summary.
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary");
		String paramJson = ImageUrlBuilder.buildSummaryUrl(menuId, intentParam, null);
		requester.post(requestQueue, url, JsonRequester.buildParams("json", paramJson), Summary.class);
	}
		
	void applySummary(Summary summary){
		// Missing content switches the loading view to its empty state. Non-live types with
		// content change nothing here.
		if(summary.getContent() == null){
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
		}
		else{
			title = summary.getContent().getTitle();
			contentType = summary.getContent().getType();
			if(contentType!=null){
				// The page count is set before initLiveTabs attaches the adapter, so seven pages
				// exist when tab 6 is selected.
				pageCount=7;
				if(contentType.equals("live")){
					initLiveTabs();
					tabLayout.setCurrentTab(6);
					playUrl = summary.getContent().getVideoUrl();
					// The live URL is kept apart from playUrl, which later item clicks overwrite.
					liveUrl = playUrl;
					playLiveUrl();
					loadChannelEpgs(summary.getContent().getChannel(), summary.getContent().getVideoUrl());
					trunLiveButton.setVisibility(View.GONE);
					
					introductionText.setText(summary.getContent().getSummary());
				}
			}
		}
	}
	/**
	 * Requests day offsets -6 to 0, one request each. Responses may arrive in any order, since
	 * showEpg places each by its own day.
	 */
	private void loadChannelEpgs(String channelId, String url){
		loadEpg(channelId, -6, url);
		loadEpg(channelId, -5, url);
		loadEpg(channelId, -4, url);
		loadEpg(channelId, -3, url);
		loadEpg(channelId, -2, url);
		loadEpg(channelId, -1, url);
		loadEpg(channelId, 0, url);
	}
	
	private void loadEpg(String channelId, final int day, String liveUrl){
		JsonRequester<com.welravio.app.digitalcity.bean.video.Epg> requester = new JsonRequester<com.welravio.app.digitalcity.bean.video.Epg>();
		// The callback is built with the day offset and live URL, which showEpg takes to pick the
		// slot and to build item URLs.
		requester.setListener(new SummaryVideoActivityNewEpgCallback(this, day, liveUrl));
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content");
		String paramJson = ImageUrlBuilder.buildEpgUrl(channelId, day);
		requester.post(requestQueue, url, JsonRequester.buildParams("json", paramJson), com.welravio.app.digitalcity.bean.video.Epg.class);
	}
	
	void showEpg(Epg epg, int day, String liveUrl){
		// Any day without programs shows the introduction view and leaves that day's list
		// unchanged.
		if(epg.getPrograms() == null){
			this.introductionView.setVisibility(View.VISIBLE);
		}
		else{
			// Day offset d maps to slot d+6, matching the tab order from initLiveTabs. Each slot
			// is cleared before it is refilled, so a repeated response replaces the list instead
			// of duplicating it.
			if(day == -6){
				(slot0Items).clear();
				if(epg.getPrograms() == null || epg.getPrograms().length > 0){
					(slot0Items).addAll(buildEpisodeItems(epg.getPrograms(), liveUrl));
					slot0Adapter.notifyDataSetChanged();
				}
			}
			else if(day == -5){
				(slot1Items).clear();
				if(epg.getPrograms() == null || epg.getPrograms().length > 0){
					slot1Items.addAll(buildEpisodeItems(epg.getPrograms(), liveUrl));
					slot1Adapter.notifyDataSetChanged();
				}
			}
			else if(day == -4){	
				(slot2Items).clear();
				if(epg.getPrograms() == null || epg.getPrograms().length > 0){
					slot2Items.addAll(buildEpisodeItems(epg.getPrograms(), liveUrl));
					slot2Adapter.notifyDataSetChanged();
				}
			}
			else if(day == -3){
				(slot3Items).clear();
				if(epg.getPrograms() == null || epg.getPrograms().length > 0){
					slot3Items.addAll(buildEpisodeItems(epg.getPrograms(), liveUrl));
				slot3Adapter.notifyDataSetChanged();
				}
			}
			else if(day == -2){
				(slot4Items).clear();
				if(epg.getPrograms() == null || epg.getPrograms().length > 0){
					slot4Items.addAll(buildEpisodeItems(epg.getPrograms(), liveUrl));
					slot4Adapter.notifyDataSetChanged();
				}
			}
			else if(day == -1){
				(slot5Items).clear();
				slot5Items.addAll(buildEpisodeItems(epg.getPrograms(), liveUrl));
				slot5Adapter.notifyDataSetChanged();
			}
			else if(day == 0){
				(slot6Items).clear();
				slot6Items.addAll(buildEpisodeItems(epg.getPrograms(), liveUrl));
				slot6Adapter.notifyDataSetChanged();
				// Full-screen-on-landscape is only turned on once today's guide has been placed.
				videoView.setFullScreenOnLandscape(true);
			}
		}
	}
	
	private List<EpisodeItem> buildEpisodeItems(Program[] programs, String liveUrl){
		List<EpisodeItem> ret = new ArrayList<EpisodeItem>();
		// Programs must not be null; showEpg only calls this after checking.
		for(Program p : programs){
			EpisodeItem episodeItem = new EpisodeItem();
			episodeItem.setSubtitle(p.getName());
			String ppt = p.getPpt();
			
			if(liveUrl != null && ppt != null){
				// The program's ppt replaces the ".m3u8" text in the live URL. For example, a live
				// URL ending "a.m3u8" with ppt "b" becomes one ending "ab". If either value is
				// null, the item keeps no URL unless the appType rule below sets one.
				String videoUrl = liveUrl.replace(".m3u8", ppt);
				episodeItem.setVideoUrl(videoUrl);
			}	
			// This runs after the ppt substitution, so when appType is 3 the program's own
			// URL always wins.
			if(AppConstants.appType == 3){
				episodeItem.setVideoUrl(p.getVideoUrl());
			}
			// Keeps the part after the first space of the start value; a start of "D T" gives "T".
			// The start value must contain a space or this index throws.
			episodeItem.setTime(p.getStart().split(" ")[1]);
			episodeItem.setPlay(p.isPlay());
			ret.add(episodeItem);
		}
		
		return ret;
	}
	
	final void playLiveUrl(){
		playMedia(playUrl);
	}
	
	public void playMedia(String url){
		CommonVideoController videoController = this.videoController;
		if (videoController != null) {
			videoController.setKeepControlBar(false);
			// debugUrl, when set, overrides the requested URL before the intent override below is
			// checked.
			if (debugUrl != null) {
				url = debugUrl;
			}
          final CommonVideoController.CommonTextsEditor editor = videoController.editTexts();
            editor.setTitleText(title);
            editor.setDescriptionText(null);
            editor.commit();

	    	LogUtils.logDebug("play url="+url);
	    	// A non-empty URL from the launching intent wins over every URL passed in, including
	    	// episode clicks.
	    	if(intentVideoUrl!=null && intentVideoUrl.length()>0){
	    		url = intentVideoUrl;
	    	}
	    	MediaRequest mediaRequest = new MediaRequest(url);
	    	// Titles are committed to the controller before the media opens, so the new title
	    	// shows for this request.
	    	videoController.openMedia(mediaRequest);
		}
	}
	
	void adjustLayoutForOrientation(Configuration config) {
		CommonVideoController videoController = this.videoController;
		if (videoController != null && videoController.isFullScreen()){
			fullScreen = true;
		}
		else {
			fullScreen = false;
			// Both views must exist in the current layout. If either is missing, only the
			// fullScreen flag changes.
			final View player = findViewById(R.id.d_player);
			final View content = findViewById(R.id.d_content);
			if (player != null && content != null) {
				PlayerLayouts layouts = this.layouts;
				// The four layout parameter sets are built once, on first use, and reused on every
				// later rotation.
				if (layouts == null) {
					layouts = new PlayerLayouts(getResources());
					this.layouts = layouts;
				}
				// Landscape puts the fixed-width content panel on the left and the player filling
				// the rest to its right. Portrait stacks a fixed-height player above the content.
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					player.setLayoutParams(layouts.fullLayout);
					content.setLayoutParams(layouts.landContentLayout);
				}
				else {
					player.setLayoutParams(layouts.portPlayerLayout);
					content.setLayoutParams(layouts.portContentLayout);
				}
			}
		}
	}
	
	/**
	 * Holds one layout parameter set per pane for each orientation. fullLayout is placed right of
	 * d_content, and portContentLayout below d_player, so these ids must be siblings in one
	 * RelativeLayout.
	 */
	private static class PlayerLayouts {
		final RelativeLayout.LayoutParams fullLayout;
		final RelativeLayout.LayoutParams portContentLayout;
		final RelativeLayout.LayoutParams landContentLayout;
		final RelativeLayout.LayoutParams portPlayerLayout;
		PlayerLayouts(final Resources res) {
			final RelativeLayout.LayoutParams fullLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			fullLayout.addRule(RelativeLayout.RIGHT_OF, R.id.d_content);
			this.fullLayout = fullLayout;
			final RelativeLayout.LayoutParams landContentLayout = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.d_land_content_width), RelativeLayout.LayoutParams.MATCH_PARENT);
			// The one-pixel margins leave a thin gap between the player and the content pane.
			landContentLayout.rightMargin = 1;
			this.landContentLayout = landContentLayout;
			final RelativeLayout.LayoutParams portPlayerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.d_port_player_height));
			portPlayerLayout.bottomMargin = 1;
			this.portPlayerLayout = portPlayerLayout;
			final RelativeLayout.LayoutParams portContentLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			portContentLayout.addRule(RelativeLayout.BELOW, R.id.d_player);
			this.portContentLayout = portContentLayout;
		}
	}
	
	/**
	 * Sends media-library logging to logcat under one fixed tag. The TAG argument is ignored, and
	 * isEnabled is always true.
	 */
	private static class NeuLogger implements MediaLog.MediaLogger {

		@Override
		public boolean isEnabled() {
			return true;
		}
		
        @Override
        public void i(String TAG, CharSequence msg){
        	Log.i("NeuPlayer", msg.toString());
        }
        
        @Override
        public void d(String TAG, CharSequence msg){
        	Log.d("NeuPlayer", msg.toString());
        }
        
        @Override
        public void e(String TAG, CharSequence msg){
        	Log.e("NeuPlayer", msg.toString());
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EpisodeItem episode;
		// The live branch picks the list by current page, so the clicked position indexes slotN
		// for page N.
		if(contentType.equals("live")){
			int pageIndex = pager.getCurrentItem();
			switch (pageIndex) {
			case 0:
				episode = slot0Items.get(position);
				break;
			case 1:
				episode = slot1Items.get(position);
				break;
			case 2:
				episode = slot2Items.get(position);
				break;
			case 3:
				episode = slot3Items.get(position);
				break;
			case 4:
				episode = slot4Items.get(position);
				break;
			case 5:
				episode = slot5Items.get(position);
				break;
			case 6:
				episode = slot6Items.get(position);
				break;	
			default:
				episode = null;
				break;
			}
			if(episode == null){
				return;
			}
			// Disabled rows should not report clicks, so this also guards direct calls with a
			// program not yet available; it shows a toast and leaves playUrl unchanged.
			if(!episode.isPlay()){
				Toast.makeText(this, "节目时间未到，请等候!", Toast.LENGTH_SHORT).show();
				return;
			}
			playUrl = episode.getVideoUrl();
		}else if(contentType.equals("tmc")){
			episode = episodeItems.get(position);
			if(episode == null){
				return;
			}
			playUrl = episode.getVideoUrl();
			
		}
		else{
			episode = episodeItems.get(position);
			if(episode == null){
				return;
			}
			selectedVideoUrl = episode.getVideoUrl();
			
			String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.video");
			if(selectedVideoUrl.startsWith("http://")){
				playUrl = episode.getVideoUrl();
			}else{
				playUrl = ImageUrlBuilder.buildVideoUrl(url, episode.getVideoUrl());
			}
		}

		// The subtitle becomes the player title used by playMedia and onShare.
		title = episode.getSubtitle();
		
		// playUrl and title are stored before the task is posted. The task runs on the UI thread
		// 50 ms later.
		contentView.postDelayed(new SummaryVideoNewRefreshTask(this), 50);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			finish();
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
		CommonVideoController videoController = this.videoController;
		boolean ret = true;
		// Volume is a fraction. Each key press moves it by 0.1, and the indicator shows it
		// multiplied by 100, so 0.5 minus one step shows 40.
		float volume = videoController.getVolumePercent();
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:	
				volume -= 0.1;
				volumeIndicator.show(volume * 100);
				videoController.setVolumePercent(volume);
				break;
				
			case KeyEvent.KEYCODE_VOLUME_UP:			
				volume += 0.1;
				volumeIndicator.show(volume * 100);
				videoController.setVolumePercent(volume);
				break;
				
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		
		// Returning true for the volume keys consumes them, so the system volume stays unchanged
		// while this screen handles them.
		return ret;
	}

	//------------------------------------------------------------

	final void reloadSummary(){
		JsonRequester<Summary> requester = new JsonRequester<Summary>();
		requester.setListener(new SummaryVideoNewCallback(this));
		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary");
		String paramJson = ImageUrlBuilder.buildSummaryUrl(menuId, intentParam, null);
		requester.post(requestQueue, url, JsonRequester.buildParams("json", paramJson), Summary.class);
		
	}
	
	//show详情
	final void showSummary(Summary summary){
		// A null content leaves the screen unchanged.
		if(summary.getContent()!=null){
			initEpisodeTab();
			pagerAdapter.notifyDataSetChanged();
			tabLayout.a();
			if(summary.getContent().getSummary()!=null){
				episodeDescText.setText(summary.getContent().getSummary());
			}
			EpisodeItem[] episodes = summary.getContent().getEpisodes();
			if(episodes != null && episodes.length > 0){
				(episodeItems).addAll(Arrays.asList(episodes));
				episodeAdapter.notifyDataSetChanged();
				tabLayout.setCurrentTab(1);
				// Simulates a click on the first row to start the first episode. The parent and
				// view arguments are not read by onItemClick.
				onItemClick(episodeListView, null, 0, 3);
				episodeListView.setItemChecked(0, true);
				videoView.setFullScreenOnLandscape(true);
				trunLiveButton.setVisibility(View.GONE);
			}

		}
	}
	
	//分享操作
	public void onShare(View v) {
		// As in playMedia, a non-empty intent URL replaces whatever episode was selected before
		// sharing.
		if(intentVideoUrl!=null && intentVideoUrl.length()>0){
			selectedVideoUrl = intentVideoUrl;
		}
		LogUtils.logDebug("title:"+title+" menuid:"+menuId+" videoUrl:"+selectedVideoUrl);
		ShareHelper.getInstance().shareVod(this, title,menuId,selectedVideoUrl, null);	
	}

	
	//-----------------------------------------------
class PlayableEpisodeAdapter extends GenericListAdapter<EpisodeItem>{
		public PlayableEpisodeAdapter(Context context,
				Class<? extends BaseViewGroup<EpisodeItem>> viewClazz,
				List<EpisodeItem> dataSource) {
			super(context, viewClazz, dataSource);
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Rows are enabled only while their program is playable, so ListView sends no clicks
			// for the others.
			EpisodeItem ep = items.get(position);
			return ep.isPlay();
		}
	}
	
	class SummaryPagerAdapter extends PagerAdapter{
	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	// Live content returns one of seven prebuilt slot views by position. Otherwise only
	    	// position 0 has a view. Any other position returns null without adding a view.
	    	if(contentType.equals("live")){
	    		if (position == 0) {
		        	container.addView(slot0View);
		            return slot0View;
		        } else if(position == 1){
		        	container.addView(slot1View);
		            return slot1View;
		        }else if(position == 2){
		        	container.addView(slot2View);
		            return slot2View;
		        }else if(position == 3){
		        	container.addView(slot3View);
		            return slot3View;
		        }else if(position == 4){
		        	container.addView(slot4View);
		            return slot4View;
		        }else if(position == 5){
		        	container.addView(slot5View);
		            return slot5View;
		        }else if(position == 6){
		        	container.addView(slot6View);
		            return slot6View;
		        }
			}else{
				if (position == 0) {
					container.addView(episodeView);
		            return episodeView;
				}
			}  
	    	return null;
	    }
	    
	    @Override
	    public int getCount() {
	    	// pageCount is 1 until applySummary sets 7 for a typed summary, and the tab titles
	    	// list must have at least this many entries.
	    	return pageCount;
	    }
	    
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	    	// Pages are the views themselves, so identity comparison matches each page to its
	    	// object.
	    	return view == object;
	    }
	    
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View)object);
	    }
	    
	    @Override
	    public CharSequence getPageTitle(int position) {
	        return tabTitles.get(position);
	    }

	}
	
	
}
