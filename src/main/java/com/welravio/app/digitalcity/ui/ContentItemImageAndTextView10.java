/*
 * Binds a ContentItem to a picture-and-text card, and subclasses reuse the same binding by passing
 * their own layout id. On the first updateView the child views are looked up once and kept in a
 * Holder. Each of them may be absent from a given layout, so every use is guarded against null.
 * Text fields with nothing to show are hidden, not left blank, and the picture falls back to a
 * bundled default.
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
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture card (content_item_imageandtext_10): the first thumbnail across the row, the title
 * (or the description when there is no title), the day and the click count, with a play icon
 * on videos. The other numbered rows extend it with their own layouts; any of these views may be
 * left out of a layout.
 */
public class ContentItemImageAndTextView10 extends BaseViewGroup<ContentItem> {

	/**
	 * Filled lazily on the first bind with a non-null item. It stays null until then, and
	 * subclasses can read it only after super.updateView.
	 */
	protected Holder mHolder;

	public ContentItemImageAndTextView10(Context context) {
		this(context, R.layout.content_item_imageandtext_10);
	}

	public ContentItemImageAndTextView10(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.content_item_imageandtext_10);
	}

	/**
	 * Used by subclasses to inflate their own layout into this view while keeping the binding
	 * below.
	 */
	protected ContentItemImageAndTextView10(Context context, int layoutId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	protected ContentItemImageAndTextView10(Context context, AttributeSet attrs, int layoutId) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layoutId, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		if (mParams == null) {
			return;
		}
		// Lookups happen once per view. A layout that lacks an id leaves that Holder field null
		// for good.
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_list_title_tv);
			mHolder.tvDescription = (TextView) findViewById(R.id.content_imageandtext_list_description_tv);
			mHolder.tvDate = (TextView) findViewById(R.id.content_imageandtext_list_date);
			mHolder.tvClick = (TextView) findViewById(R.id.content_imageandtext_list_click);
			mHolder.ivImage = (NetworkImageView) findViewById(R.id.content_imageandtext_list_image_iv);
			if (mHolder.ivImage != null) {
				mHolder.ivImage.setDefaultImageResId(R.drawable.content_image_test);
			}
			mHolder.ivPlayIcon = (ImageView) findViewById(R.id.contrent_iamgeandtext_list_icon_play);
		}

		// With an empty title the description takes the title's place. For title "" and
		// description "Rain", the title line shows "Rain" and the description line is hidden.
		String title = mParams.getTitle();
		if (TextUtils.isEmpty(title)) {
			title = mParams.getDescription();
		}
		setTextOrHide(mHolder.tvTitle, title);
		// The description line shows only beside a real title, never twice.
		setTextOrHide(mHolder.tvDescription,
				TextUtils.isEmpty(mParams.getTitle()) ? null : mParams.getDescription());
		// A date that can't be parsed gives null, which hides the date line.
		setTextOrHide(mHolder.tvDate, formatDay(mParams.getDate()));
		if (mHolder.tvClick != null) {
			// Prints the raw count before the R.string.browser text, for example 37 followed by
			// that word.
			mHolder.tvClick.setText(mParams.getClickCount() + " " + getContext().getString(R.string.browser));
		}
		if (mHolder.ivImage != null) {
			String[] thumbs = mParams.getThumbUrls();
			// Only the first thumbnail is used. Its path is joined to the configured content image
			// base.
			if (thumbs != null && thumbs.length > 0 && !TextUtils.isEmpty(thumbs[0])) {
				ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
				String base = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImage.setVisibility(View.VISIBLE);
				mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(base, thumbs[0]), imageLoader);
			} else {
				// Dropping the url keeps a reused card from loading the previous item's picture
				// before the default is set.
				mHolder.ivImage.setImageUrl(null, null);
				mHolder.ivImage.setImageResource(R.drawable.content_image_test);
			}
		}
		if (mHolder.ivPlayIcon != null) {
			// Visible only for the exact content type "video". Any other or null type hides the
			// icon.
			mHolder.ivPlayIcon.setVisibility("video".equals(mParams.getContentType()) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Null views are skipped for layouts without them. Null or empty text hides the view, and
	 * anything else shows it with that text.
	 */
	protected static void setTextOrHide(TextView view, String text) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}

	/** The yyyy-MM-dd day of a server date, or null when it can't be read. */
	protected static String formatDay(String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		Date parsed = DateUtils.parseDateTime(date);
		// Returns null when DateUtils can't parse the value. A new formatter is made on each call,
		// so no formatter is shared between threads.
		return parsed == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(parsed);
	}

	/**
	 * Caches the looked-up child views. Each field may be null when its id is missing from the
	 * inflated layout.
	 */
	protected class Holder {
		TextView tvTitle;
		TextView tvDescription;
		TextView tvDate;
		TextView tvClick;
		NetworkImageView ivImage;
		ImageView ivPlayIcon;
	}
}
