/*
 * Plays one piece of content in a 16:9 player and shows its related lists in tabbed pages below
 * it. onCreate reads the intent extras. With a direct stream URL it builds a live Summary locally
 * and binds it; otherwise it hands off to VideoInitRunnable. bindSummary chooses the mode from
 * contentType. Live or station content gets three day tabs filled by EPG callbacks through
 * bindEpg. Other content gets an intro page and an episode list, and its first episode is clicked
 * automatically. Row clicks set currentUrl and title, then post SummaryInitRunnable. contentType
 * is shared state that steers the pager adapter and the click handling. adjustLayout swaps cached
 * layout params on rotation unless the player is full screen.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.summary.EpisodeItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.bean.video.Epg;
import com.welravio.app.digitalcity.bean.video.Program;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.AppUpdater;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.CreditManager;
import com.welravio.app.digitalcity.api.DeviceOrientation;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.ui.EpisodeItemView;
import com.welravio.app.digitalcity.ui.EpisodeItemView2;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频页面
 */
public class SummaryVideoActivity extends BaseConfigActivity implements AdapterView.OnItemClickListener {

	/**
	 * Serialized strategy read by initVideoViews; only when it is non-null does the controller
	 * receive mediaStrategy.
	 */
	private static final String mediaStrategyString = null;
	
	/**
	 * When non-null, playUrl plays this address instead of the URL it was given.
	 */
	private static final String overrideUrl = null;
	
	/**
	 * One strategy object kept for the activity's lifetime; initVideoViews clears it before
	 * refilling it, and onDestroy clears it again.
	 */
	private final MediaStrategy mediaStrategy = new MediaStrategy();
	
	/**
	 * 当前播放的视频源地址
	 */
    private String currentUrl = "";
    
    /**
     * 内容类型：tmc、live(直播)、station、video(节目)
     */
    private String contentType = "";
    
    /**
     * 资源参数
     */
    private String param = "";
    /**
     * Menu id from the launching intent, used to build the summary's more-link and passed to the
     * share helper.
     */
    private String menuId;
    /**
     * Page count reported by EpisodePagerAdapter; bindSummary sets it to 3 for live or station and
     * 2 otherwise, before the adapter is attached.
     */
    private int tabCount = 2;
    
    /**
     * Created in onCreate and shared by every summary and EPG request; onDestroy cancels
     * everything still queued and then stops it.
     */
    private com.android.volley.RequestQueue requestQueue;//请求池
    
    /**
     * Assigned in initVideoViews; the lifecycle callbacks, playUrl and adjustLayout check it for
     * null because it is null before that call and after onDestroy.
     */
    CommonVideoController videoController;
    LoadingView loadingView;
    
    View contentView;
    View introView;
    private TextView introText;
    
    private View episodeDescView;
    private TextView descText;
    
    private String title;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private EpisodePagerAdapter pagerAdapter;
    /**
     * Rebuilt by whichever setup method bindSummary picks; getPageTitle indexes it by page
     * position, so its size has to match tabCount.
     */
    private List<String> pageTitles;
    
    /**
     * 节目列表(点播)
     */
    private View episodeView;
    private ListView episodeListView;
    private GenericListAdapter<EpisodeItem> episodeAdapter;
    /**
     * Backing list of episodeAdapter; bindSummary appends to this same list so the adapter sees
     * the new rows.
     */
    private List<EpisodeItem> episodeItems;
    
    /**
     * 节目列表1(直播回看)
     */
    private View liveView1;
    private ListView liveListView1;
    private GenericListAdapter<EpisodeItem> liveAdapter1;
    /**
     * Filled by bindEpg with the programs for day -2 (two days ago).
     */
    private List<EpisodeItem> liveItems1;
    
    /**
     * 节目列表2(直播回看)
     */
    private View liveView2;
    private ListView liveListView2;
    private GenericListAdapter<EpisodeItem> liveAdapter2;
    /**
     * Filled by bindEpg with the programs for day -1 (yesterday).
     */
    private List<EpisodeItem> liveItems2;
    
    /**
     * 节目列表3(直播)
     */
    private View liveView3;
    private ListView liveListView3;
    private GenericListAdapter<EpisodeItem> liveAdapter3;
    /**
     * Filled by bindEpg with the programs for day 0 (today).
     */
    private List<EpisodeItem> liveItems3;
    
    com.welravio.app.digitalcity.widget.VolumeIndicator volumeIndicator;
    
    private TextView trunLiveButton; // 返回直播
    private ImageView shareButton; // 分享视频
    
    /**
     * Optional direct stream URL from the intent; when present, onCreate skips the deferred setup
     * and treats it as live content.
     */
    private String liveVideoUrl;
    private String description;
    /**
     * Live stream URL saved by bindSummary, so onTrunLiveClicked can switch back to it after a
     * catch-up program has replaced currentUrl.
     */
    private String trunLiveUrl;
    /**
     * Raw URL of the last clicked video episode, kept before any base address is prefixed; onShare
     * passes it on.
     */
    private String selectedVideoUrl;
    private String pendingUrl = null;
    
    private CommonVideoView videoView;
    
    /**
     * Reset to 0 each time playUrl opens a new request.
     */
    private int currentPosition;
    
    private ImageView advertImage;
    
    /**
     * Initialized from the saved Bundle in onCreate, written back in onSaveInstanceState and
     * called again in onStop.
     */
    private AppUpdater stateHelper;
    
    /**
     * 正常状态时视频播放器号内容区的Layout参数
     */
    private LayoutParamsHolder layoutParamsCache;
    
    /**
     * The order of steps matters. The orientation is applied before setContentView. adjustLayout
     * runs only once the layout exists, because it looks up d_player and d_content. The request
     * queue and views are ready before bindSummary or the deferred runnable can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	MediaLog.setLogger(new LogcatMediaLogger()); // 设置NeuLion日志接口
    	DeviceOrientation.initialize(this); // 初始化设备方向
    	
    	DeviceOrientation.getInstance().applyOrientation(this); // 应用屏幕方向
    	setContentView(R.layout.summary_video_activity);
    	// videoController is still null at this point, so the first layout never takes the
    	// full-screen shortcut.
    	adjustLayout(getResources().getConfiguration());
    	
    	stateHelper = new AppUpdater(this);
    	stateHelper.initialize(savedInstanceState);
    	
    	requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);//初始化请求池
    	
    	// 获取相关参数
        param = getIntent().getStringExtra("INTENT_KEY_PARAM");
        menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
        liveVideoUrl = getIntent().getStringExtra("INTENT_KEY_VIDEO_URL");
    	description = getIntent().getStringExtra("INTENT_KEY_DESCRIPTION");
    	
    	// 初始化视频播放器
    	initVideoViews();
    	
    	// 初始化内容页
    	initPager();
        
    	volumeIndicator = new VolumeIndicator(this);
        
    	// With a direct URL, a Summary of type live is assembled locally so the same bindSummary
    	// path sets up the three day tabs and starts playback; no channel is set on it.
    	if (liveVideoUrl != null) {
    		Summary summary = new Summary();
    		// ContentData is an inner class, so it needs an enclosing Summary instance; that
    		// separate instance is used only to construct it, and only the content is attached to
    		// summary.
    		Summary.ContentData content = new Summary().new ContentData();
    		content.setType("live");
    		content.setVideoUrl(liveVideoUrl);
    		content.setSummary(description);
    		summary.setContent(content);
    		
    		bindSummary(summary);
    	} else {
    		// onCreate already runs on the UI thread, so runOnUiThread executes VideoInitRunnable
    		// immediately instead of queuing it.
    		runOnUiThread(new VideoInitRunnable(this));
    	}
    }
    
    @Override
    protected void onStart() {
    	// The notification is dismissed unless appType is 4. The audio service is stopped in every
    	// case while this screen is visible, and onStop starts it again.
    	if(AppConstants.appType != 4){
    		MusicNotificationManager.getInstance(getApplicationContext()).dismiss();
    	}
    	AudioService.stopService(getApplicationContext());
    	
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Adverts are paused in onPause and resumed here, so they only run while the activity is
    	// in the foreground.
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
    	// stateHelper runs before the audio service is restarted for background play.
    	stateHelper.finishIfDownloaded();
    	AudioService.startService(getApplicationContext(), true);
    }
    
    @Override
    protected void onDestroy() {
    	// Media is released before super.onDestroy, while the controller reference is still set.
    	if(videoController!=null) {
    		videoController.releaseMedia();
    	}
    	super.onDestroy();
    	
    	mediaStrategy.clean();
    	
    	// Every view, list and adapter reference is dropped, so callbacks constructed with this
    	// activity no longer reach them after destruction.
    	layoutParamsCache = null;
    	currentUrl = null;
    	contentType = null;
    	param = null;
    	menuId = null;
    	videoController = null;
    	loadingView = null;
    	contentView = null;
    	introView = null;
    	introText = null;
    	episodeDescView = null;
    	descText = null;
    	title = null;
    	viewPager = null;
    	tabIndicator = null;
    	pagerAdapter = null;
    	pageTitles = null;
    	episodeView = null;
    	episodeListView = null;
    	episodeAdapter = null;
    	episodeItems = null;
    	liveView1 = null;
    	liveListView1 = null;
    	liveAdapter1 = null;
    	liveItems1 = null;
    	liveView2 = null;
    	liveListView2 = null;
    	liveAdapter2 = null;
    	liveItems2 = null;
    	liveView3 = null;
    	liveListView3 = null;
    	liveAdapter3 = null;
    	liveItems3 = null;
    	volumeIndicator = null;
    	trunLiveButton = null;
    	shareButton = null;
    	liveVideoUrl = null;
    	description = null;
    	selectedVideoUrl = null;
    	videoView = null;
    	
        // The predicate accepts every request, so all pending summary and EPG calls are cancelled
        // before the queue is stopped.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// stateHelper writes its entries into the Bundle before the framework saves the view
    	// hierarchy state.
    	stateHelper.saveState(outState);
    	super.onSaveInstanceState(outState);
    }
    
    /**
     * Wires the controller's listeners and caches the views used later; until it runs, playUrl
     * returns early because videoController is null.
     */
    private void initVideoViews() {
    	View playerBorder = findViewById(R.id.d_video_view);
    	RelativeLayout.LayoutParams playerBorderParams = (RelativeLayout.LayoutParams)playerBorder.getLayoutParams();
    	// Height is 9/16 of the screen width in integer pixels; for example, a 1080 px wide screen
    	// gives 1080 * 9 / 16 = 607 px, with the fraction dropped.
    	playerBorderParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
    	playerBorder.setLayoutParams(playerBorderParams);
    	
		// The controller is configured in a local variable and only then stored in the field
		// below.
		CommonVideoController videoController = (CommonVideoController)findViewById(R.id.d_video_controller);
	    videoController.setOnCompletionListener(new VideoCompletionHandler(this)); // 设置播放结束监听器
	    videoController.setOnPreparedListener(new VideoPreparedHandler(this)); // 设置视频准备好监听器
		
	    // 设置MediaStrategy，如果有
	    if (mediaStrategyString != null) {
	    	// The shared instance is cleared first so that parsing starts from an empty strategy.
	    	MediaStrategy mediaStrategy = this.mediaStrategy;
	    	mediaStrategy.clean();
	    	mediaStrategy.fromString(mediaStrategyString);
	    	videoController.setMediaStrategy(mediaStrategy);
	    }
	    
	    videoController.setOnFullScreenChangedListener(fullScreenListener); // 设置全屏监听器
	    this.videoController = videoController;
	    
	    // Touch gestures on the controller are delivered to VideoScrollListener.
	    videoController.setOnControllerTouchLinstener(new VideoScrollListener(this));
	    
    	videoView = (CommonVideoView) findViewById(R.id.d_video_view);
    	loadingView = (LoadingView) findViewById(R.id.id_content_loading_view);
    	contentView = findViewById(R.id.id_summary_video_content_view);
    	
    	trunLiveButton = (TextView) findViewById(R.id.id_summary_video_trunlive_bt);
    	shareButton = (ImageView) findViewById(R.id.id_summary_video_share);
    	
    	introView = findViewById(R.id.id_content_introduction_view);
    	introText = (TextView) findViewById(R.id.id_content_introduction_tv);
    	advertImage = (ImageView) findViewById(R.id.video_advertment);
    	
        videoController.setOnClickPlayButtonListener(new VideoPlayButtonListener(this));
    }
    
    /**
     * Only looks up the pager and the indicator; adapters are attached later by setupVideoMode or
     * setupLiveMode, once the content type is known.
     */
    private void initPager() {
        viewPager = (ViewPager)findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator)findViewById(R.id.indicator);
    }
    
    /**
     * Builds two pages, the intro text and the episode list, with resource titles in that order to
     * match positions 0 and 1 in EpisodePagerAdapter; tabCount must already be 2.
     */
    private void setupVideoMode() {
        pageTitles = new ArrayList<String>();
        pageTitles.add(getResources().getString(R.string.introduction));
        pageTitles.add(getResources().getString(R.string.episode));
        
        // Inflated without a parent; EpisodePagerAdapter adds the view to the pager when the page
        // is instantiated.
        episodeDescView = LayoutInflater.from(this).inflate(R.layout.episode_desc_view, null);
        descText = (TextView) episodeDescView.findViewById(R.id.textView1);
        
        episodeView = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
        episodeListView = (ListView)episodeView.findViewById(R.id.listView1);
        episodeItems = new ArrayList<EpisodeItem>();
        // Episode rows use EpisodeItemView2 and a plain adapter, so every row stays clickable,
        // unlike the live lists.
        episodeAdapter = new GenericListAdapter<EpisodeItem>(this, EpisodeItemView2.class,
        		episodeItems);
        episodeListView.setAdapter(episodeAdapter);
        episodeListView.setOnItemClickListener(this);
        
        pagerAdapter = new EpisodePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        
        tabIndicator.setViewPager(viewPager);
        // Starts on the intro tab; bindSummary moves to the episode tab only when episodes exist.
        tabIndicator.setCurrentItem(0);
        tabIndicator.a();
    }
    
    /**
     * Builds three pages, two days ago, yesterday and today, matching days -2, -1 and 0. Each page
     * is a list with its own PlayableEpisodeAdapter, so rows that are not yet playable are
     * disabled.
     */
    private void setupLiveMode() {
    	pageTitles = new ArrayList<String>();
        pageTitles.add("前天");
        pageTitles.add("昨天");
        pageTitles.add("今天");
        
        liveView1 = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
        liveListView1 = (ListView)liveView1.findViewById(R.id.listView1);
        liveItems1 = new ArrayList<EpisodeItem>();
        liveAdapter1 = new PlayableEpisodeAdapter(this, EpisodeItemView.class,
        		liveItems1);
        liveListView1.setAdapter(liveAdapter1);
        liveListView1.setOnItemClickListener(this);
        
        liveView2 = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
        liveListView2 = (ListView)liveView2.findViewById(R.id.listView1);
        liveItems2 = new ArrayList<EpisodeItem>();
        liveAdapter2 = new PlayableEpisodeAdapter(this, EpisodeItemView.class,
        		liveItems2);
        liveListView2.setAdapter(liveAdapter2);
        liveListView2.setOnItemClickListener(this);
        
        liveView3 = LayoutInflater.from(this).inflate(R.layout.episode_list_view, null);
        liveListView3 = (ListView)liveView3.findViewById(R.id.listView1);
        liveItems3 = new ArrayList<EpisodeItem>();
        liveAdapter3 = new PlayableEpisodeAdapter(this, EpisodeItemView.class,
        		liveItems3);
        liveListView3.setAdapter(liveAdapter3);
        liveListView3.setOnItemClickListener(this);
        
        pagerAdapter = new EpisodePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        
        tabIndicator.setViewPager(viewPager);
        // bindSummary moves straight on to the third tab (today) after this.
        tabIndicator.setCurrentItem(1);
        tabIndicator.a();
    }
    
    /**
     * Maps page positions to the views inflated by the setup methods, choosing the set by
     * contentType; the same View objects are added and removed rather than recreated.
     */
    class EpisodePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Must agree with the size of pageTitles and with the positions the branches below can
            // return.
            return tabCount;
        }
       
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == o;
        }
 
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	// For any other content type, or a position outside the branches, nothing is added and
        	// null is returned as the key.
        	if (contentType.equals("live") || contentType.equals("station")) {
        		if (position == 0) {
        			container.addView(liveView1);
        			return liveView1;
        		} else if (position == 1) {
        			container.addView(liveView2);
        			return liveView2;
        		} else if (position == 2) {
        			container.addView(liveView3);
        			return liveView3;
        		}
        	} else if (contentType.equals("video") || contentType.equals("tmc")) {
        		if (position == 0) {
        			container.addView(episodeDescView);
        			return episodeDescView;
        		} else if (position == 1) {
        			container.addView(episodeView);
        			return episodeView;
        		}
        	}
        	
            return null;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions at or past the size of pageTitles make ArrayList.get throw.
            return pageTitles.get(position);
        }
    }
    
    /**
     * Handler of (possible) user turning of device
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// When the activity receives this callback instead of being recreated, the player and
    	// content are repositioned for the new orientation here.
    	super.onConfigurationChanged(newConfig);
    	
    	LogUtils.logDebug("play onConfigurationChanged...");
    	
    	adjustLayout(newConfig);
    }

    /**
     * Set by adjustLayout; true if the controller was full screen at the last layout pass.
     */
    boolean fullScreen;
    
    @Override
    public void onBackPressed() {
    	// The first Back press only leaves full screen; leaving the activity takes a press when
    	// the player is not full screen.
    	if (videoController != null && videoController.isFullScreen()) {
    		videoController.setFullScreen(false);
    	}
    	else {
    		super.onBackPressed();
    	}
    }
    
    public void onBackClicked(View view) {
    	finish();
    }
    
    public void onShare(View view) {
    	// Shares the raw selected URL rather than the built currentUrl; title is the subtitle of
    	// the last clicked row.
    	ShareHelper.getInstance().shareVod(this, title, menuId, selectedVideoUrl, null);
    }
    
    public void onTrunLiveClicked(View view) {
    	// Acts only when both URLs are known and something other than the live stream is playing;
    	// for example, after a catch-up program was picked, currentUrl differs and the live URL is
    	// restored.
    	if (!TextUtils.isEmpty(trunLiveUrl) && !TextUtils.isEmpty(currentUrl)
    			&& !trunLiveUrl.equals(currentUrl)) {
    		liveListView2.setItemChecked(-1, true); // 取消直播列表2的选择
    		liveListView3.setItemChecked(-1, true); // 取消直播列表3的选择
    		liveListView1.setItemChecked(-1, true); // 取消直播列表1的选择
    		
    		currentUrl = trunLiveUrl;
    		playCurrentUrl();
    	}
    }
    
    /**
     * Load a resource by the specified param in background
     */
    final void loadSummary() {
    	ApiRequest apiRequest = new ApiRequest<>();
    	apiRequest.setListener(new VideoSummaryCallback(this));
    	String api = ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary");
    	String apiUrl = ImageUrlBuilder.buildSummaryUrl(api, param); // API接口地址
        // A second link, built from menuId and param, is sent together with the API URL.
        String moreUrl=ImageUrlBuilder.buildMoreUrl(menuId, param, null);
    	apiRequest.buildRequest(requestQueue, apiUrl,moreUrl, Summary.class);
    }
    
    /**
     * Handle API response
     * @param summary
     */
    void bindSummary(Summary summary) {
    	if (summary.getContent() == null || summary.getContent().getType() == null) {
    		return;
    	}
    	
    	title = summary.getContent().getTitle();
    	contentType = summary.getContent().getType();
    	// Always true here, because the guard above returned on a null type.
    	if(contentType != null){
    		if ("live".equals(contentType) || "station".equals(contentType)) {
    			// Set before the setup method runs, because attaching the indicator to the pager
    			// queries getCount.
    			tabCount = 3; // 前天、昨天与今天
    		} else {
    			tabCount = 2; // 简介与目录
    		}
    		
    		if ("live".equals(contentType) || "station".equals(contentType)) {
    			setupLiveMode();
    			// Selects today's tab, the last of the three.
    			tabIndicator.setCurrentItem(2);
    			currentUrl = summary.getContent().getVideoUrl();
    			// Saved before any catch-up click overwrites currentUrl.
    			trunLiveUrl = currentUrl;
    			playCurrentUrl();
    			LogUtils.logDebug("channel:" + summary.getContent().getChannel());
    			loadChannelEpg(summary.getContent().getChannel(),
    					summary.getContent().getVideoUrl());
    			if (summary.getContent().getSummary() != null) {
    				introText.setText(summary.getContent().getSummary());
    			}
    			videoView.setFullScreenOnLandscape(true); // 允许旋转到横向时自动切换为全屏
    		} else {
    			shareButton.setVisibility(View.VISIBLE);
    			
    			setupVideoMode();
    			// Refreshes the pager and indicator after the new adapter and titles are in place.
    			pagerAdapter.notifyDataSetChanged();
    			tabIndicator.a();
    			
    			if (summary.getContent().getSummary() != null) {
    				descText.setText(summary.getContent().getSummary());
    			}
    			
    			EpisodeItem[] episodes = summary.getContent().getEpisodes();
    			// Without episodes the method stops here, so nothing plays and the credit action
    			// below is not triggered.
    			if (episodes == null || episodes.length <= 0) {
    				return;
    			}
    			episodeItems.addAll(Arrays.asList(episodes));
    			episodeAdapter.notifyDataSetChanged();
    			//点播默认去列表的第一项播放
    			tabIndicator.setCurrentItem(1);
    			// Simulates a tap on the first row; only position 0 is used by onItemClick, the
    			// view is null and the id is not read.
    			onItemClick(episodeListView, null, 0, 3);
    			episodeListView.setItemChecked(0, true); // 选中第一项节目
    			videoView.setFullScreenOnLandscape(true); // 允许旋转到横向时自动切换为全屏
    			trunLiveButton.setVisibility(View.GONE);
    		}
    		
    		// 通知后台，播放视频
    		if (AppConstants.appType != 4 && AppConstants.appType != 6)
    		{
    			CreditManager.getInstance().triggerAction("playVideo", this);
    		}
    	}
    	
    }
    
    /**
     * Load the EPG(Electronic program guide) data for the specified channel
     * <br>It'll load 3 days' EPG
     * @param channelId channel id
     */
    private void loadChannelEpg(String channelId, String baseUrl) {
    	// Send request of three days' EPG
    	loadEpg(channelId, -2, baseUrl);
    	// The three requests run independently on the shared queue, so bindEpg may receive the
    	// days in any order; each day fills only its own list.
    	loadEpg(channelId, -1, baseUrl);
    	loadEpg(channelId, 0, baseUrl);
    }
    
    /**
     * Load the EPG(Electronic program guide) data for the specified channel and day
     * @param channelId channel id
     * @param day Day index relative to today
     */
    private void loadEpg(String channelId, int day, String baseUrl) {
    	// The day travels with the callback so the response can be routed to the matching tab; the
    	// same baseUrl is used to derive program URLs.
    	ApiRequest apiRequest = new ApiRequest<>();
    	apiRequest.setListener(new SummaryEpgCallback(this, day, baseUrl));
    	String api = ConfigManager.getInstance().getConfigUrl("th.jx.feed.epg");
    	String apiUrl = ImageUrlBuilder.buildEpgUrl(api, channelId, day); // API接口地址
    	apiRequest.buildRequest(requestQueue, apiUrl, null, Epg.class);
    }
    
    /**
     * Routes one day's programs to its list: -2 to the first tab, -1 to the second, 0 to the
     * third. A response without programs only reveals the intro view, and other day values are
     * ignored. Each list is cleared first, so a repeated response replaces rows instead of
     * duplicating them.
     */
    void bindEpg(Epg epg, int day, String baseUrl) {
    	if (epg.getPrograms() == null) {
    		introView.setVisibility(View.VISIBLE);
    	} else if (day == -2) {
    		liveItems1.clear();
    		liveItems1.addAll(buildEpisodes(epg.getPrograms(), baseUrl));
    		liveAdapter1.notifyDataSetChanged();
    	} else if (day == -1) {
    		liveItems2.clear();
    		liveItems2.addAll(buildEpisodes(epg.getPrograms(), baseUrl));
    		liveAdapter2.notifyDataSetChanged();
    	} else if (day == 0) {
    		liveItems3.clear();
    		liveItems3.addAll(buildEpisodes(epg.getPrograms(), baseUrl));
    		liveAdapter3.notifyDataSetChanged();
    		videoView.setFullScreenOnLandscape(true); // 允许旋转到横向时自动切换为全屏
    	}
    }
    
    /**
     * Build playable episode items
     * @param programs programs data
     * @param baseUrl base url of play url
     * @return list of episode items
     */
    private List<EpisodeItem> buildEpisodes(Program[] programs, String baseUrl) {
    	// Each program's URL is the live URL with every ".m3u8" replaced by the program's ppt
    	// value; for example, base "a/b.m3u8" with ppt "P" gives "a/bP". start must contain a
    	// space; the text after the first space becomes the time, so "d 20:30" gives "20:30".
    	List<EpisodeItem> items = new ArrayList<EpisodeItem>();
    	for (Program program : programs) {
    		EpisodeItem item = new EpisodeItem();
    		item.setSubtitle(program.getName());
    		item.setVideoUrl(baseUrl.replace(".m3u8", program.getPpt()));
    		item.setTime(program.getStart().split(" ")[1]);
    		item.setPlay(program.isPlay());
    		items.add(item);
    	}
    	
    	return items;
    }
    
    /**
     * Play current playback url
     */
    final void playCurrentUrl() {
    	// Callers set currentUrl before calling this.
    	playUrl(currentUrl);
    }
    
    /**
     * Play the specified url
     * @param url
     */
    public void playUrl(String url) {
    	// Reads the field once; after onDestroy cleared it, the call returns without doing
    	// anything.
    	CommonVideoController videoController = this.videoController;
    	if (videoController == null) {
    		return;
    	}
    	
    	currentPosition = 0;
    	
    	videoController.setKeepControlBar(false);
    	
    	if (overrideUrl != null) {
    		url = overrideUrl;
    	}
    	
    	// The overlay shows the current title, and its description is cleared before the media
    	// opens.
    	CommonVideoController.CommonTextsEditor textsEditor = videoController.editTexts();
    	textsEditor.setTitleText(title);
    	textsEditor.setDescriptionText(null);
    	textsEditor.commit();
    	
    	LogUtils.logDebug("play url=" + url);
    	MediaRequest request = new MediaRequest(url);
    	videoController.openMedia(request);
    	
    }
    
    /**
     * Adjust the layout when the configuration changed
     * @param newConfig the new configuration
     */
    void adjustLayout(Configuration newConfig) {
    	if (videoController != null && videoController.isFullScreen()) {
    		fullScreen = true;
    		return;
    	}
    	
    	fullScreen = false;
    	
    	View player = findViewById(R.id.d_player);
    	View content = findViewById(R.id.d_content);
    	// Returns when the layout lacks these ids, before the cache is built.
    	if (player == null || content == null) {
    		return;
    	}
    	
    	LayoutParamsHolder layoutParamsCache = this.layoutParamsCache;
    	// Built lazily on the first non-full-screen pass and reused on every rotation after that.
    	if (layoutParamsCache == null) {
    		layoutParamsCache = new LayoutParamsHolder(getResources());
    		this.layoutParamsCache = layoutParamsCache;
    	}
    	
    	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		player.setLayoutParams(layoutParamsCache.fullScreenParams);
    		content.setLayoutParams(layoutParamsCache.landscapeContentParams);
    	} else {
    		player.setLayoutParams(layoutParamsCache.portraitPlayerParams);
    		content.setLayoutParams(layoutParamsCache.portraitContentParams);
    	}
	}
    
    /**
     * Contains cache of layout parameters
     *
     */
    private static class LayoutParamsHolder {
    	final LayoutParams portraitPlayerParams;
    	final LayoutParams portraitContentParams;
    	final LayoutParams landscapeContentParams;
    	final LayoutParams fullScreenParams;
    	
    	LayoutParamsHolder(Resources res) {
            fullScreenParams = new LayoutParams(
            		LayoutParams.MATCH_PARENT,
            		LayoutParams.MATCH_PARENT
            	);
            fullScreenParams.addRule(RelativeLayout.RIGHT_OF, R.id.d_content);
            
            landscapeContentParams = new LayoutParams(
            		res.getDimensionPixelSize(R.dimen.d_land_content_width),
            		LayoutParams.MATCH_PARENT
            	);
            // One-pixel gap between the content pane and the player in landscape.
            landscapeContentParams.rightMargin = 1;
            
            portraitPlayerParams = new LayoutParams(
            		LayoutParams.MATCH_PARENT,
            		res.getDimensionPixelSize(R.dimen.d_port_player_height)
            	);
            // One-pixel gap below the player in portrait.
            portraitPlayerParams.bottomMargin = 1;
            
            portraitContentParams = new LayoutParams(
            		LayoutParams.MATCH_PARENT,
            		LayoutParams.MATCH_PARENT
            	);
            portraitContentParams.addRule(RelativeLayout.BELOW, R.id.d_player);
    	}
    	
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * already exists when initVideoViews registers it.
     */
    private final MediaControl.OnFullScreenChangedListener fullScreenListener = new SummaryFullScreenListener(this);
    
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EpisodeItem episodeItem = null;
		if (contentType.equals("live") || contentType.equals("station")) {
			// The row is looked up by the pager's current page rather than by parent, so the
			// clicked list has to be the visible one.
			switch (viewPager.getCurrentItem()) {
			case 0: // 第一个列表
				episodeItem = liveItems1.get(position);
				break;
			case 1: // 第二个列表
				episodeItem = liveItems2.get(position);
				break;
			case 2: // 第三个列表
				episodeItem = liveItems3.get(position);
				break;
			default: // 不可能执行至此
				break;
			}
			
			if (episodeItem == null) {
				return;
			}
			
			// Rows whose isPlay is false are refused with a short toast and leave currentUrl
			// unchanged.
			if (!episodeItem.isPlay()) {
				Toast.makeText(this, "节目时间未到，请等候!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			currentUrl = episodeItem.getVideoUrl();
		} else if (contentType.equals("video")) {
			episodeItem = episodeItems.get(position);
			if (episodeItem == null) {
				return;
			}
			
			selectedVideoUrl = episodeItem.getVideoUrl();
			String api = ConfigManager.getInstance().getConfigUrl("th.jx.feed.video");
			if (selectedVideoUrl.startsWith("http://")) {
				currentUrl = episodeItem.getVideoUrl();
			} else {
				currentUrl = ImageUrlBuilder.buildVideoUrl(api, episodeItem.getVideoUrl());
			}
		} else if (contentType.equals("tmc")) {
			episodeItem = episodeItems.get(position);
			if (episodeItem == null) {
				return;
			}
			currentUrl = episodeItem.getVideoUrl();
		} else {
			return;
		}
		title = episodeItem.getSubtitle(); // 更新标题
		
		// The follow-up work in SummaryInitRunnable runs about 50 ms later through the content
		// view's message queue, after the click handling has returned.
		contentView.postDelayed(new SummaryInitRunnable(this), 50);
	}
	
	/**
	 * NeuLion播放器日志接口的实现
	 *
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
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
        case android.R.id.home: // Same behavior as onBackClicked(...)
        	finish();
        	result = true;
            break;
        default:
        	result = super.onOptionsItemSelected(item);
            break;
        }
		
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys change the player's own volume in steps of 0.1 instead of passing
		// through; for example, 0.5 becomes 0.4 and the indicator shows 40. Other keys go to the
		// default handling.
		float volumePercent = videoController.getVolumePercent(); // 获取当前播放器音量
		boolean handled;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumePercent -= 0.1;
			volumeIndicator.show(volumePercent * 100);
			videoController.setVolumePercent(volumePercent); // 设置播放器音量
			handled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			volumePercent += 0.1;
			volumeIndicator.show(volumePercent * 100);
			videoController.setVolumePercent(volumePercent); // 设置播放器音量
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		
		return handled;
	}
	
	/**
	 * For live tabs
	 *
	 */
	class PlayableEpisodeAdapter extends GenericListAdapter<EpisodeItem> {

		public PlayableEpisodeAdapter(Context context,
				Class<? extends BaseViewGroup<EpisodeItem>> viewClass,
				List<EpisodeItem> items) {
			super(context, viewClass, items);
		}

		@Override
		public boolean isEnabled(int position) {
			// Reads the inherited items list, which is the same list that setupLiveMode passed to
			// the constructor and that bindEpg refills.
			return items.get(position).isPlay();
		}
		
	}

}
