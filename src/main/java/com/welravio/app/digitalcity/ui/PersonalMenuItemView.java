/*
 * Renders a personal-menu row with a title and one network icon, inflating personal_menu_list_item
 * in each constructor. updateView looks up the two children once into a Holder and then fills them
 * from the item in mParams. The icon URL is built from the configured menu-image base and the
 * item's icon path, and loads through the application's cached Volley ImageLoader.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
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
import com.welravio.app.digitalcity.bean.menu.MenuItem;

public class PersonalMenuItemView extends BaseViewGroup<MenuItem> {

	public PersonalMenuItemView(Context context) {
		super(context);
		init(context);
		LayoutInflater.from(context).inflate(R.layout.personal_menu_list_item,
				this);
	}

	public PersonalMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		LayoutInflater.from(context).inflate(R.layout.personal_menu_list_item,
				this);
	}

	private Holder mHolder;

	private void init(Context context) {

	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;

	}

	@Override
	public void updateView() {
		ImageLoader imageLoader = ((MyApplication) getContext()
				.getApplicationContext()).getCachedImageLoader();
		// Children are found on the first call and reused on later ones.
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.tv_personal_menu_item_title);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.iv_personal_menu_item);
		}
		// An empty title leaves the text view unchanged, so a reused row keeps its previous title.
		if (!TextUtils.isEmpty(mParams.getTitle())) {
			mHolder.tvTitle.setText(mParams.getTitle());
		}
		String iconUrl = mParams.getLeftIcon();
		// A null or empty icon path hides the image, so no stale icon remains on a reused row.
		if (iconUrl == null || iconUrl.equals("")) {
			mHolder.ivImageShow.setVisibility(View.GONE);
		} else {
			mHolder.ivImageShow.setVisibility(View.VISIBLE);
			String baseUrl = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.menu.images");
			mHolder.ivImageShow.setImageUrl(
					ImageUrlBuilder.buildUrl(baseUrl, iconUrl),imageLoader);
		}

	}

}
