/*
 * Binds a ContentItem as a picture tile: a title, the number of thumbnails, and the first
 * thumbnail loaded over the network. Views are found once and cached in the Holder. Every
 * updateView call then sets each of them again, so a reused view does not keep the previous item's
 * picture or count.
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

public class ContentItemDiagram extends BaseViewGroup<ContentItem> {
	
	/**
	 * Protected, with a package-visible Holder class, unlike the private holders of the other row
	 * views.
	 */
	protected Holder mHolder;
	
	public ContentItemDiagram(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_diagram, this);
	}

	public ContentItemDiagram(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_diagram, this);
	}
	
	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		
		if (mHolder == null) {
			 mHolder = new Holder();
			 mHolder.tvTitle = (TextView) findViewById(R.id.tv_content_item_diagram_title);
			 mHolder.ivPicCount = (TextView) findViewById(R.id.tv_content_item_diagram_picCount);
			 mHolder.ivPic = (NetworkImageView) findViewById(R.id.iv_content_item_diagram_pic);
			 // This picture is shown while the network image loads or when no URL is set.
			 mHolder.ivPic.setDefaultImageResId(R.drawable.content_image_test);
		}
		
		String title = mParams.getTitle();
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		
		int picCount = 0;
		
		// The count is the length of the thumbnail array, and only the first entry is displayed.
		// For example, three URLs show "3". Null and empty arrays both show "0".
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			picCount =  mParams.getThumbUrls().length;
			mHolder.ivPicCount.setText(picCount + "");
			
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				// The thumbnail path is relative and is joined with the configured image base URL
				// before loading.
				String contentSource = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				url = ImageUrlBuilder.buildUrl(contentSource, url);
				mHolder.ivPic.setImageUrl(url, imageLoader);
			} else {
				// Passing a null URL first drops any load started for an earlier item, and then
				// the placeholder is set directly.
				mHolder.ivPic.setImageUrl(null, imageLoader);
				mHolder.ivPic.setImageResource(R.drawable.content_image_test);
			}
		} else {
			mHolder.ivPic.setImageUrl(null, imageLoader);
			mHolder.ivPic.setImageResource(R.drawable.content_image_test);
			mHolder.ivPicCount.setText("0");
		}

	}
	
	 class Holder {
		TextView tvTitle;
		TextView ivPicCount;
		NetworkImageView ivPic;
	}
}
