/*
 * Binds a ContentItem with a Commodity to a deal card: title, image, deadline line, info, price,
 * struck-through normal price, view count and a "new" marker. The first updateView caches the
 * child views in a Holder and sets the strike-through flag once. Each call fills the title and the
 * first thumbnail, loaded through Volley from the base URL configured under
 * th.jx.feed.content.images. It then formats the commodity fields with the two resource strings
 * loaded in the constructor. When no commodity is attached, every commodity text is emptied and
 * the marker is hidden.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.Date;

public class ContentItemImageAndTextView4 extends BaseViewGroup<ContentItem> {
	/**
	 * Null until the first updateView looks up the eight child views and stores them here.
	 */
	private Holder mHolder;
	/**
	 * Format string for the normal price, read once per instance so updateView does not fetch
	 * resources on every bind.
	 */
	private String mOldPriceStr;
	/**
	 * Format string for the view count, read once in each constructor.
	 */
	private String mClickNumStr;

	public ContentItemImageAndTextView4(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_imageandtext_4, this);
		mOldPriceStr = context.getResources().getString(R.string.old_price);
		mClickNumStr = context.getResources().getString(R.string.viewed_num);
	}

	public ContentItemImageAndTextView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_imageandtext_4, this);
		mOldPriceStr = context.getResources().getString(R.string.old_price);
		mClickNumStr = context.getResources().getString(R.string.viewed_num);
	}

	@Override
	public void updateView() {
		super.updateView();

		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext())
				.getImageLoader();

		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_4_title);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_4_image);
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivNewHint = (ImageView) findViewById(R.id.content_imageandtext_4_image_new);
			mHolder.tv1 = (TextView) findViewById(R.id.content_imageandtext_4_tv1);
			mHolder.tv2 = (TextView) findViewById(R.id.content_imageandtext_4_tv2);
			mHolder.tv3 = (TextView) findViewById(R.id.content_imageandtext_4_tv3);
			mHolder.tv4 = (TextView) findViewById(R.id.content_imageandtext_4_tv4);
			// The flag is OR-ed into the existing paint flags so they are kept. This runs only
			// when the Holder is created, so the flag is added once.
			mHolder.tv4.setPaintFlags(mHolder.tv4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			mHolder.tv5 = (TextView) findViewById(R.id.content_imageandtext_4_tv5);
		}

		String title = mParams.getTitle();
		if (title != null && !("".equals(title))) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				mHolder.ivImageShow.setVisibility(View.VISIBLE);
				String baseUrl = ConfigManager.getInstance().getConfigUrl(
						"th.jx.feed.content.images");
				mHolder.ivImageShow.setImageUrl(
						ImageUrlBuilder.buildUrl(baseUrl, url),
						imageLoader);
			} else {
				// A null URL makes Volley cancel any load for a previous item, so the placeholder
				// set next is not replaced later.
				mHolder.ivImageShow.setImageUrl(null, imageLoader);
				mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
			}
		} else {
			mHolder.ivImageShow.setImageUrl(null, imageLoader);
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}

		Commodity appraisal = mParams.getCommodity();
		if (appraisal != null) {
			// An empty deadline clears the text of tv1.
			if (!TextUtils.isEmpty(appraisal.getDeadline())) {
				Date now = new Date();
				// The deadline string gets " 24:00:00" appended before parsing, and the result is
				// the moment compared with now.
				Date deadline = DateUtils.parseDateTime(appraisal.getDeadline() + " 24:00:00");
				// Any deadline string containing "2099" shows the unlimited-duration text in grey,
				// and no comparison with the current time is made.
				if (appraisal.getDeadline().contains("2099")) {
					mHolder.tv1.setText(R.string.unlimited_duration);
					mHolder.tv1.setTextColor(Color.parseColor("#666666"));
				} else if (now.compareTo(deadline) == 1) {
					mHolder.tv1.setText(R.string.pass_duration);
					mHolder.tv1.setTextColor(Color.RED);
				} else {
					// A deadline still ahead is shown as its raw string in grey. The colour is set
					// in every branch, so red from an earlier bind does not carry over.
					mHolder.tv1.setText(appraisal.getDeadline());
					mHolder.tv1.setTextColor(Color.parseColor("#666666"));
				}
			} else {
				mHolder.tv1.setText("");
			}
			mHolder.tv2.setText(appraisal.getInfo());
			// Appending an empty string makes the price text before it reaches setText.
			mHolder.tv3.setText(appraisal.getPrice() + "");
			
			// The old_price resource is a format string whose one argument is the commodity's
			// normal price.
			String strNormal = String.format(mOldPriceStr, appraisal.getNormalPrice());
			mHolder.tv4.setText(strNormal);
			
			// The click count from the ContentItem fills the viewed_num format string.
			String strClick = String.format(mClickNumStr, mParams.getClickCount());
			mHolder.tv5.setText(strClick);

			// The stored value must be decimal epoch milliseconds; Long.parseLong throws on other
			// text.
			String record = PrefsHelper.getInstance(getContext()).getString(
					"preference_key_install_date");
			String arcaTime = mParams.getDate();
			if (TextUtils.isEmpty(record) || TextUtils.isEmpty(arcaTime)
					|| DateUtils.parseDateTime(arcaTime) == null) {
				mHolder.ivNewHint.setVisibility(View.GONE);
			} else if ((new Date(Long.parseLong(record))).compareTo(DateUtils
					.parseDateTime(arcaTime)) > 0) {
				mHolder.ivNewHint.setVisibility(View.GONE);
			} else {
				String id = mParams.getId();
				// For an item dated after installation, a stored true flag under its id hides the
				// marker; otherwise it is shown.
				if (PrefsHelper.getInstance(getContext()).getBoolean(id)) {
					mHolder.ivNewHint.setVisibility(View.GONE);
				} else {
					mHolder.ivNewHint.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mHolder.tv1.setText("");
			mHolder.tv2.setText("");
			mHolder.tv3.setText("");
			mHolder.tv4.setText("");
			mHolder.tv5.setText("");
			mHolder.ivNewHint.setVisibility(View.GONE);
		}
	}

	private class Holder {
		TextView tvTitle;
		NetworkImageView ivImageShow;
		ImageView ivNewHint;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
	}
}
