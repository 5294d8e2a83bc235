/*
 * Binds a ContentItem to one row of a vote ranking. The child views are found once, on the first
 * bind with a non-null item. The rank comes from the row's Integer tag rather than from the item.
 * The name, vote count and picture each fall back when the item lacks them.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;

/**
 * Row of the vote ranking (content_item_polling_rank): the place (row position + 1), the
 * candidate's picture and name, and the votes so far.
 */
public class ContentItemPollingRank extends BaseViewGroup<ContentItem> {

	/**
	 * Set on the first updateView with an item. All four views are assumed present in
	 * content_item_polling_rank.
	 */
	private Holder mHolder;

	public ContentItemPollingRank(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_polling_rank, this);
	}

	public ContentItemPollingRank(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_polling_rank, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		// Without an item the row is left untouched, and the Holder may still be null.
		if (mParams == null) {
			return;
		}
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvRank = (TextView) findViewById(R.id.contentItem_polling_rank_num);
			mHolder.ivHeadImage = (NetworkImageView) findViewById(R.id.contentItem_grid_polling_headImage);
			mHolder.ivHeadImage.setDefaultImageResId(R.drawable.content_image_test2);
			mHolder.tvName = (TextView) findViewById(R.id.contentItem_grid_polling_name);
			mHolder.tvPollNum = (TextView) findViewById(R.id.contentItem_grid_polling_pollNum);
		}
		// Tag 0 shows "1", tag 9 shows "10". With no Integer tag, the rank text keeps whatever it
		// showed before.
		if (getTag() instanceof Integer) {
			mHolder.tvRank.setText(String.valueOf((Integer) getTag() + 1));
		}
		String name = mParams.getName();
		// Candidates without a name fall back to the item's title.
		mHolder.tvName.setText(TextUtils.isEmpty(name) ? mParams.getTitle() : name);
		String votes = mParams.getCurVoteNumber();
		// An empty or null vote count shows "0票", and "12" shows "12票".
		mHolder.tvPollNum.setText((TextUtils.isEmpty(votes) ? "0" : votes) + "票");
		String bitmapPath = mParams.getThumbUrl();
		// A thumbnail path is joined to the configured content image base and loaded through the
		// app's shared ImageLoader.
		if (!TextUtils.isEmpty(bitmapPath)) {
			ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
			String contentSource = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			mHolder.ivHeadImage.setImageUrl(ImageUrlBuilder.buildUrl(contentSource, bitmapPath), imageLoader);
		} else {
			ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
			// The url is cleared before the default head image is set, so an earlier item's
			// picture doesn't load into a reused row.
			mHolder.ivHeadImage.setImageUrl(null, imageLoader);
			mHolder.ivHeadImage.setImageResource(R.drawable.content_image_test2);
		}
	}

	/**
	 * Caches the four child views so each bind skips the findViewById lookups.
	 */
	private class Holder {
		TextView tvRank;
		NetworkImageView ivHeadImage;
		TextView tvName;
		TextView tvPollNum;
	}
}
