/*
 * Displays a ContentItem as a title and one image held in a CircleNetworkImageView. Both
 * constructors inflate the same layout into this view. The first updateView call caches the two
 * children in a Holder and sets a default image. Every call then writes the title and loads the
 * first thumbnail. The thumbnail path is joined to a configured base URL and fetched with the
 * Volley ImageLoader owned by MyApplication. When there is no usable path, a bundled drawable is
 * shown.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.widget.CircleNetworkImageView;

public class ContentItemIndexVodMult extends BaseViewGroup<ContentItem> {
	/**
	 * Null until the first updateView call, which fills it from the inflated layout.
	 */
	private Holder mHolder;

	public ContentItemIndexVodMult(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_index_vod_mult,this);
	}

	public ContentItemIndexVodMult(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_index_vod_mult,this);
	}

	@Override
	public void updateView() {
		super.updateView();

		ImageLoader mImageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_item_index_vod_mult_tv);
			mHolder.ivImage = (CircleNetworkImageView) findViewById(R.id.content_item_index_vod_mult_iv);
			// This default resource is not the same as the content_image_test drawable set below
			// when no thumbnail exists.
			mHolder.ivImage.setDefaultImageResId(R.drawable.icon_default);
		}
		
		//标题显示
		String title = mParams.getTitle();
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			// An empty title clears the text but keeps the TextView in the layout, so the row's
			// height stays steady.
			mHolder.tvTitle.setText("");
		}
		
		// 显示第一张缩略图
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			// Only index 0 is shown. Additional thumbnails are ignored.
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				mHolder.ivImage.setVisibility(VISIBLE);
				// 使用Volley
				String content_image_pre_url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				// ImageUrlBuilder joins the configured prefix with the relative path, and Volley
				// then fetches the result asynchronously.
				mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url,url), mImageLoader);
			} else {
				mHolder.ivImage.setImageResource(R.drawable.content_image_test);
			}
		} else {
			// Covers a null thumbnail array as well as an empty one.
			mHolder.ivImage.setImageResource(R.drawable.content_image_test);
		}

	}

	private class Holder {
		TextView tvTitle;
		CircleNetworkImageView ivImage;
	}
}
