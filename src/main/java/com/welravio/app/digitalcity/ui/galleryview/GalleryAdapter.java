/*
 * Supplies one zoomable MyImageView per url to a Gallery. setData copies the urls into the
 * adapter's own list and refreshes the gallery. Each page is sized to the PicGallery's stored
 * screen size when one is set, and otherwise fills the parent. It shows the default picture until
 * the shared image loader delivers the url's image.
 */
package com.welravio.app.digitalcity.ui.galleryview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.android.volley.toolbox.ImageLoader;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picture gallery: one zoomable MyImageView per image url, filling the gallery
 * (or the screen size the PicGallery was given), loaded through the app's image loader.
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * A private copy, so later changes to the list given to setData don't reach the gallery
	 * unnoticed.
	 */
	private final List<String> urls = new ArrayList<String>();

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> data) {
		// A null list empties the gallery.
		urls.clear();
		if (data != null) {
			urls.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public String getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a MyImageView is reused. Any other recycled view is replaced.
		MyImageView imageView = convertView instanceof MyImageView ? (MyImageView) convertView
				: new MyImageView(context);
		int width = Gallery.LayoutParams.MATCH_PARENT;
		int height = Gallery.LayoutParams.MATCH_PARENT;
		// A screen width of 0 or less keeps MATCH_PARENT for both sides. A width of 720 with a
		// height of 1280 sizes the page to exactly 720 by 1280.
		if (parent instanceof PicGallery && ((PicGallery) parent).getScreenWidth() > 0) {
			width = ((PicGallery) parent).getScreenWidth();
			height = ((PicGallery) parent).getScreenHeight();
		}
		imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
		// Reset first, so a reused page doesn't show the previous picture while the new one loads.
		imageView.setImageResource(R.drawable.content_image_test);
		ImageLoader imageLoader = ((MyApplication) context.getApplicationContext()).getImageLoader();
		// The listener sets the loaded bitmap on this view. It uses the same default for the
		// loading and the error picture.
		imageLoader.get(getItem(position), ImageLoader.getImageListener(imageView,
				R.drawable.content_image_test, R.drawable.content_image_test));
		return imageView;
	}
}
