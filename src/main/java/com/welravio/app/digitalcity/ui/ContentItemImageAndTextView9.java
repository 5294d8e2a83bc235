/*
 * Renders a ContentItem as a row with a title and a thumbnail. When the item carries a Commodity,
 * the row also shows that commodity's info text, its distance from a stored GPS position and a
 * "new" marker. updateView caches the child views in a Holder on first use. It then reads mParams
 * for the title and image, and PrefsHelper for the stored position, install time and read flags.
 * The commodity branch and its else branch both set tv1, tv3 and ivNewHint, so each bind
 * overwrites what the previous item left in them.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class ContentItemImageAndTextView9 extends BaseViewGroup<ContentItem> {
	private Holder mHolder;

	public ContentItemImageAndTextView9(Context c) {
		super(c);
		LayoutInflater mInflater = LayoutInflater.from(c);
		mInflater.inflate(R.layout.content_item_imageandtext_9, this);
	}

	public ContentItemImageAndTextView9(Context c, AttributeSet attrs) {
		super(c, attrs);
		LayoutInflater mInflater = LayoutInflater.from(c);
		mInflater.inflate(R.layout.content_item_imageandtext_9, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_3_title);
			// The placeholder set as the default image is what the view shows while a URL loads or
			// when the URL is cleared.
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_3_image);
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivNewHint = (ImageView) findViewById(R.id.content_imageandtext_3_image_new);
			mHolder.tv1 = (TextView) findViewById(R.id.content_imageandtext_3_desc);
			mHolder.tv3 = (TextView) findViewById(R.id.content_imageandtext_3_tv3);
		}
		String title = mParams.getTitle();
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
	    // A null or empty thumb array falls back to the placeholder.
	    if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
           String imageName = mParams.getThumbUrls()[0];
           if (imageName != null && !imageName.equals("")) {
               mHolder.ivImageShow.setVisibility(View.VISIBLE);
               String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
               mHolder.ivImageShow.setImageUrl(ImageUrlBuilder.buildImageUrl(baseUrl, imageName), imageLoader);
           } else {
               // Clearing the URL cancels any load still pending from a previous item before the
               // placeholder resource is shown.
               mHolder.ivImageShow.setImageUrl(null, imageLoader);
               mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
           }
	    } else {
	    	 mHolder.ivImageShow.setImageUrl(null, imageLoader);
	    	 mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
	    }

		// Info, distance and the "new" hint are shown only when the item has a commodity.
		Commodity commodity = mParams.getCommodity();
		if (commodity != null) {
			// tv1 receives the commodity info text as given, with no empty check.
			mHolder.tv1.setText(commodity.getInfo());
			PrefsHelper prefHelper = PrefsHelper.getInstance(getContext());
			String lon = prefHelper.getString("preference_gps_lon");
			String lat = prefHelper.getString("preference_gps_lat");
			// Distance is shown only when a GPS position has been stored
			if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
				// The stored strings and the commodity coordinates must be numeric text, because
				// Double.parseDouble throws NumberFormatException otherwise. Both points are
				// passed in longitude, latitude order, and GeoUtils.formatDistance turns the
				// result into the text shown in tv3.
				double distance = GeoUtils.distanceBetween(
						Double.parseDouble(prefHelper.getString("preference_gps_lon")),
						Double.parseDouble(prefHelper.getString("preference_gps_lat")),
						Double.parseDouble(commodity.getLongitude()), Double.parseDouble(commodity.getLatitude()));
				mHolder.tv3.setVisibility(View.VISIBLE);
				mHolder.tv3.setText(GeoUtils.formatDistance(distance));
			} else {
				mHolder.tv3.setVisibility(View.GONE);
			}

			String installDate = PrefsHelper.getInstance(getContext()).getString(
					"preference_key_install_date");
			String date = mParams.getDate();
			// The "new" hint is shown for unread items dated after the install date
			if (!TextUtils.isEmpty(installDate) && !TextUtils.isEmpty(date)) {
				Date itemDate = DateUtils.parseDateTime(date);
				// The stored install value is read as milliseconds since the epoch. compareTo
				// above zero means the install came after the item, so the hint hides. For
				// example, install 2000 with item 1500 hides it, while install 2000 with item 2000
				// goes on to the read check. An unparsable item date also hides the hint.
				if (itemDate == null || new Date(Long.parseLong(installDate)).compareTo(itemDate) > 0) {
					mHolder.ivNewHint.setVisibility(View.GONE);
				} else {
					String id = mParams.getId();
					// Read state is the boolean stored under the item id.
					boolean isRead = PrefsHelper.getInstance(getContext()).getBoolean(id);
					if (isRead) {
						mHolder.ivNewHint.setVisibility(View.GONE);
					} else {
						mHolder.ivNewHint.setVisibility(View.VISIBLE);
					}
				}
			} else {
				mHolder.ivNewHint.setVisibility(View.GONE);
			}
		} else {
			// Without a commodity, every view driven by the commodity is cleared or hidden, so
			// nothing carries over from a previous item.
			mHolder.tv1.setText("");
			mHolder.tv3.setVisibility(View.GONE);
			mHolder.ivNewHint.setVisibility(View.GONE);
		}
	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
		ImageView ivNewHint;
		TextView tv1;
		TextView tv3;
	}
}
