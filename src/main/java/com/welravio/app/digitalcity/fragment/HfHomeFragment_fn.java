/*
 * Shows a paged content feed in a pull-to-refresh list, with a video panel above it that is built
 * from the first gallery item of the reply. onActivityCreated binds the views, creates the footer
 * and, once onAttach has set the flag, calls loadData; that method posts a page-0 request whose
 * callback object is built with this fragment, and showContent fills the list and video panel from
 * the reply. appendContent merges a later page into the same item list, and onDataChanged
 * refreshes the adapter and footer from the page counters. The play icon swaps the thumbnail for
 * the video view and hands the resolved URL to the video controller. The lifecycle methods pause,
 * resume and release that controller.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.example.testpic.PublishedHelpActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.MediaStrategy;
import com.garlavo.media.control.impl.CommonVideoController;
import com.garlavo.media.control.impl.CommonVideoView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryHfQuestionActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.HfCategoryData;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.ui.ContentItemPostView3;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HfHomeFragment_fn extends BaseFragment implements View.OnClickListener {

	private static final String TAG = null;

	protected ListView listView;
	
	protected RequestQueue requestQueue;

	/**
	 * Backing list of the current adapter; showItems replaces it, appendContent adds to it and
	 * onItemClick indexes into it, so appendContent needs a prior showItems with non-null items.
	 */
	protected List<ContentItem> items;

	PullToRefreshListView refreshListView;
	
	private GenericListAdapter<ContentItem> adapter;
	
	protected View footerView;
	
	private final MediaStrategy mediaStrategy = new MediaStrategy();
    LoadingView loadingView;
	
	/**
	 * Both counters stay at -1 until a reply arrives and are 0-based afterwards; hasMorePages
	 * compares them, and loadNextPage requests currentPage + 1.
	 */
	protected int totalPage = -1;
	protected int currentPage = -1;
	
	/**
	 * Set in onAttach so that onActivityCreated issues the first load.
	 */
	private boolean shouldLoad = false;
	
	/**
	 * Set by appendContent when a page comes back without content, which makes hasMorePages false;
	 * loadData clears it for a fresh start.
	 */
	protected boolean noMoreData = false;
	/**
	 * Tracks whether footerView is attached to listView, so the footer is added or removed only
	 * once.
	 */
	protected boolean footerShown = false;
	private boolean loading = false;
	/**
	 * loadNextPage sends a request only while this is false, and sets it true before posting.
	 */
	protected boolean loadingMore = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		shouldLoad = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment owns this queue; onDestroy cancels its requests and stops it.
		requestQueue = Volley.newRequestQueue(getActivity());
        LogUtils.logDebug("HfHomeFragment_fn:onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        LogUtils.logDebug("HfHomeFragment_fn:onCreateView");

		return inflater.inflate(R.layout.hf_home_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        LogUtils.logDebug("HfHomeFragment_fn:onActivityCreated");

		// bindViews reads getView(), so it must run after onCreateView; the footer must exist
		// before any reply reaches updateFooter.
		bindViews();
        
        createFooter();
        
		if (shouldLoad) {
			loadData();
		}
	}
	
	private void createFooter() {
		footerView = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.view_footer_loading, null);
    }
	
	private void bindViews() {
		View root = getView();
		loadingView = (LoadingView) root.findViewById(R.id.loading_view);
		refreshListView = (PullToRefreshListView) root.findViewById(R.id.hf_home_listView);
		// Footer views are added and removed on this inner ListView, while the adapter and
		// listeners go through the pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();
		// Each listener object is given this fragment so it can call back into it.
		refreshListView.setOnRefreshListener(new HfHomeFnRefreshListener(
				this));
		refreshListView.setOnItemClickListener(new HfHomeFnItemClickListener(
				this));
		refreshListView.setOnLastItemVisibleListener(new HfHomeFnPullListener(
				this));
		
		videoContainer = (RelativeLayout) root.findViewById(R.id.layout_rl);
        thumbImage = (NetworkImageView) root.findViewById(R.id.layout_image);
        // Shown until a thumbnail URL is set, and also used when the first gallery item has no
        // thumbnails.
        thumbImage.setDefaultImageResId(R.drawable.content_image_test);
        videoView = (CommonVideoView)root.findViewById(R.id.layout_video_view);
        playIcon = (ImageView) root.findViewById(R.id.layout_image_play_icon);
        // Both the play icon and the question button route to onClick, which tells them apart by
        // view id.
        playIcon.setOnClickListener(this);
        root.findViewById(R.id.layout_video_question_bt).setOnClickListener(this);
	}
	
	private RelativeLayout videoContainer;
	private CommonVideoView videoView;
    private NetworkImageView thumbImage;
	private ImageView playIcon;
    
	
	@Override
	public void onStart() {
		super.onStart();
        LogUtils.logDebug("HfHomeFragment_fn:onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
        LogUtils.logDebug("HfHomeFragment_fn:onResume");

        // videoController stays null until showContent finds a gallery item with a play URL, so
        // every use is null-checked.
        if (videoController != null) {
			videoController.resumeAdvertisement();
		}
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logDebug("isVisibleToUser:"+isVisibleToUser);
        // When hidden while playing, the fragment turns off landscape full screen, pauses, and
        // shows the thumbnail again. When shown again, it only re-enables landscape full screen,
        // so playback stays paused until the icon is tapped.
        if (!isVisibleToUser ) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.setFullScreenOnLandscape(false);
                videoView.pauseMedia();
                videoView.setVisibility(View.GONE);
                thumbImage.setVisibility(View.VISIBLE);
            }
        }else {
            if(videoView!= null)
                videoView.setFullScreenOnLandscape(true);
        }
    }

	@Override
	public void onPause() {
		super.onPause();
        LogUtils.logDebug("HfHomeFragment_fn:onPause");
        
		if (videoController != null) {
			videoController.pauseAdvertisement();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
        LogUtils.logDebug("HfHomeFragment_fn:onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        LogUtils.logDebug("HfHomeFragment_fn:onDestroy");
        
		if (videoController != null) {
			videoController.releaseMedia();
		}
		if (requestQueue != null) {
			// The filter matches every request, so all pending requests are cancelled before the
			// queue stops and no reply reaches a destroyed fragment.
			requestQueue.cancelAll(request -> true);
			requestQueue.stop();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		shouldLoad = true;
	}
	
	public void loadData() {
		// A full reload always starts from page 0 and clears the end-of-data flag set by
		// appendContent.
		noMoreData = false;
		JsonRequester<Content> requester = new JsonRequester<Content>();
		requester.setListener(createLoadListener());

		String httpUrl = ConfigManager.getInstance()
				.getConfigUrl("th.jx.feed.content");
		String param = ImageUrlBuilder.buildPageQuery(0);

		requester.post(requestQueue, httpUrl, JsonRequester.buildParams("json", param), Content.class);
	}
	
	public ContentCallback<Content> createLoadListener() {
		return new HfHomeFnContentCallback(this);
	}

	private String playUrl;
	private String videoUrl="";

	/**
	 * A null reply, or one without content, only sets the empty status. Otherwise the page
	 * counters are taken first, then only the first gallery item is checked for a play URL. For
	 * example, with gallery items whose first entry has a play URL and no thumbnails, the
	 * controller is initialised and the default image is shown. With no gallery items at all, the
	 * video container is hidden.
	 */
	public void showContent(Content content) {
		if (content != null && content.getContent() != null) {
			totalPage = content.getTotalPage();
			currentPage = content.getCurrentPage();

            ContentItem[] galleryItems = content.getContent().getGalleryItems();
			
			
            if (galleryItems != null && galleryItems.length > 0) {
				if(galleryItems[0].getPlayUrl()!=null){
					initVideoController();
					playUrl = galleryItems[0].getPlayUrl();
					if (galleryItems[0].getThumbUrls() != null
							&& galleryItems[0].getThumbUrls().length > 0) {
						String configUrl = ConfigManager.getInstance()
								.getConfigUrl("th.jx.feed.content.images");
						String url = galleryItems[0].getThumbUrls()[0];
						// Thumbnail paths are resolved against the configured image base before
						// loading through the application's image loader.
						url = ImageUrlBuilder.buildImageUrl(configUrl, url);
						thumbImage.setImageUrl(url, ((MyApplication) getActivity()
								.getApplication()).getImageLoader());
					}else{
						thumbImage.setImageResource(R.drawable.content_image_test);
					}
				}
			}else{//将视频隐藏
				videoContainer.setVisibility(View.GONE);
			}
            showItems(content.getContent().getItems());

            // A fresh first page drops any footer left from earlier paging; updateFooter adds it
            // back when more pages exist.
            if (currentPage == 0) {
                listView.removeFooterView(footerView);
                footerShown = false;
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
        }
	}
	
	/**
	 * Each call builds a new list and a new adapter, which replace the old ones. A null array
	 * leaves the current list and adapter in place.
	 */
	private void showItems(ContentItem[] items1) {
		
		if (items1 != null) {
			items = new ArrayList<ContentItem>();
			items.addAll(Arrays.asList(items1));

			adapter = new GenericListAdapter<ContentItem>(getActivity(),
					ContentItemPostView3.class, items);
			setAdapter(adapter);
		}
	}

	public void setAdapter(GenericListAdapter<ContentItem> adapter) {
		this.adapter = adapter;
        refreshListView.setAdapter(this.adapter);
		// Re-setting the adapter and notifying makes the wrapper redraw with the new list.
		this.adapter.notifyDataSetChanged();
	}
	
	public void loadNextPage() {
		if (loadingMore != true) {
			loadingMore = true;

			JsonRequester<Content> requester = new JsonRequester<Content>();
			requester.setListener(createNextPageListener());

			String httpUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.content");
			String param = ImageUrlBuilder.buildPageQuery(currentPage + 1);

			requester.post(requestQueue, httpUrl,
					JsonRequester.buildParams("json", param), Content.class);
		}
	}
	
	public ContentCallback<Content> createNextPageListener() {
		return new HfHomeFnRefreshCallback(this);
	}

	/**
	 * Refreshes rows for the current list, then re-evaluates the footer from the page counters.
	 */
	public void onDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		updateFooter();
	}
	
	public void updateFooter() {
		if (hasMorePages()) {
			if (!footerShown && footerView != null) {
				listView.addFooterView(footerView);
				footerShown = true;
			}
		} else {
			if (footerShown) {
				listView.removeFooterView(footerView);
				footerShown = false;
			}
		}
	}
	
	/**
	 * For example, currentPage 1 and totalPage 3 gives 2 < 3, so more pages exist; currentPage 2
	 * gives 3 < 3, so none remain.
	 */
	public boolean hasMorePages() {
		return !noMoreData && (currentPage + 1 < totalPage);
	}
	
	/**
	 * The counters are taken from the reply even when it carries no content, and that case marks
	 * the end of data. Items are appended to the existing list rather than replacing it.
	 */
	protected void appendContent(Content content) {
        totalPage = content.getTotalPage();
		currentPage = content.getCurrentPage();
        
		if (content.getContent() == null) {
			noMoreData = true;
			onDataChanged();
		} else {
			if (content.getContent().getItems() != null) {
				items.addAll(Arrays.asList(content.getContent().getItems()));
			}
	        onDataChanged();
		}
    }

    /**
     * Reloads from page 0 whenever the view still exists, without looking at the current list.
     */
    public void reloadIfEmpty() {
        if (!isViewDestroyed()) {
            loadData();
        }
    }
    
    public void onItemClick(int position) {
    	// Negative positions are ignored; other positions index items directly.
    	if (position >= 0) {
			openItem(items.get(position));
		}
	}
    
    protected void openItem(ContentItem item) {
		ContentTargetView target = item.getTargetView();
		// Items without a target view do nothing when tapped.
		if (target != null) {
			Intent intent = new Intent();
			intent.putExtra("INTENT_KEY_CONTENT_ID", target.getId());
			intent.setClass(getActivity(), SummaryHfQuestionActivity.class);
			startActivity(intent);
		}
	}
	
	
    /**
     * 视频播放控制
     */
    private CommonVideoController videoController;
	/**
	 * Runs each time showContent finds a play URL; it looks the controller up in the layout and
	 * attaches a touch listener built with this fragment.
	 */
	private void initVideoController() {
		videoController = (CommonVideoController) getView().findViewById(R.id.hf_home_video_controller);
		videoController.setOnControllerTouchLinstener(new HfHomeFnVideoTouchListener(this));
		controlOverlay = new VolumeIndicator(getActivity());
	}
	
	VolumeIndicator controlOverlay;

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.layout_image_play_icon:
			videoView.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the thumbnail's space in the layout while the video view is shown.
			thumbImage.setVisibility(View.INVISIBLE);
			playVideo();
			break;
		
		case R.id.layout_video_question_bt:
			openPublishHelp();
			break;
		}
	}
	
	private void openPublishHelp() {
		// Only opens when category data has loaded and has at least one title. It passes the
		// titles, the ids, position 0, post type 4 and request code 9, which onActivityResult
		// matches.
		if(HfCategoryData.getInstance().getContent()!=null) {
			String[] titleData=HfCategoryData.getInstance().getTitleData();
			String[] ids=HfCategoryData.getInstance().getIds();
			if (titleData!=null&& titleData.length>0) {
				Intent intent =new Intent(getActivity(), PublishedHelpActivity.class);
				intent.putExtra("INTENT_KEY_PARAM", titleData);
				intent.putExtra("INTENT_KEY_PARAM_2", ids);
				intent.putExtra("INTENT_KEY_POS", 0);
				intent.putExtra("INTENT_KEY_POST_TYPE", 4);
				startActivityForResult(intent, 9);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9: // returned from PublishedHelpActivity
			if (resultCode == Activity.RESULT_OK) {
				reloadIfEmpty();
			}
			break;
		}
	}
	
    
    private void playVideo() {
    	String configUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.video");
    	
    	if (playUrl == null) {
    		return;
    	}
    	if(!playUrl.startsWith("http://")){
    		videoUrl = ImageUrlBuilder.buildVideoUrl(configUrl, playUrl);
    	}else{
    		videoUrl = playUrl;
    	}
        
        startPlayback();
    }
    
    private void startPlayback() {
        playMedia(videoUrl);
    }
    
    /**
     * With no controller nothing happens; otherwise the description text is cleared before the
     * media is opened.
     */
    private void playMedia(String mediaUrl) {
        CommonVideoController controller = videoController;
        
        if (controller != null) {
            CommonVideoController.CommonTextsEditor editor = controller.editTexts();
            editor.setDescriptionText(null);
            editor.commit();
            controller.openMedia(new MediaRequest(mediaUrl));
        }
    }
}
