/*
 * Renders a ContentItem as a news row made of a title and one thumbnail. Both constructors inflate
 * one shared layout into this group. On its first run, updateView looks up the title and image
 * views and caches them in a Holder, and later runs reuse them. The first thumbnail path, joined
 * to a configured base URL, is loaded through the application's Volley ImageLoader. When no usable
 * path exists, the view shows a bundled placeholder drawable instead.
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
 * 首页新闻综合1级界面
 * 
 */
public class ContentItemIndexNews1 extends BaseViewGroup<ContentItem> {
	/**
	 * Built lazily inside updateView, so it needs the layout that the constructor has already
	 * inflated.
	 */
	private Holder mHolder;

	public ContentItemIndexNews1(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_indexnews_1,this);
	}

	public ContentItemIndexNews1(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_indexnews_1,this);
	}

	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader mImageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle   = (TextView) findViewById(R.id.content_item_indexnews1_tv);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_item_indexnews1_iv);
		}
		String title = mParams.getTitle();
		// A null or "" title hides the TextView with GONE instead of showing an empty line.
		if (!TextUtils.isEmpty(title)){
			mHolder.tvTitle.setText(title);
			mHolder.tvTitle.setVisibility(VISIBLE);
		}else{
			mHolder.tvTitle.setVisibility(GONE);
		}

		// 显示第一张缩略图
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			// Only index 0 is read. Any further thumbnails in the array do not appear in this
			// layout.
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				mHolder.ivImageShow.setVisibility(VISIBLE);
				
				// 使用Volley
				String content_image_pre_url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImageShow.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url,url), mImageLoader);
			} else {
				// Clearing the URL first cancels any load still running from an earlier item bound
				// to this view.
				mHolder.ivImageShow.setImageUrl(null, mImageLoader);
				mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
			}
		} else {
			// Reached when getThumbUrls returns null or an empty array.
			mHolder.ivImageShow.setImageUrl(null, mImageLoader);
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}

	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
	}
}
