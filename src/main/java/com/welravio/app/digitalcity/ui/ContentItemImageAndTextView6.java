/*
 * Binds a ContentItem with a Commodity to a card built from the content_item_imageandtext_6
 * layout, reusing the child ids of the _3 card plus a theme text. The first updateView caches the
 * views in a Holder. Each call fills the title and the first thumbnail, loaded through Volley from
 * the base URL configured under th.jx.feed.content.images. When a commodity is attached, it also
 * sets the rating, the average price, the info text, the distance from stored device coordinates,
 * the "new" marker and the theme. Without a commodity, only the title and image are updated, and
 * the other views keep whatever an earlier bind set.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.Commodity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.GeoUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.Date;

public class ContentItemImageAndTextView6 extends BaseViewGroup<ContentItem> {
	/**
	 * Null until the first updateView fills it with the nine child views, looked up once per
	 * instance.
	 */
	private Holder mHolder;

	public ContentItemImageAndTextView6(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_imageandtext_6, this);
	}

	public ContentItemImageAndTextView6(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_imageandtext_6, this);
	}

	@Override
	public void updateView() {
		super.updateView();

		// The application object must be a MyApplication for this cast to succeed.
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext())
				.getImageLoader();

		if (mHolder == null) {
			mHolder = new Holder();
			// The title, image, marker, rating and text ids carry the _3 prefix, so this layout
			// must declare views with those ids.
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_3_title);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_3_image);
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivNewHint = (ImageView) findViewById(R.id.content_imageandtext_3_image_new);
			mHolder.ratBar = (RatingBar) findViewById(R.id.content_imageandtext_3_ratingBar1);
			mHolder.tv1 = (TextView) findViewById(R.id.content_imageandtext_3_tv1);
			mHolder.tv2 = (TextView) findViewById(R.id.content_imageandtext_3_tv2);
			mHolder.tv3 = (TextView) findViewById(R.id.content_imageandtext_3_tv3);
			// tv4 holds the theme text and is the only view looked up by a _6 id.
			mHolder.tv4 = (TextView) findViewById(R.id.content_imageandtext_6_theme);
		}

		String title = mParams.getTitle();
		if (title != null && !("".equals(title))) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		// A null or empty thumbnail array shows the placeholder.
		String[] thumbUrls = mParams.getThumbUrls();
		// A null array, an empty array, or a null first entry all give null here, and that null
		// leads to the placeholder branch.
		String url = thumbUrls != null && thumbUrls.length > 0 ? thumbUrls[0] : null;
		if (url != null && !url.equals("")) {
			mHolder.ivImageShow.setVisibility(View.VISIBLE);
			String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			mHolder.ivImageShow.setImageUrl(ImageUrlBuilder.buildUrl(baseUrl, url), imageLoader);
		} else {
			// A null URL makes Volley drop any request for the previously bound item before the
			// placeholder is set.
			mHolder.ivImageShow.setImageUrl(null, imageLoader);
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}

		Commodity appraisal = mParams.getCommodity();
		if (appraisal != null) {
			mHolder.ratBar.setRating(appraisal.getStar());
			// average_price is a format string that takes the commodity price as its one argument.
			String strAverage = String.format(getContext().getResources().getString(
					R.string.average_price), appraisal.getPrice());
			mHolder.tv1.setText(strAverage);
			mHolder.tv2.setText(appraisal.getInfo());
			PrefsHelper preferenceHelper = PrefsHelper.getInstance(getContext());
			String lon = preferenceHelper
					.getString("preference_gps_lon");
			String lat = preferenceHelper
					.getString("preference_gps_lat");
			// Only the stored device coordinates are checked. The commodity's longitude and
			// latitude are parsed directly and throw NumberFormatException if they are null or not
			// numbers.
			if ((!TextUtils.isEmpty(lon)) && (!TextUtils.isEmpty(lat))) {
				double distance = GeoUtils.distanceBetween(
						Double.parseDouble(preferenceHelper
								.getString("preference_gps_lon")),
						Double.parseDouble(preferenceHelper
								.getString("preference_gps_lat")),
						Double.parseDouble(appraisal.getLongitude()),
						Double.parseDouble(appraisal.getLatitude()));
				mHolder.tv3.setText(GeoUtils.formatDistance(distance));
				mHolder.tv3.setVisibility(View.VISIBLE);
			} else {
				mHolder.tv3.setVisibility(View.GONE);
			}

			// The install value is parsed with Long.parseLong, so it must be a decimal count of
			// epoch milliseconds.
			String record = PrefsHelper.getInstance(getContext()).getString(
					"preference_key_install_date");
			String arcaTime = mParams.getDate();
			if (TextUtils.isEmpty(record) || TextUtils.isEmpty(arcaTime)
					|| DateUtils.parseDateTime(arcaTime) == null) {
				mHolder.ivNewHint.setVisibility(View.GONE);
			} else if ((new Date(Long.parseLong(record))).compareTo(
					DateUtils.parseDateTime(arcaTime)) > 0) {
				mHolder.ivNewHint.setVisibility(View.GONE);
			} else {
				String id = mParams.getId();
				// For newer items, a true boolean stored under the item id hides the marker;
				// otherwise it is shown.
				if (PrefsHelper.getInstance(getContext()).getBoolean(id)) {
					mHolder.ivNewHint.setVisibility(View.GONE);
				} else {
					mHolder.ivNewHint.setVisibility(View.VISIBLE);
				}
			}
			
			String theme = mParams.getTheme();
			// An empty or null theme hides tv4, so the layout does not keep a blank row.
			if (!TextUtils.isEmpty(theme)) {
				mHolder.tv4.setText(theme);
				mHolder.tv4.setVisibility(View.VISIBLE);
			} else {
				mHolder.tv4.setVisibility(View.GONE);
			}
		}
	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
		ImageView ivNewHint;
		RatingBar ratBar;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
	}
}
