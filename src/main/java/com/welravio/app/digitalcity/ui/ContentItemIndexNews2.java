/*
 * Draws a ContentItem as a row with a title, one thumbnail and a badge view (tvShipin). The
 * badge's visibility depends on the model id of the item's target view. Both constructors inflate
 * the same layout into this view. The first updateView call caches the three children in a Holder
 * and sets the thumbnail's default image. Each call then updates the title and badge, and loads
 * the first thumbnail path. The path is joined to a base URL from ConfigManager and loaded with
 * the shared Volley ImageLoader.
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
 * 首页新闻综合2级界面
 * 
 */
public class ContentItemIndexNews2 extends BaseViewGroup<ContentItem> {
	/**
	 * Lazily filled on the first updateView call and reused after that.
	 */
	private Holder mHolder;

	public ContentItemIndexNews2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_indexnews_2, this);
	}

	public ContentItemIndexNews2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_indexnews_2, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader mImageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_list_title_tv);
			mHolder.tvShipin = (TextView) findViewById(R.id.content_imageandtext_list_shipin);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_list_image_iv);
			// NetworkImageView shows this drawable while a load is pending or when its URL is
			// empty.
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
		}
		String title = mParams.getTitle();
		// Hides the title entirely when it is null or "" instead of leaving a blank line.
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(GONE);
		}
		//modelId为4时显示视频角标，为其他值时隐藏，为空时显示
		String tagetIsVideo = mParams.getTargetView().getModelId();
		if(tagetIsVideo!=null && !"".equals(tagetIsVideo)){
			// For example, "4" shows the badge and "2" hides it. A null or "" id reaches the else
			// branch and also shows it.
			if(tagetIsVideo.equalsIgnoreCase("4")){
				mHolder.tvShipin.setVisibility(VISIBLE);
			}else{
				mHolder.tvShipin.setVisibility(GONE);
			}
		}else{
			mHolder.tvShipin.setVisibility(VISIBLE);
		}
		
		//多张图模式显示第一张图片
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String imageUrl = mParams.getThumbUrls()[0];
			// Only the first entry is used, even when the item holds several thumbnails.
			if (!TextUtils.isEmpty(imageUrl)) {
				// 使用Volley
				String content_image_pre_url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				imageUrl = ImageUrlBuilder.buildUrl(content_image_pre_url, imageUrl);
				// The image is loaded asynchronously by Volley. This call only records the URL and
				// starts the request.
				mHolder.ivImageShow.setImageUrl(imageUrl, mImageLoader);
			} else {// 默认，如果没有封图则显示默认图片
				mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
			}
		} else {
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}

	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
		TextView tvShipin;
	}
}
