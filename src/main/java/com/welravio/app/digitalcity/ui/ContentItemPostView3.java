/*
 * Binds one ContentItem into a feed card with the author's avatar and name, a relative time, the
 * body text, reply and like counts, and media picked by the item's type. The media is either one
 * large image, a grid of thumbnails or a video cover with a play icon. The first updateView call
 * looks up the child views, adds nine hidden grid cells and keeps them in a Holder; later calls
 * only rebind from mParams. Every media and avatar URL is the config base for the feed images key
 * joined to the item's path by ImageUrlBuilder.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.DateUtils;

import java.util.Date;

public class ContentItemPostView3 extends BaseViewGroup<ContentItem> {

	protected Holder mHolder;
	/**
	 * Side length in pixels of each square grid cell, read from dimens in the constructors.
	 */
	private int moreImageW = -1;
	/**
	 * Bottom and right margin in pixels of each grid cell.
	 */
	private int imageMargin = -1;
	private String mBaseUrl;

	public ContentItemPostView3(Context context) {
		super(context);
		moreImageW = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_image_more);
		imageMargin = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_gridLayout_margin);
		mBaseUrl = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.content.images");
		LayoutInflater.from(context)
				.inflate(R.layout.content_item_post_view3, this);
	}

	public ContentItemPostView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		moreImageW = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_image_more);
		imageMargin = context.getResources().getDimensionPixelSize(
				R.dimen.content_post_gridLayout_margin);
		mBaseUrl = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.content.images");
		LayoutInflater.from(context)
				.inflate(R.layout.content_item_post_view3, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		Context context = getContext();
		ImageLoader imageLoader = ((MyApplication) getContext()
				.getApplicationContext()).getImageLoader();

		// Runs once per view instance; everything below it rebinds on every call.
		if (mHolder == null) {
			mHolder = new Holder();

			mHolder.tvContent = (TextView) findViewById(R.id.content_item_post3_content);
			mHolder.tvUserName = (TextView) findViewById(R.id.content_item_post3_username);
			mHolder.ivHeadImage = (NetworkImageView) findViewById(R.id.content_item_post3_head_image);
			mHolder.ivHeadImage.setDefaultImageResId(R.drawable.btn_usercenter);

			mHolder.tvTime = (TextView) findViewById(R.id.content_item_post3_time);

			mHolder.tvReplay = (TextView) findViewById(R.id.content_item_post3_replay);
			mHolder.tvLike = (TextView) findViewById(R.id.content_item_post3_like);

			mHolder.gridViewGroup = (GridLayout) findViewById(R.id.content_item_post3_gridLayout);

			mHolder.image = (NetworkImageView) findViewById(R.id.content_item_post3_imageview);
			mHolder.image
					.setDefaultImageResId(R.drawable.content_image_test2);

			mHolder.videoImage = (NetworkImageView) findViewById(R.id.content_item_post3_video);
			mHolder.videoImage
					.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.viewPlay = (ImageView) findViewById(R.id.id_download_item_play);
			// nine hidden grid cells, shown as thumbnails are bound
			for (int i = 0; i < 9; i++) {
				NetworkImageView view = new NetworkImageView(context);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setVisibility(View.GONE);
				view.setId(i);
				view.setDefaultImageResId(R.drawable.content_image_test2);
				view.setTag(Integer.valueOf(i));
				// Each cell is moreImageW by moreImageW with bottom and right margins, wrapped in
				// GridLayout params so the grid lays it out.
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(moreImageW, moreImageW);
				params.bottomMargin = imageMargin;
				params.rightMargin = imageMargin;
				GridLayout.LayoutParams params2 = new GridLayout.LayoutParams(
						params);
				view.setLayoutParams(params2);
				mHolder.gridViewGroup.addView(view, params2);
			}
			
			mHolder.viewPlay = findViewById(R.id.id_download_item_play);
		}
		// With no bound item, the views keep whatever they last showed.
		if (mParams != null) {
			if (mParams.getUser() != null) {
				String headImageBaseUrl = mParams.getUser().getuHead();
				if (!TextUtils.isEmpty(headImageBaseUrl)) {
					String url = ImageUrlBuilder.buildUrl(mBaseUrl,
							headImageBaseUrl);
					
					mHolder.ivHeadImage.setImageUrl(url, imageLoader);
				} else {
					// An empty avatar path sets the default drawable directly instead of
					// requesting a URL.
					mHolder.ivHeadImage.setImageResource(R.drawable.btn_usercenter);
				}
				String userName = mParams.getUser().getuName();
				if (userName != null && !"".equals(userName)) {
					mHolder.tvUserName.setVisibility(View.VISIBLE);
					mHolder.tvUserName.setText(userName);
				} else {
					// An empty name becomes a single space instead of hiding the field.
					mHolder.tvUserName.setText(" ");
				}
			}
			String time = mParams.getDate();
			if (time != null && !"".equals(time)) {
				mHolder.tvTime.setVisibility(View.VISIBLE);
				Date date = DateUtils.parseDateTime(time);
				if (date != null) {
					String displayTime = DateUtils.formatTimeAgo(date.getTime());
					mHolder.tvTime.setText(displayTime);
				} else {
					mHolder.tvTime.setText(time);
				}
			} else {
				mHolder.tvTime.setVisibility(View.GONE);
			}

			String content = mParams.getContent();
			if (content != null && !"".equals(content)) {
				mHolder.tvContent.setVisibility(View.VISIBLE);
				mHolder.tvContent.setText(content);
			} else {
				mHolder.tvContent.setVisibility(View.GONE);
			}
			// Reply and like counts get a leading space and are hidden when the value is null or
			// empty.
			String replayCount = mParams.getResponseCount();
			if (!TextUtils.isEmpty(replayCount)) {
				mHolder.tvReplay.setVisibility(View.VISIBLE);
				mHolder.tvReplay.setText(" "+replayCount);
			} else {
				mHolder.tvReplay.setVisibility(View.GONE);
			}
			String LikeCount = mParams.getLikeCount();
			if (!TextUtils.isEmpty(LikeCount)) {
				mHolder.tvLike.setVisibility(View.VISIBLE);
				mHolder.tvLike.setText(" "+LikeCount);
			} else {
				mHolder.tvLike.setVisibility(View.GONE);
			}

			String[] imageUrls = null;
			 // "text" and "image" share the photo path and "video" uses the cover path; any other
			 // type changes no media visibility.
			 if (mParams.getType().equals("text")
					|| mParams.getType().equals("image")) {
				mHolder.videoImage.setVisibility(View.GONE);

				imageUrls = mParams.getThumbUrls();
				if (imageUrls != null && imageUrls.length > 0) {
					// All nine cells are hidden before the first len are shown again. For example,
					// a previous item with 6 images followed by one with 2 leaves cells 2 to 5
					// hidden.
					int childCount = mHolder.gridViewGroup.getChildCount();
					for (int i = 0; i < childCount; i++) {
						mHolder.gridViewGroup.getChildAt(i).setVisibility(
								View.GONE);
					}

					int len = imageUrls.length;
					// A single image goes to the large view and the grid is hidden; two or more
					// fill cells 0 to len-1 in order.
					if (len == 1) {
						if(mParams.getType()==null)
							mParams.setType("image");
						mHolder.gridViewGroup.setVisibility(View.GONE);
						mHolder.image.setVisibility(View.VISIBLE);
						String url = ImageUrlBuilder.buildUrl(mBaseUrl,imageUrls[0]);
						mHolder.image.setImageUrl(url,imageLoader);
					} else {
						mHolder.gridViewGroup.setVisibility(View.VISIBLE);
						mHolder.image.setVisibility(View.GONE);
						for (int i = 0; i < len; i++) {
							NetworkImageView childView = (NetworkImageView) mHolder.gridViewGroup
									.getChildAt(i);
							String url = ImageUrlBuilder.buildUrl(mBaseUrl,imageUrls[i]);
							childView.setImageUrl(url,imageLoader);
							childView.setVisibility(View.VISIBLE);
						}

					}
				} else {
					mHolder.gridViewGroup.setVisibility(View.GONE);
					mHolder.image.setVisibility(View.GONE);
				}
				// The play icon is shown only on the video path.
				mHolder.viewPlay.setVisibility(View.GONE);
			} else if(mParams.getType().equals("video")){
				mHolder.image.setVisibility(View.GONE);
				mHolder.videoImage.setVisibility(View.VISIBLE);
				mHolder.gridViewGroup.setVisibility(View.GONE);
				mHolder.image.setVisibility(View.GONE);
				mHolder.viewPlay.setVisibility(View.VISIBLE);
				// The first thumb path becomes the video cover; with none, a fixed drawable is
				// shown.
				imageUrls = mParams.getThumbUrls();
				if (imageUrls != null && imageUrls.length > 0) {
					String url = ImageUrlBuilder.buildUrl(mBaseUrl,
							imageUrls[0]);
					mHolder.videoImage.setImageUrl(url, imageLoader);
				} else {
					mHolder.videoImage
							.setImageResource(R.drawable.content_image_test);
				}
			} 
		}
	}

	/**
	 * View references found on the first bind and reused afterwards.
	 */
	private class Holder {
		NetworkImageView ivHeadImage;

		TextView tvUserName;
		TextView tvTime;
		TextView tvContent;

		TextView tvReplay;
		TextView tvLike;

		GridLayout gridViewGroup;

		NetworkImageView image;
		NetworkImageView videoImage;
		View viewPlay;

	}



}
