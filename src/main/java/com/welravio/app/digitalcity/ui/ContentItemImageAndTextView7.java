/*
 * Renders one ContentItem as a list row with a title, source, date, view and follow counts, a
 * thumbnail, an optional theme label and a video play marker. Each constructor inflates the row
 * layout into this group. updateView, overriding the BaseViewGroup method, looks up the child
 * views once into a Holder and then writes the fields of mParams into them. Each call reads its
 * data from mParams, so it must run after the item has been set there, and most views get their
 * text or visibility set again on every call.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.graphics.Color;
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
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContentItemImageAndTextView7 extends BaseViewGroup<ContentItem> {
	/**
	 * Null until the first updateView call. After that it keeps the child views, so later binds
	 * skip the findViewById lookups.
	 */
	private Holder mHolder;

	public ContentItemImageAndTextView7(Context c) {
		super(c);
		LayoutInflater mInflater = LayoutInflater.from(c);
		// Passing this as the root attaches the inflated children directly to this group, which is
		// where the findViewById calls in updateView search.
		mInflater.inflate(R.layout.content_item_imageandtext_7, this);
	}

	public ContentItemImageAndTextView7(Context c, AttributeSet attrs) {
		super(c, attrs);
		LayoutInflater mInflater = LayoutInflater.from(c);
		mInflater.inflate(R.layout.content_item_imageandtext_7, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		// The description and collect icon are hidden once here and never touched again, so they
		// stay hidden for every later item.
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_list_title_tv);
			mHolder.tvFollow = (TextView) findViewById(R.id.content_imageandtext_list_follow);
			mHolder.tvClick = (TextView) findViewById(R.id.content_imageandtext_list_click);
			mHolder.tvFrom = (TextView) findViewById(R.id.content_imageandtext_list_from);
			mHolder.tvDate = (TextView) findViewById(R.id.content_imageandtext_list_date);
			mHolder.tvTheme = (TextView) findViewById(R.id.content_imageandtext_theme);
			mHolder.tvDescription = (TextView) findViewById(R.id.content_imageandtext_list_description_tv);
			mHolder.tvDescription.setText("");
			mHolder.tvDescription.setVisibility(View.GONE);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_list_image_iv);
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivImageIcon = (ImageView) findViewById(R.id.content_imageandtext_list_imagecollect);
			mHolder.ivImageIcon.setVisibility(View.GONE);
			mHolder.ivImagePlayIcon = (ImageView) findViewById(R.id.contrent_iamgeandtext_list_icon_play);
		}
		String title = mParams.getTitle();
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
			String id = mParams.getId();
			// Read state is a boolean stored under the item id. A read item gets the gray color
			// resource and an unread one gets #333333. Both branches set a color, so the title
			// never keeps the color from the previous item.
			boolean isRead = PrefsHelper.getInstance(getContext()).getBoolean(id);
			if (isRead) {
				mHolder.tvTitle.setTextColor(getResources().getColor(R.color.gray));

			} else {
				mHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
			}
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		String author = mParams.getAuthor();
		if (!TextUtils.isEmpty(author)) {
			mHolder.tvFrom.setVisibility(View.VISIBLE);
			mHolder.tvFrom.setText(getContext().getString(R.string.info_from) + author);
		} else {
			// An empty author clears the text but leaves the view's visibility as it was.
			mHolder.tvFrom.setText("");
		}
		String date = mParams.getDate();
		if (date != null && !"".equals(date)) {
			mHolder.tvDate.setVisibility(View.VISIBLE);
			// The raw string goes through DateUtils.parseDateTime. A null result hides the date
			// view rather than showing the raw text. A parsed value is reprinted as a four-digit
			// year, a two-digit month and a two-digit day joined by hyphens.
			Date d = DateUtils.parseDateTime(date);
			if (d != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
				date = dateFormat.format(d);
				mHolder.tvDate.setText(date);
			} else {
				mHolder.tvDate.setVisibility(View.GONE);
			}
		} else {
			mHolder.tvDate.setVisibility(View.GONE);
		}
		int clickCount = mParams.getClickCount();
		// Counts are shown even when zero. A click count of 0 gives "0 " followed by the browser
		// string.
		mHolder.tvClick.setText(clickCount + " " + getContext().getString(R.string.browser));
		int followCount = mParams.getFollowCount();
		mHolder.tvFollow.setText(followCount + " " + getContext().getString(R.string.follow));
		// Only the first thumbnail is used. ImageUrlBuilder joins its name to the base URL read
		// from ConfigManager.
		String imageName = mParams.getThumbUrls()[0];
		if (imageName != null && !imageName.equals("")) {
			mHolder.ivImageShow.setVisibility(View.VISIBLE);
			String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			mHolder.ivImageShow.setImageUrl(ImageUrlBuilder.buildImageUrl(baseUrl, imageName), imageLoader);
		} else {
			// Clearing the URL first makes NetworkImageView drop any load still pending for an
			// earlier URL, so a late response cannot replace the placeholder set next.
			mHolder.ivImageShow.setImageUrl(null, imageLoader);
			mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
		}

		String theme = mParams.getTheme();
		if (!TextUtils.isEmpty(theme)) {
			mHolder.tvTheme.setText(theme);
			mHolder.tvTheme.setVisibility(View.VISIBLE);
		} else {
			mHolder.tvTheme.setVisibility(View.GONE);
		}

		// The play icon shows only for the exact, case-sensitive type "video". The value "Video",
		// any other type, null and empty all hide it.
		String contentType = mParams.getContentType();
		if (TextUtils.isEmpty(contentType)) {
			mHolder.ivImagePlayIcon.setVisibility(View.GONE);
		} else {
			if (contentType.equals("video")) {
				mHolder.ivImagePlayIcon.setVisibility(View.VISIBLE);
			} else {
				mHolder.ivImagePlayIcon.setVisibility(View.GONE);
			}
		}
	}

	private class Holder {
		TextView tvTitle;
		TextView tvDescription;
		ImageView ivImageIcon;
		NetworkImageView ivImageShow;
		TextView tvFollow;
		TextView tvClick;
		TextView tvFrom;
		ImageView ivImagePlayIcon;
		TextView tvDate;
		TextView tvTheme;
	}
}
