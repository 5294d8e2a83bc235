/*
 * Binds a ContentItem into an index-news row made of a title and a thumbnail. The constructor
 * finds both views once. bind then hides the title when it is empty and loads the first thumbnail
 * through the application's shared Volley ImageLoader, using a URL built from the configured image
 * base. When there is no thumbnail, it shows a placeholder drawable instead.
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

public class IndexNewsViewHolder {

	TextView titleView;
	NetworkImageView imageView;
	private ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

	public IndexNewsViewHolder(View convertView) {
		if (convertView != null) {
			titleView = (TextView) convertView
					.findViewById(R.id.content_item_indexnews1_tv);
			imageView = (NetworkImageView) convertView
					.findViewById(R.id.content_item_indexnews1_iv);
		}
	}

	public void bind(ContentItem contentItem) {
		String title = contentItem.getTitle();
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
		// Only index 0 of the thumbnail array is used; a null array, a zero-length array or an
		// empty first entry all lead to the placeholder.
		if ((contentItem.getThumbUrls() != null)
				&& contentItem.getThumbUrls().length > 0) {
			String thumbnail = contentItem.getThumbUrls()[0];
			if (thumbnail != null && !thumbnail.equals("")) {
				imageView.setVisibility(View.VISIBLE);
				String baseUrl = ConfigManager.getInstance().getConfigUrl(
						"th.jx.feed.content.images");
				String imageUrl = ImageUrlBuilder.buildUrl(baseUrl,
						thumbnail);
				imageView.setImageUrl(imageUrl,
						imageLoader);
			} else {
				// Setting the URL to null first cancels any pending load from a previous binding,
				// which could otherwise overwrite the placeholder.
				imageView.setImageUrl(null, imageLoader);
				imageView.setImageResource(R.drawable.content_image_test);
			}
		} else {
			imageView.setImageUrl(null, imageLoader);
			imageView.setImageResource(R.drawable.content_image_test);
		}
	}

}
