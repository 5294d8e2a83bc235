/*
 * Binds a ContentItem to a title line and one network image. Both constructors inflate the same
 * layout into this view. The first updateView call finds the two child views and keeps them in a
 * Holder, and every call then refreshes the title and the first thumbnail. The thumbnail path is
 * combined with a base URL from ConfigManager and loaded through the Volley ImageLoader held by
 * MyApplication. A missing array, an empty array or a blank first entry falls back to a bundled
 * drawable.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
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

public class ContentItemImageView6 extends BaseViewGroup<ContentItem> {
	/**
	 * Stays null until the first updateView call, so the findViewById lookups run only once for
	 * each view instance.
	 */
	private Holder mHolder;

	public ContentItemImageView6(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.content_item_image_6, this);
	}

	public ContentItemImageView6(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_image_6,
				this);
	}


	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader mImageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_image_list_item_title);
			mHolder.ivImage = (NetworkImageView) findViewById(R.id.content_image_list_item_image);
			// NetworkImageView shows this resource while a request is pending and whenever its URL
			// is empty.
			mHolder.ivImage.setDefaultImageResId(R.drawable.content_image_test);
		}
		String title = mParams.getTitle();
		// A null or empty title is set to GONE, so the line takes no space in the layout.
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(GONE);
		}
		
		// 内容图片显示
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				mHolder.ivImage.setVisibility(VISIBLE);
				String content_image_pre_url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url,url), mImageLoader);
			} else {
				// A null URL makes Volley cancel any earlier request on this reused view, so an
				// old image cannot arrive late. The placeholder is then set directly.
				mHolder.ivImage.setImageUrl(null, mImageLoader);
				mHolder.ivImage.setImageResource(R.drawable.content_image_test);
			}
		} else {
			mHolder.ivImage.setImageUrl(null, mImageLoader);
			mHolder.ivImage.setImageResource(R.drawable.content_image_test);
		}

	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImage;
		
	}

}
