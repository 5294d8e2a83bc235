/*
 * Shows one candidate's detail screen: it reads a ContentTargetView from the launching intent,
 * asks SummaryLoader to load it through this activity's own Volley queue, and fills the name, vote
 * stats, HTML summary and cover image or video from the resulting content. showSummary and
 * onPollingSuccess are package-visible entry points that write into the views that initViews looks
 * up, so initViews must run before either of them. hasVideo is set while the summary is shown, and
 * it decides both which icon sits over the cover and what a tap on the cover does: play the video
 * in the embedded controller, or open ImageBrowerActivity with the image URLs. The vote button
 * posts a poll through ResultRequester only when the login flag is set, and a successful poll
 * merges the returned stats into the loaded content and redraws them. Back, the more button and
 * the action bar back id all finish with result code 200.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.media.control.impl.CommonVideoController;
import com.garlavo.media.control.impl.CommonVideoView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MusicNotificationManager;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.Base64;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.DeviceOrientation;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.bean.summary.Summary.ContentData;
import com.welravio.app.digitalcity.data.ResultRequester;
import com.welravio.app.digitalcity.data.SummaryLoader;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;

public class SummaryCandidateActivity extends BaseConfigActivity implements View.OnClickListener {
	Dialog loadingDialog;
	/**
	 * Becomes true in onDestroy, before the request queue is cancelled and stopped.
	 */
	protected boolean destroyed3 = false;//本界面是否已销毁
	private ContentTargetView targetView;	
	protected LoadingView loadingView;
	protected Summary summary;
	/**
	 * Mirrors videoController.isFullScreen() as read in updateFullScreenState, and is false while
	 * no controller exists.
	 */
	boolean fullScreen;
	protected RelativeLayout contentLayout;
	/**
	 * 请求队列
	 * */
	private RequestQueue requestQueue;
	//title
	private TextView titleView;
	//summary
	private WebView summaryWebView;
		
	//UI 控件（查看图片）
	private PullToRefreshScrollView scrollView;
	private NetworkImageView contentImageView;
	private ImageView diagramIconView;//查看图片的icon
	/**
	 * Assigned in showImages only when the content has a non-empty URL array; otherwise it stays
	 * null, and that is what an image tap passes to ImageBrowerActivity.
	 */
	private String[] imageUrls = null;
	//播放视频
	private ImageView playIconView;
	CommonVideoView videoView;
	/**
	 * 设备Id
	 * */
	private String deviceId;
	/**
	 * As a null constant, it keeps the strategy block in initVideoPlayer from running.
	 */
	private final static String strategySource = null;
	/**
	 * One instance is reused: initVideoPlayer cleans it and refills it instead of creating a new
	 * strategy.
	 */
	private final MediaStrategy mediaStrategy = new MediaStrategy();
	private CommonVideoController videoController;
	// 成员变量，存放视频网址url；
	private String playUrl = "";
	private String videoUrl = null;//视频的url
	/**
	 * Set to true in showSummary when the content carries a non-empty video URL, and no shown code
	 * sets it back to false.
	 */
	private boolean hasVideo = false;
	/**
	 * Created only in initVideoPlayer, together with videoController, so onKeyDown's null check on
	 * the controller also covers this field.
	 */
	VolumeIndicator volumeBar;
	private TextView voteNumView;//已投票数
	//排名
	private TextView rankView;
	private TextView dropNumView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_candidate);
		// getSerializableExtra returns null when the extra is absent, and loadContent then skips
		// loading altogether.
		this.targetView = (ContentTargetView)getIntent().getSerializableExtra("INTENT_KEY_CONTENT_TARGETVIEW");	
		// The queue belongs to this activity and serves both the summary load and the poll
		// request, and onDestroy cancels and stops it.
		requestQueue = Volley.newRequestQueue(this);
		
		//设备Id
		deviceId = ScreenUtils.getDeviceId(this);
		// Views must exist before loadContent, because the loaded summary is written straight into
		// them.
		initViews();
		loadContent();
	}
	
	
	/**
	 * 初始化视图控件
	 * */
	private void initViews() {
		scrollView = (PullToRefreshScrollView)findViewById(R.id.activity_summary_candidate_PTRScrollView);
		// DISABLED turns off the pull gesture, so the widget only scrolls.
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		loadingDialog = DialogUtils.createStyledProgressDialog(this);
		loadingView = (LoadingView)findViewById(R.id.loading_view);		

		//标题
		titleView = (TextView) findViewById(R.id.fragment_summary_news_title);
		//候选人名字
		titleView = (TextView) findViewById(R.id.activity_summary_candidate_name);
		//投票数
		voteNumView = (TextView) findViewById(R.id.activity_summary_candidate_curNum);
		//排名
		rankView = (TextView) findViewById(R.id.activity_summary_candidate_rank);
		dropNumView = (TextView) findViewById(R.id.activity_summary_candidate_dropNumber);
		//summary
		summaryWebView = (WebView) findViewById(R.id.summary_news_web);
		// A color of 0 is fully transparent, so the page background shows through the WebView.
		summaryWebView.setBackgroundColor(0);//背景透明
		summaryWebView.setClickable(false);
		summaryWebView.setDrawingCacheBackgroundColor(0);
		summaryWebView.setDrawingCacheEnabled(false);
		
		//图片
		contentImageView = (NetworkImageView) findViewById(R.id.fragment_summary_news_content_image);
		// The cover image and the play icon share one branch in onClick.
		contentImageView.setOnClickListener(this);
		
		//图片提示icon
		diagramIconView = (ImageView) findViewById(R.id.fragment_summary_news_image_diagram_icon);
		//播放icon
		playIconView = (ImageView) findViewById(R.id.fragment_summary_news_image_play_icon);
		playIconView.setOnClickListener(this);
		//视频
		videoView = (CommonVideoView) findViewById(R.id.fragment_summary_news_video_view);		
		//图片和视频布局
		contentLayout = (RelativeLayout) findViewById(R.id.fragment_summary_news_content_layout);
	
		//投票按钮
		Button pollCandi_Bt = (Button)findViewById(R.id.polling_button);
		pollCandi_Bt.setOnClickListener(this);
		//更多人详情按钮
		Button more_Bt = (Button)findViewById(R.id.more_button);
		more_Bt.setOnClickListener(this);
	}
	
	/**
	 * 加载内容
	 * */
	private void loadContent() {
		if (targetView != null) {
			// The callback is built with a reference to this activity.
			SummaryLoader.getInstance().loadSummary(requestQueue, new SummaryCandidateCallback(this), targetView);
		}
	}

	
	/**
	 * 展示资讯内容
	 * @param summary
	 * */
	@SuppressWarnings("deprecation")
	void showSummary(Summary summary) {
		ContentData content = summary.getContent();
		// Content that is null leaves every other view untouched and only hides the media and
		// shows the empty status.
		if (content == null) {
			hideMediaViews();
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
		} else {
			//title
			String title = content.getName();
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			}else {
				titleView.setVisibility(View.GONE);
			}
			//候选人详情
			showContentStats(summary.getContent());
			
			//视频url
			videoUrl = content.getVideoUrl();
			// hasVideo is set here, before showImages runs further down, so the icon choice
			// already knows there is a video.
			if (videoUrl != null && !videoUrl.equals("")) {
				// The music notification is dismissed for a video unless appType is 4.
				if(AppConstants.appType != 4){
					//隐藏下拉时候弹出的音乐界面
					MusicNotificationManager.getInstance(getApplicationContext()).dismiss();
				}
				
				hasVideo = true;
				initVideoPlayer();
			}
			//summary资讯的内容
			String summary1 = content.getSummary();
			if (summary1 != null) {
				//进行解码
				if (AppConstants.appType != 3) {//该类型不需要解码
					// Every app type except 3 gets its summary Base64-decoded, and decoded text
					// that does not start with "<p" is wrapped in paragraphs; type 3 passes the
					// raw string through.
					summary1 = Base64.decodeToString(summary1);
					if (!summary1.startsWith("<p")) {//如果不是以“<p”开头
			            // wrap it in <p> tags
						summary1 = AppUtils.wrapHtmlParagraphs(summary1);
					}
				}				
	            // The length counts every character of the HTML, tags included.
	            int length = summary1.length();
	            //根据资讯字符的长度 来设置资讯内容webView的 高度
	            ViewGroup.LayoutParams params = summaryWebView.getLayoutParams();
	            // The height table applies only below KITKAT; newer versions keep the layout's own
	            // height.
	            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
	            	int defaultFontSize = summaryWebView.getSettings().getDefaultFontSize();
	            	
	            	// The height is in pixels and grows in steps. For example, a 120-character
	            	// summary falls under 200 and gets 400, while 500 characters or more get -2,
	            	// which is WRAP_CONTENT.
	            	if(length < 50){
	            		params.height = 100;
	            	}
	            	else if (length < 100) {
	            		params.height = 150;
					}
	            	else if(length < 200 ){
	            		params.height = 400;
	            	}
	            	else if(length < 300 ){
	            		params.height = 600;
	            	}
	            	else if(length < 400 ){
	            		params.height = 700;
	            	}	            	
	            	else if(length < 500 ){
	            		params.height = 1000;
	            	}
	            	else {
	            		params.height = -2;
	            	}
	            	summaryWebView.setLayoutParams(params);
					
				}
	            // Type 3 also gets UTF-8 as the default encoding, single-column layout, a wide
	            // viewport and overview mode; the other types only load the data.
	            if (AppConstants.appType == 3) {
	            	WebSettings webSettings = summaryWebView.getSettings();  
	            	//设置编码  
	            	webSettings.setDefaultTextEncodingName("UTF-8");
	            	//设置布局
	            	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	                webSettings.setUseWideViewPort(true);  
	                webSettings.setLoadWithOverviewMode(true);  
	                // A null base URL means relative links in the summary do not resolve against
	                // any site.
	                summaryWebView.loadDataWithBaseURL(null, summary1, "text/html", "utf-8", null);  
				}
	            else {
	            	summaryWebView.loadDataWithBaseURL(null, summary1, "text/html", "UTF-8", null);
				}
	            
			}
			
			String contentType = content.getType();
			// The type compare ignores case. "image", "video" and "ad" all go to showImages, while
			// "text" and a null type hide the media, and any other type leaves the media views as
			// they were.
			if (contentType != null) {
				if (contentType.equalsIgnoreCase("text")) {
					hideMediaViews();
				} else if (contentType.equalsIgnoreCase("image")) {
					showImages(content);
				} else if (contentType.equalsIgnoreCase("video")){
					showImages(content);
				} else if (contentType.equalsIgnoreCase("ad")) {
					showImages(content);
				}
			} else {
				hideMediaViews();
			}
			// The DONE status is set only on this non-null content path.
			loadingView.setStatus(LoadingView.STATUS_DONE);
		}
	}
	
	/**
	 * 展示内容状态信息
	 * @param contentData
	 * */
	private void showContentStats(ContentData contentData) {
		//今日得票
		String curVoteNumber = contentData.getCurVoteNumber();
		if(!TextUtils.isEmpty(curVoteNumber)){
			String todayPollingTxt = getResources().getString(R.string.cur_pollingNum)+curVoteNumber;
			SpannableStringBuilder builder = new SpannableStringBuilder(todayPollingTxt);
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.black1));
			// The color span covers characters 0 to 4 of label plus number, so the built string
			// must be at least 5 characters long or setSpan throws. SPAN_EXCLUSIVE_INCLUSIVE lets
			// text inserted at the span's end take the color too.
			builder.setSpan(greenSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			voteNumView.setText(builder);
			voteNumView.setVisibility(View.VISIBLE);
		}else{
			voteNumView.setVisibility(View.GONE);
		}
		
		//排名
		String curRank = contentData.getRank();
		if(!TextUtils.isEmpty(curRank)){
			String rankTxt = getResources().getString(R.string.rank1)+curRank;
			SpannableStringBuilder builder = new SpannableStringBuilder(rankTxt);
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.black1));
			// Here only the first 3 characters of the rank text are colored, with the same length
			// precondition.
			builder.setSpan(greenSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			rankView.setText(builder);
			rankView.setVisibility(View.VISIBLE);
		}else{
			rankView.setVisibility(View.GONE);
		}
		
		String dropNum = contentData.getDropNumber();
		if(!TextUtils.isEmpty(dropNum)){
			String dropNumTxt = String.format(getResources().getString(R.string.drop_polingNum), dropNum);
			// pos is the first occurrence of that character in the formatted text, so the format
			// resource must contain it; a -1 would make the second setSpan throw.
			int pos = dropNumTxt.indexOf("票");
			SpannableStringBuilder builder = new SpannableStringBuilder(dropNumTxt);
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.black1));
			ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.black1));
			// Two span objects are needed because one span instance can be attached only once, and
			// a second setSpan with greenSpan would just move it.
			builder.setSpan(greenSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			builder.setSpan(greenSpan2, pos, pos+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			dropNumView.setText(builder);
			dropNumView.setVisibility(View.VISIBLE);
		}else{
			dropNumView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 隐藏图片、视频播放按钮
	 * */
	private void hideMediaViews() {
		// The video view is not changed here, and the click handler controls its visibility on its
		// own.
		contentImageView.setVisibility(View.GONE);
		diagramIconView.setVisibility(View.GONE);
		playIconView.setVisibility(View.GONE);
	}
	/**
	 * 显示图片
	 * @param content
	 * */
	private void showImages(final ContentData content) {
		// A null array hides the image and both icons.
		if (content.getImageUrls() == null) {
			hideMediaViews();
		} else if (content.getImageUrls().length == 0 && hasVideo) {
			diagramIconView.setVisibility(View.GONE);
		} else {
			int length = content.getImageUrls().length;
			if (length == 0 && !hasVideo) {
				hideMediaViews();
			} else {
				imageUrls = content.getImageUrls();
					
				// For example, 3 URLs without a video show the diagram icon, any URL count with a
				// video shows the play icon, and 1 URL without a video shows neither.
				if (length > 1 && !hasVideo) {//多图
					playIconView.setVisibility(View.GONE);
					diagramIconView.setVisibility(View.VISIBLE);
				}else if (hasVideo) {//视频
					playIconView.setVisibility(View.VISIBLE);
					diagramIconView.setVisibility(View.GONE);
				}else{
					diagramIconView.setVisibility(View.GONE);
					playIconView.setVisibility(View.GONE);
				}

				// Only the first URL is drawn as the cover, expanded through the
				// "th.jx.feed.content.images" config pattern; an empty first URL hides the cover.
				String imageUrl = content.getImageUrls()[0];
				if (imageUrl != null && !"".equals(imageUrl)) {
					contentImageView.setVisibility(View.VISIBLE);
					String urlPattern = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
					contentImageView.setImageUrl(ImageUrlBuilder.buildUrl(urlPattern, imageUrl), ((MyApplication) getApplication()).getImageLoader());
				} else {
					contentImageView.setVisibility(View.GONE);
				}

			}
		}
	}
	
	/**
	 * 音量键调节视频音量
	 *
	 * @param keyCode The key code
	 * @param event   The event
	 * @return True if handled, false otherwise
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Without a video controller the keys go to super, so the system volume applies.
		if (videoController != null) {
			float volume = videoController.getVolumePercent();
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					// Each press moves the volume by 0.1, clamped to the range 0 to 1. For
					// example, 0.95 goes up to 1.0 and the indicator gets 100.
					volume = (float) Math.min(volume + 0.1, 1);
					volumeBar.setVolume(volume * 100);
					videoController.setVolumePercent(volume);
					// Returning true consumes the key, so only the video volume changes.
					return result;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					volume = (float) Math.max(volume - 0.1, 0);
					volumeBar.setVolume(volume * 100);
					videoController.setVolumePercent(volume);
					return result;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/*
	 * 点击返回按钮
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so leaving always goes through finishWithResult and sets result
		// 200.
		finishWithResult();			
	}
	
	/**
	 * 初始化视频播放器控件
	 * */
	private void initVideoPlayer() {
		//DeviceOrientation初始化
		DeviceOrientation.initialize(this);
		//横竖切换
		DeviceOrientation.getInstance().applyOrientation(this);
		//通过UpdateFullScreenState为fullScreen赋值确认是否为全屏状态
		updateFullScreenState(getResources().getConfiguration());
				
		CommonVideoController controller = (CommonVideoController) findViewById(R.id.summary_news_video_controller);
		//设置视频播放时候的策略
		if (strategySource != null) {
			MediaStrategy strategy = mediaStrategy;
			strategy.clean();
			strategy.fromString(strategySource);
			controller.setMediaStrategy(strategy);
		}
		//监听全屏切换
		controller.setOnFullScreenChangedListener(fullScreenListener);
		videoController = controller;
		//控制器触摸监听
		controller.setOnControllerTouchLinstener(new SummaryCandidateTouchListener(this));
		
		
		volumeBar = new VolumeIndicator(this);
	}
	
	/**如果是全屏状态的话请为fullScreen赋值为真
	 * Updates the full screen flag from the video controller.
	 *
	 * @param newConfig The new Configuration
	 */
	void updateFullScreenState(Configuration newConfig) {
		if (videoController != null && videoController.isFullScreen()) {
			fullScreen = true;
		}else {
			fullScreen = false;
		}
	}
	
	/**
	 * It is built at construction time with a reference to this activity.
	 */
	private final MediaControl.OnFullScreenChangedListener fullScreenListener = new SummaryCandidateFullScreenListener(this);
	
	//播放视频
	private void playVideo() {
		openMedia(playUrl);
	}

	/**
	 * 打开视频url
	 * @param path
	 */
	private void openMedia(String path) {
		CommonVideoController controller = videoController;
		// With no video controller this does nothing, and that is the case whenever the content
		// had no video.
		if (controller != null) {
			CommonVideoController.CommonTextsEditor editor = controller.editTexts();
			// The description is cleared and committed before the new media opens.
			editor.setDescriptionText(null);
			editor.commit();
			controller.openMedia(new MediaRequest(path));
		}
	}
	
	//拼接视频地址并播放
	private void prepareVideo() {
		String uploadFeedContentVideos = ConfigManager.getInstance().getConfigUrl("th.jx.feed.video");
		// prepareVideo runs only when hasVideo is true, so videoUrl is non-empty here. Relative
		// paths are joined to the "th.jx.feed.video" pattern, and absolute http or https URLs are
		// played as they are.
		if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
			playUrl = ImageUrlBuilder.buildVideoUrl(uploadFeedContentVideos, videoUrl);
			
		} else {
			playUrl = videoUrl;
		}
		playVideo();
		
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.polling_button://投票按钮
			vote();
			break;
		case R.id.more_button://更多按钮
			finishWithResult();
			break;
		case R.id.iv_actionbar_back://返回键
			finishWithResult();
			break;
		case R.id.fragment_summary_news_content_image:
		case R.id.fragment_summary_news_image_play_icon:
			if (hasVideo) {//加载视频
				videoView.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the cover's space in the layout while the video
				// shows.
				contentImageView.setVisibility(View.INVISIBLE);
				prepareVideo();
			} else {
				videoView.setVisibility(View.GONE);
				Intent intent = new Intent(SummaryCandidateActivity.this, ImageBrowerActivity.class);
				intent.putExtra("INTENT_KEY_PARAM", imageUrls);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	/***
	 * 关闭本界面，并向上一个界面发送处理结果
	 * */
	public void finishWithResult() {		
		// 200 is the result code the caller receives, with no data Intent.
		setResult(200);	
		finish();
		
	}
	
	/**
	 * 检查登录状态
	 * @return
	 */
	private boolean checkLogin() {
		// Login is read from a stored boolean preference, and the toast is the only feedback when
		// it is missing.
		if(!PrefsHelper.getInstance(SummaryCandidateActivity.this).getBoolean("preference_key_is_login")){
			Toast.makeText(SummaryCandidateActivity.this,R.string.please_login, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	//投票方法
	private void vote() {
		//是否已经登录账号
		if(checkLogin()){
			//当前用户的id
			String userID = PrefsHelper.getInstance(SummaryCandidateActivity.this).getString("preference_user_id");
			//当前用户所投票候选人id
			//支持投票,发送网络请求
			if(summary.getContent() != null && summary.getContent().getId() != null && summary.getContent().getCandidateId() !=null){				
				String candidateId = summary.getContent().getCandidateId();
				ResultRequester.getInstance().postRequest(requestQueue, new SummaryCandidatePollCallback(this),summary.getContent().getId(), candidateId ,userID ,deviceId);
			}
		}
	}
	
	/**
	 * 投票成功
	 * @param pollingResultData
	 * */
	void onPollingSuccess(ResultBean.ContentData pollingResultData) {
		// A null result leaves both the stats and the broadcast untouched.
		if(null != pollingResultData){
			//发送投票成功广播
			Intent broadIntent = new Intent();
			broadIntent.setAction("com.welravio.app.digitalcity.fn.summary_pollingBroadcast");
			sendBroadcast(broadIntent);
			// The polled stats are written into the loaded content, so a stat the response leaves
			// null keeps its current value. showContentStats makes each non-empty stat visible.
			ContentData data = summary.getContent();
			// A stat the response leaves null keeps its current value.
			if(pollingResultData.getCurVoteNumber() != null){
				data.setCurVoteNumber(pollingResultData.getCurVoteNumber());
			}
			if(pollingResultData.getRank() != null){
				data.setRank(pollingResultData.getRank());
			}
			if(pollingResultData.getDropNumber() != null){
				data.setDropNumber(pollingResultData.getDropNumber());
			}
			showContentStats(data);
		}		
	}
	// 标记本界面已销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed3 = true;
		// The predicate matches every request, so all pending requests are cancelled before the
		// queue's dispatchers stop.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
	}
	
}
