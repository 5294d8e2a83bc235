/*
 * Fills one image-and-text list row from a ContentItem. The constructor looks up the title,
 * video-marker and thumbnail views once, and bind is then called for each item shown in that row.
 * bind shows or hides the title and the video marker, then loads the first thumbnail URL through
 * the application's shared Volley ImageLoader, falling back to a bundled placeholder drawable.
 */
package com.welravio.app.digitalcity.adapter.content;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.content.ContentItem;

public class ImageTextViewHolder {
	TextView titleView;
	TextView videoIcon;
	NetworkImageView imageView;
	private ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
	
	public ImageTextViewHolder(View view){
		if (view != null) {    
			titleView = (TextView) view.findViewById(R.id.content_imageandtext_list_title_tv);
			videoIcon = (TextView) view.findViewById(R.id.content_imageandtext_list_shipin);
			imageView = (NetworkImageView) view.findViewById(R.id.content_imageandtext_list_image_iv);
			// This drawable is what NetworkImageView shows while a thumbnail request is still in
			// flight.
			imageView.setDefaultImageResId(R.drawable.content_image_test);
		}
	}
	
	/**
	 * The view passed to the constructor must have been non-null, or these fields are still null
	 * here.
	 */
	public void bind(ContentItem contentItem){
		String title = contentItem.getTitle();
		if(title!=null && !"".equals(title)){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		// model id "4" marks video content
		String modelId= contentItem.getTargetView().getModelId();
		if(modelId!=null&&!"".equals(modelId)){	
			if(modelId.equalsIgnoreCase("4")){
				videoIcon.setVisibility(View.VISIBLE);
			} else {
				videoIcon.setVisibility(View.GONE);
			}
		} else {
			// A missing or empty model id also shows the video marker; only a non-empty id other
			// than "4", compared ignoring case, hides it.
			videoIcon.setVisibility(View.VISIBLE);
		}
		
		if ((contentItem.getThumbUrls() != null)
				&& contentItem.getThumbUrls().length > 0) {
			String thumbnail = contentItem.getThumbUrls()[0];
			if (!TextUtils.isEmpty(thumbnail)) {
				String baseUrl = ConfigManager.getInstance().getConfigUrl(
						"th.jx.feed.content.images");
				String imageUrl = ImageUrlBuilder.buildUrl(
						baseUrl, thumbnail);
				imageView.setImageUrl(imageUrl, imageLoader);
			} else {
				// Setting the URL to null first cancels any request left from this row's previous
				// item, so a late response cannot replace the placeholder.
				imageView.setImageUrl(null, imageLoader);
				imageView.setImageResource(R.drawable.content_image_test);
			}			
		} else {
			imageView.setImageUrl(null, imageLoader);
			imageView.setImageResource(R.drawable.content_image_test);
		}
	}
}
