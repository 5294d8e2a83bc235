/*
 * Binds a ContentItem to an inflated layout that holds a title and one network image. On each
 * updateView the two child views are found once and kept in a Holder. The title is hidden when it
 * is null or empty. The first thumbnail is loaded through the application's Volley ImageLoader,
 * joined to the base URL configured under th.jx.feed.content.images; otherwise a placeholder
 * drawable is shown.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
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
import com.welravio.app.digitalcity.bean.content.ContentItem;

public class ContentItemImageAndTextView2 extends BaseViewGroup<ContentItem> {
	/**
	 * Stays null until the first updateView fills it, so findViewById runs once per instance and
	 * later binds reuse the cached views.
	 */
	private Holder mHolder;

	public ContentItemImageAndTextView2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_imageandtext_2, this);
	}

	public ContentItemImageAndTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_imageandtext_2, this);
	}

	@Override
	public void updateView() {
		super.updateView();

		// The cast assumes the application object is a MyApplication; any other Application class
		// would throw ClassCastException here.
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext())
				.getImageLoader();

		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_2_title);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_2_image);
			// Volley shows this default drawable while a URL is still loading.
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
		}

		String title = mParams.getTitle();
		if (title != null && !("".equals(title))) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		// Only the first thumbnail is used. A null array, an empty array, or a null or empty first
		// entry all end at the placeholder.
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				mHolder.ivImageShow.setVisibility(View.VISIBLE);
				// buildUrl combines the configured base URL with the thumbnail value to form the
				// address that is loaded.
				String baseUrl = ConfigManager.getInstance().getConfigUrl(
						"th.jx.feed.content.images");
				mHolder.ivImageShow.setImageUrl(
						ImageUrlBuilder.buildUrl(baseUrl, url),
						imageLoader);
			} else {
				mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
			}
		} else {
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}
	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
	}
}
