/*
 * Renders a ContentItem as a compact row with only a title, a thumbnail and an optional theme
 * label. The constructors inflate the row layout into this group. updateView looks up the three
 * child views once into a Holder, then copies the title, the first thumbnail and the theme from
 * mParams into them.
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
import com.welravio.app.digitalcity.bean.content.ContentItem;

public class ContentItemImageAndTextView8 extends BaseViewGroup<ContentItem> {
	private Holder mHolder;

	public ContentItemImageAndTextView8(Context c) {
		super(c);
		LayoutInflater mInflater = LayoutInflater.from(c);
		mInflater.inflate(R.layout.content_item_imageandtext_8, this);
	}

	public ContentItemImageAndTextView8(Context c, AttributeSet attrs) {
		super(c, attrs);
		LayoutInflater mInflater = LayoutInflater.from(c);
		mInflater.inflate(R.layout.content_item_imageandtext_8, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_2_title);
			mHolder.tvTheme = (TextView) findViewById(R.id.content_imageandtext_theme);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_2_image);
			// NetworkImageView shows this default image while a URL loads or when its URL is
			// empty.
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
		}
		String title = mParams.getTitle();
		// Unlike the other row variants, the title color here does not depend on read state.
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}

		// Only the first thumbnail name is loaded. ImageUrlBuilder joins it to the base URL read
		// from ConfigManager.
		String imageName = mParams.getThumbUrls()[0];
		if (imageName != null && !imageName.equals("")) {
			mHolder.ivImageShow.setVisibility(View.VISIBLE);
			String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			mHolder.ivImageShow.setImageUrl(ImageUrlBuilder.buildImageUrl(baseUrl, imageName), imageLoader);
		} else {
			// A missing name sets the placeholder resource directly, without passing any URL to
			// the view.
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}

		String theme = mParams.getTheme();
		// TextUtils.isEmpty treats null and "" alike, so either one hides the theme label.
		if (!TextUtils.isEmpty(theme)) {
			mHolder.tvTheme.setText(theme);
			mHolder.tvTheme.setVisibility(View.VISIBLE);
		} else {
			mHolder.tvTheme.setVisibility(View.GONE);
		}
	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
		TextView tvTheme;
	}
}
