/*
 * Shows one full-page picture for an image path. The NetworkImageView is built in code to fill
 * this view and crop to its centre. Each updateView loads the path from the configured content
 * image server, or shows the bundled default when the path is empty.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;

/**
 * One picture filling the page, from an image path on the content image server (pages of an
 * image gallery).
 */
public class ContentItemOnlyImageView extends BaseViewGroup<String> {

	private NetworkImageView imageView;

	public ContentItemOnlyImageView(Context context) {
		super(context);
		init(context);
	}

	public ContentItemOnlyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The default resource is shown while a load is pending and when one fails.
	 */
	private void init(Context context) {
		imageView = new NetworkImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setDefaultImageResId(R.drawable.content_image_test);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void updateView() {
		super.updateView();
		// Null or empty paths show the default picture and skip the loader entirely.
		if (TextUtils.isEmpty(mParams)) {
			imageView.setImageResource(R.drawable.content_image_test);
			return;
		}
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		String contentSource = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
		// The path is joined to the base url under the "th.jx.feed.content.images" config key
		// before loading.
		imageView.setImageUrl(ImageUrlBuilder.buildUrl(contentSource, mParams), imageLoader);
	}
}
