/*
 * Shows one news item: its title, date, voting details, HTML summary and either an image or a
 * playable video. Content and menu ids come from the arguments; onActivityCreated either loads the
 * summary through SummaryManager or binds the summary already in the field, depending on the
 * attached flag, and bindSummary then fills the views. A click on the image or play icon either
 * starts the video through CommonVideoController, after resolving its URL against a configured
 * prefix, or opens ImageBrowerActivity with the image URLs. onResume and onPause resume and pause
 * the controller's advertisement, and onDestroy releases the media, cancels queued requests and
 * drops view references.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.logging.core.DebugLog;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.media.control.impl.CommonVideoController;
import com.garlavo.media.control.impl.CommonVideoView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.api.Base64;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.DeviceOrientation;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.SummaryManager;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;

/**
 * Fragment to display normal news.
 */
public class SummaryNewsFragment extends BaseFragment implements View.OnClickListener {

    private static final String mediaStrategyXml = null;

    /**
     * Chooses the path in onActivityCreated: true loads from the server, false binds the summary
     * field. onAttach and onDetach set it, and bindSummary clears it once content has been bound.
     */
    private boolean attached = false;

    protected String contentId;

    private String menuId;

    /**
     * Bound as-is in onActivityCreated when attached is false, so it must be non-null on that
     * path.
     */
    protected Summary summary;

    protected RequestQueue requestQueue;

    protected LoadingView loadingView;

    protected PullToRefreshScrollView scrollView;

    protected RelativeLayout contentLayout;

    private TextView titleView;

    private TextView dateView;

    protected TextView pollingStartView;

    protected TextView pollingEndView;

    private TextView pollingTypeView;

    private TextView pollingStatusView;

    private WebView contentWeb;

    protected NetworkImageView contentImage;

    private ImageView diagramIcon;

    private ImageView playIcon;

    protected LinearLayout extraView;

    protected CommonVideoView videoView;

    private CommonVideoController videoController;

    /**
     * Raw video URL from the content; hasVideo is true only when it is non-null and non-empty.
     */
    private String videoUrl=null;

    private boolean hasVideo = false;

    /**
     * Image URLs stored by bindImages and handed to the image browser on click.
     */
    private String[] imageUrls = null;

    private final MediaStrategy mediaStrategy = new MediaStrategy();

    /**
     * Playable URL built from videoUrl by resolveVideoUrl.
     */
    private String videoPlayUrl = "";

    private final MediaControl.OnFullScreenChangedListener fullScreenListener;

    public SummaryNewsFragment() {
        // The listener holds this fragment and is attached to the video controller in initVideo.
        fullScreenListener = new SummaryNewsFullScreenListener(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.attached = true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        contentId = arguments.getString("INTENT_KEY_PARAM");
        menuId = arguments.getString("INTENT_KEY_MENU_ID");
        // Each fragment instance gets its own Volley queue, which onDestroy cancels and stops.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout params for the root.
        return inflater.inflate(R.layout.fragment_summary_news, null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up before either path because bindSummary writes into them.
        initViews();

        if (attached) {
            //If attached, then load summary from server directly. 
            loadSummary();
        } else {
            //If not, then bind it with the summary object. 
            bindSummary(summary);
        }
    }

    /**
     * Package-visible way to fetch the summary again with the same ids.
     */
    void reload() {
        loadSummary();
    }

    protected void initViews() {
        View mainView = getView();
        // 	下拉刷新
        scrollView = (PullToRefreshScrollView) mainView
                .findViewById(R.id.fragment_summary_news_PTRScrollView);
        // Pull-to-refresh on the scroll view is handled by SummaryNewsRefreshListener, which holds
        // this fragment.
        scrollView.setOnRefreshListener(new SummaryNewsRefreshListener(this));

        loadingView = (LoadingView) mainView.findViewById(R.id.fragment_summary_news_loading_view);

        titleView = (TextView) mainView.findViewById(R.id.fragment_summary_news_title);
        dateView = (TextView) mainView.findViewById(R.id.fragment_summary_news_date);
        pollingStartView = (TextView) mainView
                .findViewById(R.id.fragment_summary_news_polling_start_date);

        pollingEndView = (TextView) mainView.findViewById(R.id.fragment_summary_news_polling_end_time);

        pollingTypeView = (TextView) mainView.findViewById(R.id.fragment_summary_news_polling_type);
        pollingStatusView = (TextView) mainView.findViewById(R.id.fragment_summary_news_polling_status);
        
        contentWeb = (WebView) mainView.findViewById(R.id.fragment_summary_news_content_web);
        // Colour 0 is fully transparent, so the layout's background shows through the web view.
        contentWeb.setBackgroundColor(0); // 设置背景色
        contentWeb.setClickable(false);
        contentWeb.setDrawingCacheBackgroundColor(0);
        contentWeb.setDrawingCacheEnabled(false);

        contentImage = (NetworkImageView) mainView.findViewById(R.id.fragment_summary_news_content_image);
        // The image and the play icon share onClick, so tapping either does the same thing.
        contentImage.setOnClickListener(this);

        diagramIcon = (ImageView) mainView.findViewById(R.id.fragment_summary_news_image_diagram_icon);
        playIcon = (ImageView) mainView.findViewById(R.id.fragment_summary_news_image_play_icon);
        playIcon.setOnClickListener(this);

        videoView = (CommonVideoView) mainView.findViewById(R.id.fragment_summary_news_video_view);

        extraView = (LinearLayout) mainView.findViewById(R.id.fragment_summary_news_extra_view);
        contentLayout = (RelativeLayout) mainView.findViewById(R.id.fragment_summary_news_content_layout);
    }

    protected void loadSummary() {
        // The request target carries the content and menu ids from the arguments; the result goes
        // to SummaryNewsLoadCallback.
        final ContentTargetView contentTarget = new ContentTargetView();
        contentTarget.setId(contentId);
        contentTarget.setMenuId(this.menuId);
        SummaryManager.getInstance().loadSummary(requestQueue, new SummaryNewsLoadCallback(this),
                contentTarget);
    }

    protected void bindSummary(final Summary summary) {
        final Summary.ContentData content = summary.getContent();
        // Without content only the image views are hidden and the loading view shows empty; the
        // text views keep what they showed and attached stays as it was.
        if (content == null) {
            hideImages();
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        attached = false;

        if (!TextUtils.isEmpty(content.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(content.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content.getDate())) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(content.getDate());
        } else {
            dateView.setVisibility(View.GONE);
        }

		// Each voting field is shown with a localized prefix when non-empty and hidden otherwise,
		// so an item without voting data shows none of them.
		String pollingStartTimeView = content.getVoteBeginTime();
		if (!TextUtils.isEmpty(pollingStartTimeView)) {
			pollingStartView.setVisibility(View.VISIBLE);
			pollingStartView.setText(getResources().getString(
					R.string.polling_start_time)
					+ pollingStartTimeView);
		} else {
			pollingStartView.setVisibility(View.GONE);
		}
		
		String pollingEndTimeView = content.getVoteEndTime();
		
		if (!TextUtils.isEmpty(pollingEndTimeView)) {
			pollingEndView.setVisibility(View.VISIBLE);
			pollingEndView.setText(getResources().getString(
					R.string.polling_end_time)
					+ pollingEndTimeView);
		} else {
			pollingEndView.setVisibility(View.GONE);

		}

		String pollingTypeStr = content.getVoteType();

		// Vote type "1" reads as single selection, "2" as multiple selection, and any other
		// non-empty value as unknown.
		if (!TextUtils.isEmpty(pollingTypeStr)) {
			pollingTypeView.setVisibility(View.VISIBLE);
			if (pollingTypeStr.equals("1")) {
				pollingTypeView.setText(getResources().getString(
						R.string.single_selection));
			} else if (pollingTypeStr.equals("2")) {
				pollingTypeView.setText(getResources().getString(
						R.string.multi_selection));
			} else {
				pollingTypeView.setText(getResources().getString(
						R.string.unknown_polling_type));
			}
		} else {
			pollingTypeView.setVisibility(View.GONE);

		}
		
		String pollingStatusStr = content.getVoteStatus();
		// Vote status "0" is not started, "1" is in progress, "2" has ended, and any other
		// non-empty value is unknown.
		if (!TextUtils.isEmpty(pollingStatusStr)) {
			pollingStatusView.setVisibility(View.VISIBLE);
			if (pollingStatusStr.equals("0")) {
				pollingStatusView.setText(getResources().getString(
						R.string.polling_be_not_start));
			} else if (pollingStatusStr.equals("1")) {
				pollingStatusView.setText(getResources().getString(
						R.string.be_polling));
			} else if (pollingStatusStr.equals("2")) {
				pollingStatusView.setText(getResources().getString(
						R.string.polling_be_end));
			} else {
				pollingStatusView.setText(getResources().getString(
						R.string.unknown_polling_status));
			}

		} else {
			pollingStatusView.setVisibility(View.GONE);

		}

		// hasVideo is set here, before the type branch below, because bindImages reads it to
		// choose between the play and diagram icons; initVideo also runs here so the controller
		// exists before any tap.
		videoUrl = content.getVideoUrl();
		if (videoUrl != null && !videoUrl.equals("")) {
			hasVideo = true;
			initVideo();
		} else {
			hasVideo = false;
		}

        final String summaryStr = content.getSummary();
        if (summaryStr != null) {
            // The summary arrives Base64-encoded; decoded text that does not start with a
            // paragraph tag is wrapped into paragraphs by AppUtils.
            String summaryHtml = Base64.decodeToString(summaryStr);
            if(!summaryHtml.startsWith("<p")){
                summaryHtml = AppUtils.wrapHtmlParagraphs(summaryHtml);
            }
            
            int len = summaryHtml.length();
            // 根据字符数设置 webview 的高度
            ViewGroup.LayoutParams layoutParams = contentWeb.getLayoutParams();
            // Below API 19 the web view gets a fixed height picked from the HTML length: 120
            // characters, for example, falls under 200 and gives 400 pixels, while 500 or more
            // uses WRAP_CONTENT. From API 19 on the layout params are left alone.
            if (Build.VERSION.SDK_INT < 19) {
                WebSettings settings = contentWeb.getSettings();
                int defaultFontSize = settings.getDefaultFontSize();
                if (len < 50) {
                    layoutParams.height = 100;
                } else if (len < 100) {
                    layoutParams.height = 150;
                } else if (len < 200) {
                    layoutParams.height = 400;
                } else if (len < 300) {
                    layoutParams.height = 600;
                } else if (len < 400) {
                    layoutParams.height = 700;
                } else if (len < 500) {
                    layoutParams.height = 1000;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
    
                contentWeb.setLayoutParams(layoutParams);
            }
            
            // With appType 3 the HTML is loaded with an explicit UTF-8 encoding and
            // overview-width layout; otherwise the charset is given in the MIME type.
            if(AppConstants.appType==3)
            {
                WebSettings settings = contentWeb.getSettings();
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                contentWeb.loadDataWithBaseURL(null, summaryHtml, "text/html",
                    "utf-8", null);
            }
            else{
                // The UTF-8 bytes are sent as base64 with the charset in the MIME type, so
                // non-ASCII text reaches the web view intact.
                contentWeb.loadData(android.util.Base64.encodeToString(
                        summaryHtml.getBytes(java.nio.charset.Charset.forName("UTF-8")),
                        android.util.Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
            }
            
        }

		final String type = content.getType();

		// "text" and a null type hide the image views; "image", "ad" and "video" go through
		// bindImages; any other type leaves the image views as they were.
		if (type != null) {
			if (type.equalsIgnoreCase("text")) {
				hideImages();
			} else if (type.equalsIgnoreCase("image")
					|| type.equalsIgnoreCase("ad")) {
				bindImages(content);
			} else if (type.equalsIgnoreCase("video")) {
				bindImages(content);
			}

		} else {
			hideImages();
		}

		loadingView.setStatus(LoadingView.STATUS_DONE);

	}

    private void bindImages(final Summary.ContentData content) {
        // A null URL array hides all image views.
        if (content.getImageUrls() == null) {
            hideImages();
        } else {
            // If there are no images but there is a video, only hide the diagram icon.
            if (content.getImageUrls().length == 0 && hasVideo) {
                diagramIcon.setVisibility(View.GONE);
            } else {
                // An empty array with a video was handled above, so an empty array here has no
                // video and is hidden with a return; past that check at least one URL exists and
                // index 0 is valid.
                final int imagesLength = content.getImageUrls().length;
                if (imagesLength == 0 && !hasVideo) {
                    hideImages();
                    return;
                }

                imageUrls = content.getImageUrls();

                // More than one image without video shows the diagram icon, a video shows the play
                // icon over the image, and a single image without video shows neither.
                if (imagesLength > 1 && !hasVideo) {
                    playIcon.setVisibility(View.GONE);
                    diagramIcon.setVisibility(View.VISIBLE);
                } else if (hasVideo) {
                    playIcon.setVisibility(View.VISIBLE);
                    diagramIcon.setVisibility(View.GONE);

                } else {
                    diagramIcon.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                }

                // Only the first URL is shown: it is resolved against the configured content image
                // prefix and loaded through the application's image loader, and an empty first URL
                // hides the image view.
                final String imageUrl = content.getImageUrls()[0];
                if (imageUrl != null && !"".equals(imageUrl)) {
                    contentImage.setVisibility(View.VISIBLE);
                    String imageUrlPrefix = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
                    contentImage.setImageUrl(ImageUrlBuilder.buildImageUrl(imageUrlPrefix, imageUrl),
                            ((MyApplication) getActivity().getApplication())
                                    .getImageLoader());
                } else {
                    contentImage.setVisibility(View.GONE);
                }
            }

        }
    }

    private void hideImages() {
        contentImage.setVisibility(View.GONE);
        diagramIcon.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
    }

    private void initVideo() {
    	 // Orientation handling is set up for the activity before the controller is configured.
    	 DeviceOrientation.initialize((Context) getActivity());
         DeviceOrientation.getInstance().applyOrientation(getActivity());      
         // On the first call videoController is not yet assigned, so fullScreen starts false.
         updateFullScreen(getResources().getConfiguration());
         // The controller is found in this fragment's view, so initVideo needs the view to exist.
         final CommonVideoController controller = (CommonVideoController) getView().findViewById(
                 R.id.summary_news_video_controller);

         if (mediaStrategyXml != null) {
             final MediaStrategy mediaStrategy = this.mediaStrategy;
             mediaStrategy.clean();
             mediaStrategy.fromString(mediaStrategyXml);
             controller.setMediaStrategy(mediaStrategy);
         }
         controller.setOnFullScreenChangedListener(fullScreenListener);

         this.videoController = controller;
         // Touch events on the controller go to SummaryNewsScrollListener, which holds this
         // fragment.
         videoController.setOnControllerTouchLinstener(new SummaryNewsScrollListener(this));
         helper = new VolumeIndicator(getActivity());
    }

     /**
      * Mirrors whether the video controller is in full screen; false while there is no controller.
      */
     boolean fullScreen;
     VolumeIndicator helper;

    void updateFullScreen(final Configuration config) {
        if (videoController != null && videoController.isFullScreen()) {
           fullScreen = true;
        } else {
          fullScreen = false;
        }
    }

    @Override
    public void onClick(final View clickView) {
        switch (clickView.getId()) {
            case R.id.fragment_summary_news_image_play_icon:
            case R.id.fragment_summary_news_content_image:
                // With a video the image is made INVISIBLE rather than GONE, so it keeps its space
                // in the layout while the video view is shown and playback starts.
                if (hasVideo) {
                    videoView.setVisibility(View.VISIBLE);
                    contentImage.setVisibility(View.INVISIBLE);
                    resolveVideoUrl();
                } else {
                    // Without a video the image browser gets the stored URL array under
                    // INTENT_KEY_PARAM.
                    videoView.setVisibility(View.GONE);
                    final Intent intent = new Intent(getActivity(), ImageBrowerActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM", imageUrls);
                    startActivity(intent);
                }
                break;
        }
    }

    private void playVideo() {
        playMedia(videoPlayUrl);
    }

    private void playMedia(final String url) {
        final CommonVideoController controller = this.videoController;
        // Does nothing when initVideo never ran; otherwise the description text is cleared and
        // committed before the media is opened.
        if (null != controller) {
            final CommonVideoController.CommonTextsEditor editor = controller.editTexts();
            editor.setDescriptionText(null);
            editor.commit();
            DebugLog.print(url);
            controller.openMedia(new MediaRequest(url));
        }
    }

    private void resolveVideoUrl() {
        String urlPrefix = ConfigManager.getInstance().getConfigUrl("th.jx.feed.video");
        if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
            videoPlayUrl = ImageUrlBuilder.buildVideoUrl(urlPrefix, videoUrl);
        } else {
            videoPlayUrl = videoUrl;
        }
        playVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller exists only after a video summary was bound, so text and image news skip
        // these calls.
        if (videoController != null) {
            videoController.resumeAdvertisement();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pauseAdvertisement();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
     
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoController != null) {
            videoController.releaseMedia();
        }
        if (requestQueue != null) {
            // The predicate matches every request, so all pending loads are cancelled and their
            // responses are not delivered once the queue stops.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }

        // View and data references are dropped so the fragment no longer holds them after
        // destruction.
        this.playIcon = null;
        this.titleView = null;
        this.dateView = null;
        this.pollingStartView = null;
        this.pollingEndView = null;
        this.contentWeb = null;
        this.contentImage = null;
        this.menuId = null;
        this.imageUrls = null;
        this.diagramIcon = null;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Leaves the flag set, so a later onActivityCreated loads from the server again.
        this.attached = true;
    }

}
