/*
 * Binds a GalleryItems bean (the inherited mParams) into a row inflated from
 * commodity_activity_imageandtext, with a title, a description and one network image. The
 * constructors inflate the layout into this group. Each updateView call looks the child views up
 * once, caches them in a Holder, and then sets text and visibility from the bean.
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
import com.welravio.app.digitalcity.bean.summary.GalleryItems;

public class ContentActivityView extends BaseViewGroup<GalleryItems> {

	/**
	 * Cached child views, filled on the first updateView call so that later calls skip
	 * findViewById.
	 */
	private Holder mHolder;
	
	public ContentActivityView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.commodity_activity_imageandtext, this);
	}

	public ContentActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.commodity_activity_imageandtext, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		
		// The image loader comes from the application object, so the app's Application class must
		// be MyApplication or this cast throws.
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_list_title_tv);
			mHolder.tvFollow = (TextView) findViewById(R.id.content_imageandtext_list_follow);
			mHolder.tvDescription = (TextView) findViewById(R.id.content_imageandtext_list_description_tv);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_list_image_iv);
		}
		
		String title = mParams.getTitle();
		// A null title and an empty title both hide the view with GONE, so the row collapses
		// instead of leaving a blank gap.
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		
		String description = mParams.getDescription();
		if (description != null && !"".equals(description)) {
			mHolder.tvDescription.setVisibility(View.VISIBLE);
			mHolder.tvDescription.setText(description);
		} else {
			mHolder.tvDescription.setVisibility(View.GONE);
		}
		
		// The follow label is part of the shared layout, but this row always hides it.
		mHolder.tvFollow.setVisibility(View.GONE);
		
		String bitmapPath = mParams.getImageUrl();
	    if (bitmapPath != null && !bitmapPath.equals("")) {
	    	mHolder.ivImageShow.setVisibility(View.VISIBLE);
			// The stored image path is relative and is joined with the base URL configured under
			// this key before loading. A null or empty path hides the image instead.
			String contentSource = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			String url = ImageUrlBuilder.buildUrl(contentSource, bitmapPath);
	    	mHolder.ivImageShow.setImageUrl(url, imageLoader);
	    } else {
	    	mHolder.ivImageShow.setVisibility(View.GONE);
	    }
	}
	
	private class Holder {
		TextView tvTitle;
		TextView tvFollow;
		TextView tvDescription;
		NetworkImageView ivImageShow;
	}
}
