/*
 * Binds one ContentItem post into an inflated card with the author's avatar and name, a relative
 * time, a description, a horizontal image gallery, up to three hot-follow entries, like and reply
 * counts and a collapsible content area. The first updateView call looks up every child view,
 * attaches the listeners and caches the views in a Holder. Every later call only rebinds from
 * mParams, so the same view can be reused for another item. Button and follow-entry clicks go to
 * the FollowListener given through setOnPostActionListener, together with the post id and this
 * view's tag read as an Integer. Tapping a gallery image opens ImageBrowerActivity at that image.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.ImageBrowerActivity;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.base.PostActionSettable;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.GalleryFlow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帖子实体view
 * @see FollowListener
 * @see ContentItem
 */
public class ContentItemPostView2 extends BaseViewGroup<ContentItem> implements View.OnClickListener, PostActionSettable {

	/**
	 * Stays null until the first updateView call, which fills it once; later binds reuse the same
	 * view references.
	 */
	Holder mHolder;
	
	/**
	 * When null, clicks on the action buttons, the "more" text and the follow entries are ignored.
	 * Avatar and gallery clicks do not depend on it.
	 */
	FollowListener mListener;
	
	@Override
	public void setOnPostActionListener(FollowListener l) {
		this.mListener = l;
	}
	
	/**
	 * Prefix that ImageUrlBuilder.buildUrl joins to the avatar path and to each gallery path.
	 */
	private String mBaseUrl;
	
	
	/**
	 * When AppConstants.appType is 3, images use the ".sub" feed base URL. Any other value
	 * uses the plain key. The base is read once per view, so a later change of appType does
	 * not affect views already built.
	 */
	public ContentItemPostView2(Context context) {
		super(context);
		if(AppConstants.appType == 3) {
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images.sub");
		}else {
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
		}
		LayoutInflater.from(context).inflate(R.layout.content_item_post_2, this);
	}
	/**
	 * Inflation constructor, with the same base URL choice and layout as the single-argument one.
	 */
	public ContentItemPostView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(AppConstants.appType == 3) {
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images.sub");
		}else {
			mBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
		}
		LayoutInflater.from(context).inflate(R.layout.content_item_post_2, this);
	}
	
	@Override
	public void updateView() {
		super.updateView();
		Context context = getContext();
		ImageLoader imageLoader = ((MyApplication)getContext().getApplicationContext()).getImageLoader();
		
		// The listeners created here read mParams when the click happens, so they always act on
		// whichever item is bound at that moment, not the item bound when they were attached.
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.head = (NetworkImageView) findViewById(R.id.content_item_post_image_iv);
			mHolder.head.a(true, getContext().getResources().getDimension(
	                R.dimen.follow_user_face_round_2));
			mHolder.head.setDefaultImageResId(R.drawable.ic_user);
			mHolder.head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the personal center only when the post has a user and the item allows
					// head clicks; otherwise the tap does nothing.
					User user = mParams.getUser();
					if(user != null && mParams.isHeadClickEnable()){
						DialogUtils.openPersonalCenter(getContext(), user.getuid());
					}
					
				}
			});
			mHolder.tvUserName = (TextView) findViewById(R.id.content_item_post_username_tv);
			mHolder.tvTime = (TextView) findViewById(R.id.content_item_post_time);
			mHolder.tvDesc = (TextView) findViewById(R.id.content_item_post_description_tv);
			
			mHolder.gallery = (GalleryFlow) findViewById(R.id.content_item_post_gallery);
			mHolder.gallery.setSpacing(65);
			mHolder.gallery.setFadingEdgeLength(0);
			mHolder.gallery.setGravity(Gravity.CENTER_VERTICAL);
			mHolder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(getContext(), ImageBrowerActivity.class);
			        // Passes the raw thumb path array, not the built URLs, together with the
			        // tapped index.
			        i.putExtra("INTENT_KEY_PARAM", mParams.getThumbUrls());
			        i.putExtra("INTENT_KEY_GALLERY_POSITION", position);
			        getContext().startActivity(i);		
					
				}
			});
			// The adapter holds this same list object, so rebinding clears and refills it in place
			// instead of creating a new adapter.
			mHolder.mUrlList = new ArrayList<String>();
			mHolder.galleryAdapter = new GalleryAdapter(context,mHolder.mUrlList,imageLoader);
			mHolder.gallery.setAdapter(mHolder.galleryAdapter);
			
			mHolder.btDel = (Button) findViewById(R.id.content_item_post_delete);
			mHolder.btDel.setOnClickListener(this);
			mHolder.btLike = (Button) findViewById(R.id.content_item_post_like);
			mHolder.btLike.setOnClickListener(this);
			mHolder.btReplay = (Button) findViewById(R.id.content_item_post_replay);
			mHolder.btReplay.setOnClickListener(this);
			mHolder.btShare = (Button) findViewById(R.id.content_item_post_share);
			mHolder.btShare.setOnClickListener(this);
			
			mHolder.listViewGroup = (ViewGroup) findViewById(R.id.content_item_post_list_group);
			// the view id is the index into the hot follows array
			for (int i = 0; i < 3; i++) {
				// The three entries are created once and reused for every item; hot follows past
				// the third are never shown.
				FollowItemView3 view = new FollowItemView3(context);
				view.setId(i);
				mHolder.listViewGroup.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null){
							int id = v.getId();
							// The view id picks the entry from the currently bound item's
							// hot-follow array; that index is also passed on as the last argument,
							// with true as the flag.
							FollowItem item = mParams.getHotFollows()[id];
							mListener.onFollowChanged(mParams.getId(),item.getUser(), true, (Integer)getTag(), id);
						}
						
					}
				});
			}
			mHolder.followView = findViewById(R.id.content_item_post_follows_view);
			mHolder.devide2 = findViewById(R.id.content_item_post_devide2);
			mHolder.tvMore = (TextView) findViewById(R.id.content_item_post_more_tv);
			mHolder.tvMore.setOnClickListener(this);

			mHolder.contentView = findViewById(R.id.content_item_post_content);
			mHolder.explodeCb = (CheckBox) findViewById(R.id.content_item_post_explode_cb);
			mHolder.explodeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Storing the state in the item lets a later rebind restore the expanded or
					// collapsed state.
					mParams.setChecked(isChecked);
					if(isChecked){
						mHolder.contentView.setVisibility(View.VISIBLE);
					}else{
						mHolder.contentView.setVisibility(View.GONE);
					}
					
				}
			});
			mHolder.tvLikeCount = (TextView) findViewById(R.id.content_item_post_like_count);
			mHolder.tvReplayCount = (TextView) findViewById(R.id.content_item_post_replay_count);
		}
		
		if(mParams.getUser() != null){
			String headImageBaseUrl = mParams.getUser().getuHead();
			if(headImageBaseUrl != null && !headImageBaseUrl.equals("")){
				String url = ImageUrlBuilder.buildUrl(mBaseUrl, headImageBaseUrl);
				mHolder.head.setImageUrl(url, imageLoader);
			}else{
				mHolder.head.setImageUrl(null, imageLoader);
			}
			String userName = mParams.getUser().getuName();
			if(userName != null && !"".equals(userName)){
				mHolder.tvUserName.setVisibility(View.VISIBLE);
				mHolder.tvUserName.setText(userName);
			}else{
				mHolder.tvUserName.setVisibility(View.GONE);
			}
			// The delete button appears only when a login flag is set and the stored user id
			// equals the author's uid, for example stored "42" and uid "42"; any other case hides
			// it.
			if(PrefsHelper.getInstance(getContext()).getBoolean("preference_key_is_login")){
				if(PrefsHelper.getInstance(getContext()).getString("preference_user_id").equals(mParams.getUser().getuid())){
					mHolder.btDel.setVisibility(View.VISIBLE);
				}else{
					mHolder.btDel.setVisibility(View.GONE);
				}				
			}else{
				mHolder.btDel.setVisibility(View.GONE);
			}
	
		}else{
			// With no user, a null URL clears the avatar so the default image shows, and deletion
			// is not offered.
			mHolder.head.setImageUrl(null, imageLoader);
			mHolder.btDel.setVisibility(View.GONE);
		}

		String time = mParams.getDate();
		if (time != null && !"".equals(time)) {
			mHolder.tvTime.setVisibility(View.VISIBLE);
			// A date that cannot be parsed is shown as the raw string instead of the relative
			// "time ago" text.
			Date date = DateUtils.parseDateTime(time);
			if(date != null){
				String displayTime = DateUtils.formatTimeAgo(date.getTime());
				mHolder.tvTime.setText(displayTime);	
			}else{
				mHolder.tvTime.setText(time);
			}
		} else {
			mHolder.tvTime.setVisibility(View.GONE);
		}

		String description = mParams.getDescription();
		if (description != null && !"".equals(description)) {
			mHolder.tvDesc.setVisibility(View.VISIBLE);
			mHolder.tvDesc.setText(description);
		} else {
			mHolder.tvDesc.setVisibility(View.GONE);
		}

		String[] imageUrls = mParams.getThumbUrls();
		if (imageUrls != null && imageUrls.length > 0) {

			// The shared list is refilled and the adapter notified, so the gallery reflects the
			// new paths.
			mHolder.mUrlList.clear();
			int len = imageUrls.length;
			for (String s : imageUrls) {
				mHolder.mUrlList.add(s);
				mHolder.galleryAdapter.notifyDataSetChanged();
			}
			// With two or more images, the selection starts at index 1, so the second image is the
			// selected one and the first is still in view.
			if(len>1){
				int s = len>1?1:0;
				mHolder.gallery.setSelection(s);
			}
			mHolder.gallery.setVisibility(View.VISIBLE);
		} else {
			mHolder.gallery.setVisibility(View.GONE);
		}
		
		String LikeCount = mParams.getLikeCount();
		// Shown in parentheses, with "(0)" when the value is null or empty.
		if(!TextUtils.isEmpty(LikeCount)){
			mHolder.tvLikeCount.setText("("+LikeCount+")");
		}else{
			mHolder.tvLikeCount.setText("("+0+")");
		}
		
		FollowItem[] hotFollows = mParams.getHotFollows();
		if (hotFollows != null && hotFollows.length > 0) {
			// All three entries are hidden first, then only the first min(length, 3) are rebound
			// and shown. For example, 5 follows show entries 0 to 2, and 1 follow shows only entry
			// 0, so entries from a previous item do not linger.
			int childCount = mHolder.listViewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				mHolder.listViewGroup.getChildAt(i).setVisibility(View.GONE);
			}
			int length = hotFollows.length > 3 ? 3 : hotFollows.length;
			for (int i = 0; i < length; i++) {
				FollowItemView3 view = (FollowItemView3) mHolder.listViewGroup.getChildAt(i);
				view.setParam(hotFollows[i]);
				view.updateView();
				view.setVisibility(View.VISIBLE);
			}
			// Above three, the "more" text shows the remainder: a count of 7 formats "4" into
			// follow_more. The reply count label also shows this follow count.
			int count = mParams.getFollowCount();
			if (count > 3) {
				String temp = context.getResources().getString(R.string.follow_more);
				mHolder.tvMore.setText(String.format(temp, ""+(count-3)));
				mHolder.tvMore.setVisibility(View.VISIBLE);
				mHolder.devide2.setVisibility(View.VISIBLE);
			}else{
				mHolder.tvMore.setVisibility(View.GONE);
				mHolder.devide2.setVisibility(View.GONE);
			}
			mHolder.listViewGroup.setVisibility(View.VISIBLE);
			mHolder.tvReplayCount.setText("("+count+")");
			
		}else{
			mHolder.listViewGroup.setVisibility(View.GONE);
			mHolder.tvMore.setVisibility(View.GONE);
			mHolder.devide2.setVisibility(View.GONE);
			// Without hot follows, the reply label reads "(0)" whatever getFollowCount returns.
			mHolder.tvReplayCount.setText("("+0+")");
		}

		if(hotFollows == null || hotFollows.length == 0){
			mHolder.followView.setVisibility(View.GONE);
		}else{
			mHolder.followView.setVisibility(View.VISIBLE);
		}
				
		// setChecked fires the listener only when the state changes, so visibility is also set
		// here directly to cover a recycled view whose box already has the right state.
		mHolder.explodeCb.setChecked(mParams.isChecked());
		if(mParams.isChecked()){
			mHolder.contentView.setVisibility(View.VISIBLE);
		}else{
			mHolder.contentView.setVisibility(View.GONE);
		}
		

	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			switch (v.getId()) {
			case R.id.content_item_post_delete:
				
				mListener.onStatusChanged(mParams.getId(),(Integer)getTag());
				break;
			case R.id.content_item_post_like:
				mListener.onItemRemoved(mParams.getId(), (Integer)getTag());
				break;
			case R.id.content_item_post_replay:
				mListener.onFollowChanged(mParams.getId(), mParams.getUser(), false, (Integer)getTag(),-1);
				break;
			case R.id.content_item_post_share:
				mListener.onCountChanged(mParams.getId(), (Integer)getTag());
				break;
			case R.id.content_item_post_more_tv:
				mListener.onStatusChangedWithReason(mParams.getId(), (Integer)getTag(), null);
				break;
			}
		}
	}

	/**
	 * View references looked up once and reused on every rebind.
	 */
	class Holder {
		NetworkImageView head;
		TextView tvUserName;
		TextView tvTime;
		TextView tvDesc;

		Button btDel;
		Button btLike;
		Button btReplay;
		Button btShare;

		GalleryFlow gallery;
		ArrayList<String> mUrlList;
		GalleryAdapter galleryAdapter;

		ViewGroup listViewGroup;
		

		TextView tvLikeCount;
		TextView tvReplayCount;
		TextView tvMore;

		View followView;
		View devide2;
		

		View contentView;
		CheckBox explodeCb;

	}

	/**
	 * Reads image paths straight from the Holder's shared list; getItem and getItemId are not used
	 * for lookup and return null and 0.
	 */
	private class GalleryAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mImagrUrls;
		private ImageLoader mImageLoader;

		public GalleryAdapter(Context cx,List<String> urls, ImageLoader imageLoader) {
			this.mContext = cx;
			this.mImagrUrls = urls;
			this.mImageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			// Follows the shared list's current size, so refills show up after
			// notifyDataSetChanged.
			return mImagrUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retView = convertView;
			// New cells are sized from the post image width and height dimens; recycled cells keep
			// the size they already have.
			if (retView == null) {
				retView = new NetworkImageView(mContext);
				int mNewImageWidth = mContext
						.getResources()
						.getDimensionPixelSize(R.dimen.post_image_size_width);
				int mImageHeight = mContext.getResources()
						.getDimensionPixelSize(R.dimen.post_image_size_height);
				android.widget.Gallery.LayoutParams gvp = new Gallery.LayoutParams(
						mNewImageWidth, mImageHeight);
				retView.setLayoutParams(gvp);

			}
			NetworkImageView iv = (NetworkImageView) retView;
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setId(position);
			iv.setDefaultImageResId(R.drawable.content_image_test2);
			// Joins the enclosing view's base URL to the path at this position; the default
			// drawable shows until the image loads.
			String url = ImageUrlBuilder.buildUrl(mBaseUrl, mImagrUrls.get(position));
			iv.setImageUrl(url,mImageLoader);

			return iv;

		}
	}

}
