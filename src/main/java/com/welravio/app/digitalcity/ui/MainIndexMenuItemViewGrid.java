/*
 * Renders a main-index menu entry as a grid cell with a title and an icon loaded from a URL. It
 * uses the application's cached image loader and builds the icon URL from the base URL configured
 * under th.jx.feed.menu.images plus the item's left-icon path. The child views are found on the
 * first updateView and kept in a Holder, and later binds reuse them. The title and the icon are
 * each hidden when their value is null or empty.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.menu.MenuItem;

public class MainIndexMenuItemViewGrid extends BaseViewGroup<MenuItem> {
	private Holder mHolder;

	public MainIndexMenuItemViewGrid(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.item_main_index_menu_grid, this);
	}

	public MainIndexMenuItemViewGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.item_main_index_menu_grid, this);
	}

	@Override
	public void updateView() {
		super.updateView();

		// get image loader
		ImageLoader imageLoader = ((MyApplication) getContext()
				.getApplicationContext()).getCachedImageLoader();

		// initialize holder
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.find_menu_text);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.find_menu_image);
		} else {
			// Placeholder and error images are set only on rebinds, when the holder already
			// exists; the first bind uses what the layout provides. The default placeholder is
			// skipped while AppConstants.appType is 4.
			if (AppConstants.appType != 4) {
				mHolder.ivImageShow.setDefaultImageResId(R.drawable.icon_default);
			}
			mHolder.ivImageShow.setErrorImageResId(R.drawable.icon_default);
		}

		// mParams is used without a null check, so an item must be bound before updateView runs.
		String title = mParams.getTitle();
		String imageBaseUrl;
		if (title != null && !title.equals("")) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(mParams.getTitle());
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}

		// display thumb
		String imageUrl = mParams.getLeftIcon();
		if (imageUrl != null && !imageUrl.equals("")) {
			mHolder.ivImageShow.setVisibility(View.VISIBLE);
			// The left-icon value is treated as a path relative to this configured base and is
			// replaced by the full URL before loading.
			imageBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu.images");
			imageUrl = ImageUrlBuilder.buildUrl(imageBaseUrl, imageUrl);
			mHolder.ivImageShow.setImageUrl(imageUrl, imageLoader);
		} else {
			// An empty icon path hides the image view, so the cell shows only its title.
			mHolder.ivImageShow.setVisibility(View.GONE);
		}

	}

	/**
	 * Caches the title and icon views for this cell after the first bind.
	 */
	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
	}
}
