/*
 * Binds a ContentItem as a voting tile with a picture, a name, the current vote count and a vote
 * button. The tile does not count votes itself. A click on the button is forwarded to the
 * FollowListener given through setOnPostActionListener, together with the item id and this view's
 * tag. Views are found once on the first updateView call, and the button gets this view as its
 * click handler at the same time.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.base.PostActionSettable;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.listener.FollowListener;

public class ContentItemGridPolling extends BaseViewGroup<ContentItem> implements View.OnClickListener, PostActionSettable{
	
	private Holder mHolder;
	/**
	 * This listener must be set before the vote button is clicked, since onClick calls it
	 * directly.
	 */
	private FollowListener listener;
	
	@Override
	public void setOnPostActionListener(FollowListener listener){
		this.listener = listener; 
	}
	
	public ContentItemGridPolling(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_grid_polling, this);
	}
	
	public ContentItemGridPolling(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_grid_polling, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader imageLoader = ((MyApplication) getContext()
				.getApplicationContext()).getImageLoader();
		
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.ivHeadImage = (NetworkImageView) findViewById(R.id.contentItem_grid_polling_headImage);
			// This picture is shown while the network image loads or when no URL is set.
			mHolder.ivHeadImage.setDefaultImageResId(R.drawable.content_image_test2);
			mHolder.tvName = (TextView) findViewById(R.id.contentItem_grid_polling_name);
			mHolder.tvPollNum = (TextView) findViewById(R.id.contentItem_grid_polling_pollNum);
			mHolder.tvPollButton = (TextView) findViewById(R.id.contentItem_grid_polling_pollButton);
			mHolder.tvPollButton.setOnClickListener(this);
		}
		
		String name = mParams.getName();
		// An empty name or vote count clears the TextView's text.
		if (!TextUtils.isEmpty(name)) {
			mHolder.tvName.setText(name);
		} else {
			mHolder.tvName.setText("");
		}
		
		String curVoteCount = mParams.getCurVoteNumber();
		if (!TextUtils.isEmpty(curVoteCount)) {
			// A non-empty count gets the 票 suffix appended, so "12" shows as "12票". The count is
			// used as the string it arrives in, not parsed.
			mHolder.tvPollNum.setText(curVoteCount + "票");
		} else {
			mHolder.tvPollNum.setText("");
		}
		
		String bitmapPath = mParams.getThumbUrl();
		// A null or empty thumbnail path clears the URL, which drops any load for an earlier item,
		// and then shows the default picture.
		if (!TextUtils.isEmpty(bitmapPath)) {
			// The thumbnail path is relative and is joined with the configured image base URL
			// before loading.
			String contentSource = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			String url = ImageUrlBuilder.buildUrl(contentSource, bitmapPath);
			mHolder.ivHeadImage.setImageUrl(url, imageLoader);
		} else {
			mHolder.ivHeadImage.setImageUrl(null, imageLoader);
			mHolder.ivHeadImage.setImageResource(R.drawable.content_image_test2);
		}
		
	}
	
	private class Holder {
		NetworkImageView ivHeadImage;
		TextView tvName;
		TextView tvPollNum;
		TextView tvPollButton;
	}

	@Override
	public void onClick(View v) {
		// Only the vote button's id is handled. Any other id falls to the empty default branch.
		switch (v.getId()) {
		case R.id.contentItem_grid_polling_pollButton:
			// The tag is cast to Integer, so whoever binds this view must set an Integer tag
			// before the button can be clicked, or the cast fails.
			listener.onItemAdded(mParams.getId(), (Integer) getTag());
			break;

		default:
			break;
		}
		
	}
}
