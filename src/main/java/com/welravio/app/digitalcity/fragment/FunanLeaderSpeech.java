/*
 * Shows one content summary: the id from the arguments goes to SummaryManager through this
 * fragment's Volley queue, and showSummary fills the title, date, source link and a Base64-encoded
 * HTML body in a WebView. The content type and image list decide between a header image with a
 * multi-image icon, a play icon, or neither. Clicking the image or play icon either opens the
 * image browser with the URL array or resolves the video path and opens it in the controller wired
 * by setupVideo. needsLoad, set on attach and detach and cleared when content arrives, chooses
 * between fetching again and re-showing the stored summary.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaLog;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.media.control.impl.CommonVideoController;
import com.garlavo.media.control.impl.CommonVideoView;
import com.welravio.app.digitalcity.AppConstants;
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
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;
import com.welravio.app.digitalcity.MusicNotificationManager;

public class FunanLeaderSpeech extends BaseFragment
        implements View.OnClickListener {

    /**
     * Read from the "INTENT_KEY_PARAM" argument in onCreate and sent as the id of every summary
     * request.
     */
    private String contentId;
    private TextView titleView;
    private TextView dateView;
    private TextView originView;
    private TextView originUrlView;
    private WebView contentWebView;
    private NetworkImageView contentImageView;
    private ImageView playIconView;
    private ImageView imageIconView;
    /**
     * Fixed menu id sent with each summary request; onDestroy clears it.
     */
    private String menuId = "leaderspeech";
    /**
     * Number of image URLs recorded by showImages; the multi-image icon appears only when it is
     * above one and there is no video.
     */
    private int imageCount = 0;
    /**
     * The array handed to the image browser on click; stays null when showImages never stores one.
     */
    private String[] imageUrls = null;
    protected RequestQueue requestQueue;

    /**
     * Set once a non-empty video URL arrives; from then on the header click plays video instead of
     * browsing images, and showImages shows the play icon.
     */
    private boolean hasVideo = false;

    private final MediaStrategy mediaStrategy = new MediaStrategy();

    /**
     * setupVideo parses this into mediaStrategy and hands that to the controller only when it is
     * non-null.
     */
    private static final String strategyString = null;

    private CommonVideoController videoController;
    private CommonVideoView videoView;

    VolumeIndicator playHelper;
    boolean isFullScreen;

    /**
     * True after attach or detach, false once a summary with content is shown; onActivityCreated
     * fetches when true and re-shows the stored summary when false.
     */
    private boolean needsLoad = false;
    protected LoadingView loadingView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        needsLoad = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            contentId = args.getString("INTENT_KEY_PARAM");
        }
        // Each fragment owns its own queue; onDestroy cancels every pending request and stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_funan_leader_speech, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        if (needsLoad) {
            loadContent();
        } else {
            // No network request here; showSummary reads data.getContent() at once, so summary
            // must already hold a value on this path.
            showSummary(summary);
        }
    }

    private void bindViews() {
        View v = this.getView();
        // bindViews has to run before showSummary, which touches every view found here.
        loadingView = (LoadingView) v
                .findViewById(R.id.fragment_leader_speech_loading_view);
        titleView = (TextView) v.findViewById(R.id.summary_news_title);
        dateView = (TextView) v.findViewById(R.id.summary_news_date);
        originView = (TextView) v.findViewById(R.id.summary_news_origin);
        originUrlView = (TextView) v.findViewById(R.id.summary_news_origin_url);
        contentWebView = (WebView) v.findViewById(R.id.summary_news_content_txt);
        // Colour 0 makes the WebView background transparent, so the layout behind it shows
        // through.
        contentWebView.setBackgroundColor(0);
        contentWebView.setClickable(false);
        contentWebView.setDrawingCacheBackgroundColor(0);
        contentWebView.setDrawingCacheEnabled(false);
        contentImageView = (NetworkImageView) v.findViewById(R.id.summary_news_content_image);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams)
                contentImageView.getLayoutParams();
        // Gives the header a 16:9 shape: screen width times 9/16 with integer division, e.g. 1080
        // px wide gives 9720 / 16 = 607 px.
        int defaultImageHeight = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
        imageLayoutParams.height = defaultImageHeight;
        contentImageView.setLayoutParams(imageLayoutParams);

        contentImageView.setOnClickListener(this);
        imageIconView = (ImageView) v.findViewById(R.id.summary_news_image_icon);
        playIconView = (ImageView) v.findViewById(R.id.summary_news_image_play_icon);
        playIconView.setOnClickListener(this);
        videoView = (CommonVideoView) v.findViewById(R.id.d_video_view);

    }

    /**
     * The request carries contentId, the fixed menuId and handle flag "1"; the answer reaches this
     * fragment through FunanSummaryCallback.
     */
    protected void loadContent() {
        ContentTargetView contentTarget = new ContentTargetView();
        contentTarget.setId(contentId);
        contentTarget.setMenuId(menuId);
        contentTarget.setHandleFlag("1");
        SummaryManager.getInstance().loadSummary(requestQueue,
                new FunanSummaryCallback(this), contentTarget);
    }

    /**
     * Shown again by onActivityCreated when needsLoad is false.
     */
    Summary summary;

    public void showSummary(Summary data) {
        Summary.ContentData content = data.getContent();
        // Without content the image elements hide and the loading view shows its empty status;
        // needsLoad is left as it was.
        if (content == null) {
            contentImageView.setVisibility(View.GONE);
            imageIconView.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        } else {
            this.needsLoad = false;
        }
        titleView.setText(content.getTitle());
        dateView.setText(content.getDate());
        if (!TextUtils.isEmpty(content.getLinkUrl()))
            originUrlView.setText("源地址：" + content.getLinkUrl());
        else
            originUrlView.setVisibility(View.GONE);

        // A null or empty video URL means no video: hasVideo keeps its value and the controller is
        // not set up.
        videoPath = content.getVideoUrl();
        if (videoPath != null && !videoPath.equals("")) {
            // The music notification is dismissed for any appType other than 4.
            if (AppConstants.appType != 4) {
                MusicNotificationManager.getInstance(
                        getActivity().getApplicationContext()).dismiss();
            }
            this.hasVideo = true;
            setupVideo();
        }
        String htmlText = content.getSummary();
        if (htmlText != null) {
            // The body arrives Base64-encoded; decoded markup that does not start with "<p" is
            // passed through AppUtils.wrapHtmlParagraphs first.
            htmlText = Base64.decodeToString(htmlText);
            if (!htmlText.startsWith("<p"))
                htmlText = AppUtils.wrapHtmlParagraphs(htmlText);
            int contentLength = htmlText.length();
            ViewGroup.LayoutParams lp = contentWebView.getLayoutParams();
            // Older WebViews do not size themselves to the content, so estimate a height
            if (Build.VERSION.SDK_INT < 19) {
                WebSettings ws = contentWebView.getSettings();
                int defaultFontSize = ws.getDefaultFontSize();
                // Heights are bucketed by character count: e.g. 250 characters falls under 300 and
                // gives 600 px, while 500 or more falls back to WRAP_CONTENT.
                if (contentLength < 50)
                    lp.height = 100;
                else if (contentLength < 100)
                    lp.height = 150;
                else if (contentLength < 200)
                    lp.height = 400;
                else if (contentLength < 300)
                    lp.height = 600;
                else if (contentLength < 400)
                    lp.height = 700;
                else if (contentLength < 500)
                    lp.height = 1000;
                else
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentWebView.setLayoutParams(lp);
            }
            // When appType is 3, the body is loaded with a null base URL and a
            // single-column overview layout. Otherwise loadData is used, with the charset given in
            // the MIME type.
            if (AppConstants.appType == 3) {
                WebSettings settings = contentWebView.getSettings();
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                contentWebView.loadDataWithBaseURL(null, htmlText,
                        "text/html", "utf-8", null);
            } else {
                // The HTML is re-encoded as UTF-8 bytes in Base64 and loadData is told "base64",
                // so the WebView does not read % or # in the markup as URL escapes.
                contentWebView.loadData(android.util.Base64.encodeToString(
                        htmlText.getBytes(java.nio.charset.Charset.forName("UTF-8")),
                        android.util.Base64.DEFAULT), "text/html; charset=UTF-8", "base64");
            }

        }
        // Types are compared ignoring case. "video" takes the same image path as "image" and "ad";
        // a type matching none of these leaves the image elements as they were, and a null type
        // hides them.
        String type = content.getType();
        if (type != null) {
            if (type.equalsIgnoreCase("text")) {
                contentImageView.setVisibility(View.GONE);
                imageIconView.setVisibility(View.GONE);
                playIconView.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("image") || type.equalsIgnoreCase("ad")) {
                showImages(content);
            } else if (type.equalsIgnoreCase("video")) {
                showImages(content);
            }
        } else {
            contentImageView.setVisibility(View.GONE);
            imageIconView.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
        }
    }

    private void showImages(Summary.ContentData content) {
        // Cases: a null list hides all three views; an empty list without video hides all; more
        // than one image without video shows the multi-image icon; a non-empty list with video
        // shows the play icon; one image without video shows neither icon.
        if (content.getImageUrls() == null) {
            contentImageView.setVisibility(View.GONE);
            imageIconView.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
        } else {

            if (content.getImageUrls().length == 0 && hasVideo) {
                // With an empty list and a video, the image view and play icon keep their state,
                // and imageCount and imageUrls are not updated.
                imageIconView.setVisibility(View.GONE);
            } else {
                imageCount = content.getImageUrls().length;
                if (imageCount == 0 && !hasVideo) {
                    contentImageView.setVisibility(View.GONE);
                    imageIconView.setVisibility(View.GONE);
                    playIconView.setVisibility(View.GONE);
                } else {
                    imageUrls = content.getImageUrls();
                    if (imageCount > 1 && !hasVideo) {
                        playIconView.setVisibility(View.GONE);
                        imageIconView.setVisibility(View.VISIBLE);
                    } else if (hasVideo) {
                        playIconView.setVisibility(View.VISIBLE);
                        imageIconView.setVisibility(View.GONE);
                    } else {
                        imageIconView.setVisibility(View.GONE);
                        playIconView.setVisibility(View.GONE);
                    }
                    // Only the first URL appears in the header; it is expanded through the
                    // "th.jx.feed.content.images" template and fetched by the application's shared
                    // image loader.
                    String imageUrl = content.getImageUrls()[0];
                    if (imageUrl != null && !"".equals(imageUrl)) {
                        contentImageView.setVisibility(View.VISIBLE);
                        final ConfigManager configManager = ConfigManager.getInstance();
                        final String urlTemplate = configManager
                                .getConfigUrl("th.jx.feed.content.images");
                        final String imageUrlFinal = ImageUrlBuilder.buildUrl(
                                urlTemplate, imageUrl);
                        contentImageView.setImageUrl(imageUrlFinal, ((MyApplication) this
                                .getActivity().getApplication()).getImageLoader());
                    } else {
                        // An empty first URL hides the image but keeps the icon visibility chosen
                        // above.
                        contentImageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private String videoUrl = "";
    private String videoPath = null;

    private void setupVideo() {
        // Sizes the video view 16:9 with the same width-based formula as the header image.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        int defaultImageHeight = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;
        layoutParams.height = defaultImageHeight;
        videoView.setLayoutParams(layoutParams);

        MediaLog.setLogger(new NeuPlayerLogger());
        // The orientation helper is initialized before getInstance is used on the next line.
        DeviceOrientation.initialize(getActivity());
        DeviceOrientation.getInstance().applyOrientation(getActivity());
        // On the first setup videoController is still null here, so isFullScreen comes out false.
        updateFullScreenState(getResources().getConfiguration());

        final CommonVideoController videoCon = (CommonVideoController) this.getView().findViewById(
                R.id.d_video_controller);
        final boolean hasStrategy = strategyString != null;
        if (hasStrategy) {
            final MediaStrategy strategy = mediaStrategy;
            strategy.clean();
            strategy.fromString(strategyString);
            videoCon.setMediaStrategy(strategy);
        }
        final MediaControl.OnFullScreenChangedListener fullScreenListener = this.fullScreenListener;
        videoCon.setOnFullScreenChangedListener(fullScreenListener);
        // Stored only at this point; updateFullScreenState, openMedia and the lifecycle callbacks
        // skip their work while this is null.
        this.videoController = videoCon;

        videoCon.setOnControllerTouchLinstener(new FunanScrollTouchListener(this));

        playHelper = new VolumeIndicator(getActivity());

    }

    /**
     * Built with the fragment instance at construction, so it exists before setupVideo registers
     * it.
     */
    private final MediaControl.OnFullScreenChangedListener fullScreenListener = new FunanFullScreenListener(
            this);

    void updateFullScreenState(Configuration newConfig) {
        // Mirrors the controller's full-screen state; with no controller it is false.
        if (videoController != null && videoController.isFullScreen()) {
            isFullScreen = true;
        } else {
            isFullScreen = false;
        }

    }

    private void playVideo() {
        // videoUrl must already hold the resolved address; resolveVideoUrl sets it right before
        // calling here.
        openMedia(videoUrl);
    }

    private void openMedia(String href) {
        final CommonVideoController mediaController = this.videoController;
        if (mediaController != null) {
            // Clears the description text and commits the edit before the new media request is
            // opened.
            CommonVideoController.CommonTextsEditor textsEditor = mediaController.editTexts();
            String title = null;
            textsEditor.setDescriptionText(title);
            textsEditor.commit();
            mediaController.openMedia(new MediaRequest(href));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after setupVideo stored a controller, which happens only when the summary had
        // a video.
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
        // Leaving the screen closes any share progress dialog and stops the audio service.
        ShareHelper.getInstance().dismissProgress();
        AudioService.stopService(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoController != null) {
            // Releases the player before the views it used are dropped.
            videoController.releaseMedia();
        }
        if (requestQueue != null) {
            // The predicate accepts every request, so all queued and running requests are
            // cancelled before the queue stops.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
        playIconView = null;
        titleView = null;
        dateView = null;
        originView = null;
        contentWebView = null;
        contentImageView = null;
        menuId = null;
        imageUrls = null;
        imageIconView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The next attach starts with a fresh fetch.
        needsLoad = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header image and the play icon share one handler.
            case R.id.summary_news_content_image:
            case R.id.summary_news_image_play_icon:
                if (hasVideo) {
                    videoView.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the image's space in the layout while the video view is
                    // shown.
                    contentImageView.setVisibility(View.INVISIBLE);
                    resolveVideoUrl();
                } else {
                    videoView.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(),
                            ImageBrowerActivity.class);
                    // The whole URL array goes to the image browser under the same
                    // "INTENT_KEY_PARAM" key.
                    intent.putExtra("INTENT_KEY_PARAM", imageUrls);
                    startActivity(intent);
                }
                break;
        }
    }

    private void resolveVideoUrl() {
        final ConfigManager configManager = ConfigManager.getInstance();
        final String urlTemplate = configManager
                .getConfigUrl("th.jx.feed.video");
        if (!videoPath.startsWith("http://")) {
            videoUrl = ImageUrlBuilder.resolveUrl(urlTemplate, videoPath);
        } else {
            videoUrl = videoPath;
        }
        playVideo();
    }


    /**
     * Sends player logs to Logcat, always enabled, under the "NeuPlayer" tag whatever tag the
     * caller passes.
     */
    private static class NeuPlayerLogger implements MediaLog.MediaLogger {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void i(String tag, CharSequence message) {
            Log.i("NeuPlayer", message.toString());
        }

        @Override
        public void d(String tag, CharSequence message) {
            Log.d("NeuPlayer", message.toString());
        }

        @Override
        public void e(String tag, CharSequence message) {
            Log.e("NeuPlayer", message.toString());
        }
    }
}
