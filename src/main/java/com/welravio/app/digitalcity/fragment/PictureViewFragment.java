/*
 * Shows a picture summary as a swipeable full-screen gallery with like, comment, follow and share
 * controls. onAttach takes the host SummaryImageActivity and creates a Volley queue, onCreateView
 * inflates and binds the views, and onActivityCreated reads the summary id, restores the stored
 * like flag, requests the summary and attaches the gallery adapter. showSummary fills the title,
 * the follow label and the image URL list from the returned content. The like and comment requests
 * go through the same queue, and onDetach cancels all of its requests and drops the view
 * references.
 */
package com.welravio.app.digitalcity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryFollowActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.summary.GalleryItems;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.ui.galleryview.GalleryAdapter;
import com.welravio.app.digitalcity.ui.galleryview.MyImageView;
import com.welravio.app.digitalcity.ui.galleryview.PicGallery;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PictureViewFragment extends BaseFragment implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Full image URLs built by collectImageUrls, kept in the same order as galleryItems so adapter
	 * position i shows galleryItems[i].
	 */
	private List<String> imageUrls = new ArrayList<String>();	
	private String contentId;
	private String followText;
	private CommentInputDialog actionSheet;
	private AutoLinearLayout editTextLayout;
	private String title;
	private PicGallery gallery;
	private GalleryAdapter adapter;		
	/**
	 * Host activity cast in onAttach; cleared in onDetach, and showSummary checks it for null so
	 * that late responses are ignored.
	 */
	private SummaryImageActivity activity;
	private RequestQueue requestQueue;

	String summaryId;
	private TextView titleView;	
	private TextView descView;
	private View rootView;
	private RelativeLayout contentLayout;
	private RelativeLayout actionBar;
	private View editTextView;
    private TextView countView;
	private AutoLinearLayout commendLayout;
	AutoLinearLayout favoriteLayout;
	private AutoLinearLayout shareLayout; 
	/**
	 * Total used for the "n/total" counter; it stays 0 when the content has no gallery items.
	 */
	private int imageCount;
	private ImageView backView;
	private GalleryItems[] galleryItems = null;
	
	TextView followCountView;
	private int currentPosition;
	private String menuId;
	private Summary summary;
	LoadingView loadingView;	
	Dialog loadingDialog;
	/**
	 * Read from preferences in onActivityCreated; while true, the favorite click sends no request.
	 */
	boolean liked = false;

	@Override
	public void onAttach(Activity activity) {			
		super.onAttach(activity);
		// A new queue is made on each attach and is stopped and released in onDetach.
		requestQueue = Volley.newRequestQueue(activity);
		this.activity = ((SummaryImageActivity) activity);
		// The menu id is passed into the like URL and share call, and the value "presenter" makes
		// showSummary hide the follow and edit controls.
		this.menuId = getArguments().getString("INTENT_KEY_MENU_ID");
		this.loadingDialog = DialogUtils.createStyledProgressDialog(getActivity());
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		rootView =  inflater.inflate(R.layout.summary_image_view, null);
		bindViews(rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		summaryId = activity.getParam();

        String userId = PrefsHelper.getInstance(getActivity()).getString("preference_user_id");
        // The like flag is stored per user and summary, e.g. user "u1" and summary "s9" give the
        // key "u1s9_like", which defaults to false.
        liked = PrefsHelper.getInstance(getActivity()).getBooleanOrDefault(userId + summaryId + "_like", false);
		
		loadSummary(rootView);	
		
		//禁掉长按出现的黑边框  
		gallery.setVerticalFadingEdgeEnabled(false);  
		gallery.setHorizontalFadingEdgeEnabled(false);  
		
		// Double taps go to ZoomGestureListener, which toggles the zoom of the selected image.
		gallery.setDetector(new GestureDetector(getActivity(), new ZoomGestureListener()));
		
	
		adapter = new GalleryAdapter(getActivity());		
		gallery.setAdapter(adapter);		
		gallery.setOnItemClickListener(this);
		// Child removals signal that the gallery has moved, and onChildViewRemoved then updates
		// the caption and counter.
		gallery.setOnHierarchyChangeListener(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();		
		//设置为空，防止内存溢出
		gallery = null;
		adapter = null;
		activity = null;
		imageUrls = null;
		// Every pending request is cancelled so that no response is delivered to this detached
		// fragment.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		summaryId = null;
		summary = null;
		titleView = null;
		descView = null;
		rootView = null;		
		contentLayout = null;
		actionBar = null;
		countView = null;
		shareLayout = null;
		favoriteLayout = null;
		commendLayout = null;
		galleryItems = null;
		backView = null;
		followCountView = null;
		menuId = null;
	}

	private void bindViews(View pView) {
		gallery = (PicGallery) pView.findViewById(R.id.pic_summary_gallery);
		// Screen size comes from static fields on SummaryImageActivity.
		gallery.setScreenWidthAndHeight(SummaryImageActivity.screenWidth,SummaryImageActivity.screenHeight);
        
		//内容部分
		contentLayout = (RelativeLayout) pView.findViewById(R.id.pic_summary_image_content);
		descView = (TextView) pView.findViewById(R.id.pic_summary_image_txt);
		titleView = (TextView) pView.findViewById(R.id.pic_summary_image_title);
		countView = (TextView) pView.findViewById(R.id.pic_summary_image_count);
		
		commendLayout = (AutoLinearLayout)pView.findViewById(R.id.summary_send_commend);
    	favoriteLayout = (AutoLinearLayout)pView.findViewById(R.id.summary_send_favorite);
       	shareLayout = (AutoLinearLayout)pView.findViewById(R.id.summary_send_share);
    	commendLayout.setOnClickListener(this);
    	favoriteLayout.setOnClickListener(this);			
    	shareLayout.setOnClickListener(this);
		
		//标题栏部分
		actionBar = (RelativeLayout) pView.findViewById(R.id.pic_summary_image_actionbar);		
		backView = (ImageView) pView.findViewById(R.id.pic_summary_image_back_txt);	
		
		followCountView = (TextView) pView.findViewById(R.id.pic_summary_image_followcount);
		
		editTextLayout = ((AutoLinearLayout) pView.findViewById(R.id.pic_summary_image_edittext));
		editTextView = pView.findViewById(R.id.pic_summary_image_edittext);
		
		backView.setOnClickListener(this);		

        followCountView.setOnClickListener(this);
        
    	// Loading view
    	loadingView = (LoadingView)rootView.findViewById(R.id.id_summary_loading_view);
    	loadingView.setBackgroundColor(Color.BLACK);
    	// Keeps the black loading view above the gallery until its status is changed.
    	loadingView.bringToFront();        
	}	

	// 加载信息
	private void loadSummary(View pView) {		
		ApiRequest<Summary> apiRequest = new ApiRequest<Summary>();
		apiRequest.setListener(new PictureSummaryCallback(this));		
		// The summary feed URL is the configured base plus summaryId, and buildRequest also
		// receives a menu URL built from menuId and summaryId.
		String feedUrl = ImageUrlBuilder.buildFeedUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.summary"), summaryId);
		String likeUrl = ImageUrlBuilder.buildMenuUrl(menuId,summaryId, null);
		apiRequest.buildRequest(requestQueue, feedUrl, likeUrl, Summary.class);		
	}
	
	// 解析所有的图片
	private void collectImageUrls(final GalleryItems[] photoList, List<String> pImageUrls) {
		// Each relative image path is prefixed with the configured images base and appended in
		// order; an empty array adds nothing.
		for (GalleryItems _photo : photoList) {
			String url = ImageUrlBuilder.buildImageUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images"), _photo.getImageUrl());		
			pImageUrls.add(url);
		}
	}
	
	void showSummary(Summary summary) {

		// Stored before the detach check; the share click later reads the description and gallery
		// items from it.
		this.summary = summary;
		
		if (isDetached() || activity == null){
			return;
		}
		
		Summary.ContentData model = summary.getContent();
				
		// With no content the loading view shows the empty state, and no title, follow label or
		// images are set.
		if (model == null) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		
		// Under appType 3 the content id replaces summaryId as the target for follow, like
		// and comment.
		if (AppConstants.appType == 3){
			this.contentId = model.getId();			
		}
		
		// The favorite control is shown selected only when the stored like flag is set and the
		// user is logged in.
		if (liked
	    		 && PrefsHelper.getInstance(activity).getBoolean("preference_key_is_login")){	        		    
			 favoriteLayout.setSelected(true);        	        		 	    	    	
	     }
		
		//标题
		if (titleView != null) {
			this.title = model.getTitle();
			titleView.setText(this.title);
			followCountView.setVisibility(View.VISIBLE);
			
			if(AppConstants.appType == 3){
				// Under appType 3 the follow count is left out and only the label is shown.
				this.followText=" 跟贴";
			} else{
				// For example, a follow count of 12 gives the label "12 跟贴".
				followText = model.getFollowCount() + " 跟贴";
			}
			
			followCountView.setText(followText);
			followCountView.setTextColor(getActivity().getResources().getColor(R.color.color_theme));

			this.galleryItems = model.getGalleryItems();			
			
			// A null item array shows the empty state; imageUrls is only appended to, never
			// cleared here.
			if (galleryItems != null) {				
				imageCount = galleryItems.length;
				collectImageUrls(galleryItems, imageUrls);				
				adapter.setData(imageUrls);
			} else {			
				loadingView.setStatus(LoadingView.STATUS_EMPTY);
			}	
			
			//如果来自主持人大厅，则禁用“跟贴”与“编辑”按钮
	        if (menuId.equalsIgnoreCase("presenter")){	        	
	        	followCountView.setVisibility(View.GONE);   
	        	editTextView.setVisibility(View.INVISIBLE);
	        }
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_summary_image_back_txt:			
			activity.finish();
			break;
		case R.id.pic_summary_image_followcount:			
			Intent i = new Intent(getActivity(), SummaryFollowActivity.class);
			// The follow list gets contentId under appType 3 when it is set, otherwise summaryId;
			// the menu id is always "diagram".
			if (AppConstants.appType == 3 && contentId != null){
				i.putExtra("INTENT_KEY_PARAM", this.contentId);
			}
			else{				
				i.putExtra("INTENT_KEY_PARAM", this.summaryId);
			}						
			i.putExtra("INTENT_KEY_MENU_ID","diagram");
			startActivity(i);
			break;
		case R.id.summary_send_commend:
			showActionSheet();
			break;		
		case R.id.summary_send_favorite:
			// A like is sent only when not yet liked, so the argument passed is always true.
			if (!this.liked) toggleFavorite(this.liked != true);			 
			break;			
		case R.id.summary_send_share:
			String imageBase = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			String shareImage = null;		
			
			// With no content nothing is shared.
			if (summary.getContent() == null) break;
			GalleryItems[] galleryItems = summary.getContent().getGalleryItems();
			if (galleryItems != null && galleryItems.length > 0){
				  // The image of the currently selected page is shared, and only when that index
				  // falls inside the item array.
				  int currentPosition = gallery.getSelectedItemPosition();
				  
				  if (currentPosition >= 0 && currentPosition < galleryItems.length) {
					  shareImage = galleryItems[currentPosition].getImageUrl();			    
					  // Relative paths get the image base prefixed, e.g. "a/b.jpg" becomes
					  // imageBase + "a/b.jpg"; absolute http/https URLs are kept, and shareImage
					  // stays null when there are no items.
					  if (shareImage != null && !shareImage.startsWith("http://") && !shareImage.startsWith("https://")){							    
						  shareImage = imageBase + shareImage;							    
					  }		  
				  }
			}					
			
			ShareHelper.getInstance().shareArticle(activity, title, menuId, summaryId, shareImage, summary.getContent().getDescription());			
			break;
		}

	}
	
	/*-----------------------------------评论（开始）--------------------------*/
	
	private void showActionSheet() {
		// The dialog is created once on first use and then reused; its submit listener is given
		// this fragment.
		if (actionSheet == null) {
			actionSheet = new CommentInputDialog(getActivity());
			actionSheet.setOnTextSubmitListener(new PictureCommentSubmitListener(this));			
		}
		
		actionSheet.show();	
	}	
	
	// 点赞	
	private void toggleFavorite(boolean mLiked) {		
		PrefsHelper prefsHelper = PrefsHelper.getInstance(activity);
		//如果未登录则不提交
		if (!prefsHelper.getBoolean("preference_key_is_login")){
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
				
        // The logged-in user's stored id is sent as targetId.
        String targetId = prefsHelper.getString("preference_user_id");        
		String base = ConfigManager.getInstance().getConfigUrl("th.jx.app");

		String param = null;
		
		// contentId is used only when it was actually set under appType 3; otherwise it
		// falls back to summaryId.
		if (AppConstants.appType == 3 && contentId != null){
			param = ImageUrlBuilder.buildLikeUrl("diagram", this.contentId, targetId, mLiked);
		} else{
			param = ImageUrlBuilder.buildLikeUrl("diagram", this.summaryId, targetId, mLiked);
		}

		ApiRequest<Summary> apiRequest = new ApiRequest<Summary>();		
		// The callback receives the user id along with this fragment.
		apiRequest.setListener(new PictureLikeCallback(this,targetId));
		apiRequest.buildRequest(requestQueue, base, param, Summary.class);
	}
	
	//发表评论	
	void sendComment(final String text) {		
		PrefsHelper prefsHelper = PrefsHelper.getInstance(activity);
		//如果未登录则不提交评论
		if (!prefsHelper.getBoolean("preference_key_is_login")){
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}
		        
	    String targetId = prefsHelper.getString("preference_user_id");
	    
	    // The login check runs first, so a logged-out user with empty text sees only the login
	    // toast.
	    if (TextUtils.isEmpty(text)){
			Toast.makeText(activity, "评论内容为空!", Toast.LENGTH_SHORT).show();
			return;			
		}

		String base = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		String param = null;
		
		if (AppConstants.appType == 3 && contentId != null){
			param = ImageUrlBuilder.buildCommentUrl("diagram", this.contentId, targetId, text, null);
		} else{
			param = ImageUrlBuilder.buildCommentUrl("diagram", this.summaryId, targetId, text, null);
		}				
		ApiRequest<Summary> apiRequest = new ApiRequest<Summary>();		
		apiRequest.setListener(new PictureCommentCallback(this));
		apiRequest.buildRequest(requestQueue, base, param, Summary.class);

		// The keyboard is hidden only after a request has been queued, not on the early returns.
		DialogUtils.hideKeyboard(getActivity());
	}
	/*-----------------------------------评论（结束）--------------------------*/
		
	private class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {			
			// Toggles zoom: above the minimum it resets to the minimum, otherwise it zooms to the
			// maximum, e.g. with min 1.0 and max 3.0 a scale of 1.5 goes to 1.0 and 1.0 goes to
			// 3.0. Returning true consumes the tap.
			View view = gallery.getSelectedView();
			if (view instanceof MyImageView) {
				MyImageView zoomImage = (MyImageView) view;
				float mZoom = zoomImage.getScale();
				float mAllowedMin = zoomImage.getMiniZoom();
				float mAllowedMax = zoomImage.getMaxZoom();
				if (mZoom > mAllowedMin)
					zoomImage.zoomTo(mAllowedMin);
				else
					zoomImage.zoomTo(mAllowedMax);
			}
			return true;
		}
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
		
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		// Reads the selected index to set that item's caption and the counter, e.g. index 2 of 5
		// shows "3/5"; this relies on galleryItems having been set by showSummary.
		currentPosition = gallery.getSelectedItemPosition();
		String description = galleryItems[currentPosition].getDescription();
		descView.setText(description);
		countView.setText((currentPosition + 1) + "/" + imageCount); 
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView,
			int position, long id) {
		// A tap on an image shows or hides the content panel and the action bar together.
		if (contentLayout.getVisibility() == View.GONE) {
			contentLayout.setVisibility(View.VISIBLE);
			actionBar.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.GONE);
			actionBar.setVisibility(View.GONE);
		}
	}
	

    @Override
    public void onStop() {
        super.onStop();
        // Closes any share progress dialog when the fragment stops.
        ShareHelper.getInstance().dismissProgress();
    }

}
