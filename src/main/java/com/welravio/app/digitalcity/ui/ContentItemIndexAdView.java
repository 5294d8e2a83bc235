/*
 * Shows a ContentItem as an ad tile: an optional caption and one network image. Both constructors
 * inflate the same layout into this view. updateView finds the two children once and keeps them in
 * a Holder. On every call it shows or hides the caption and loads the first thumbnail. The image
 * URL is the thumbnail path joined by ImageUrlBuilder to a base URL read from ConfigManager, and
 * it is fetched through the Volley ImageLoader kept by MyApplication.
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
 * 首页广告
 * 
 */
public class ContentItemIndexAdView extends BaseViewGroup<ContentItem> {
	/**
	 * Null until the first updateView call. After that, every rebind reuses the cached child
	 * views.
	 */
	private Holder mHolder;

	public ContentItemIndexAdView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_index_ad,this);
	}

	public ContentItemIndexAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_index_ad,this);
	}

	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader mImageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			
			mHolder = new Holder();
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_item_index_ad_iv);
			mHolder.tvTitle = (TextView) findViewById(R.id.content_item_index_ad_tv);
		}
		String title = mParams.getTitle();
		// TextUtils.isEmpty treats both null and "" as empty, so either one hides the caption.
		if (!TextUtils.isEmpty(title)){
			mHolder.tvTitle.setText(title);
			mHolder.tvTitle.setVisibility(VISIBLE);
		}else{
			mHolder.tvTitle.setVisibility(GONE);
		}

		// 显示广告图片
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				mHolder.ivImageShow.setVisibility(VISIBLE);
				
				// 使用Volley
				String content_image_pre_url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImageShow.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url,url), mImageLoader);
			} else {
				// No default image id is set on this view, so the null URL only cancels an earlier
				// load. The placeholder drawable comes from the call that follows.
				mHolder.ivImageShow.setImageUrl(null, mImageLoader);
				mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
			}
		} else {
			// The same placeholder is used when the item has no thumbnail array or the array is
			// empty.
			mHolder.ivImageShow.setImageUrl(null, mImageLoader);
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}

	}

	private class Holder {
		private TextView tvTitle;
		private NetworkImageView ivImageShow;

	}
}
