/*
 * Renders a ContentItem as a list row with a title, source, date, view and follow counts, a
 * thumbnail area and a video play marker. Its image handling branches on the static
 * AppConstants.appType. updateView looks up the child views into a Holder once and then reads
 * mParams. It may also write back to mParams, replacing an empty thumbnail array with the picture
 * URL for items whose target view type is "paiker". The title is tinted by the read flag stored in
 * PrefsHelper under the item id.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row variant whose title falls back to the description. Visibility of the image area depends on
 * AppConstants.appType.
 */
public class ContentItemImageAndTextViewRight extends BaseViewGroup<ContentItem> {
	/**
	 * Null until the first updateView call fills it.
	 */
	private Holder mHolder;

	public ContentItemImageAndTextViewRight(Context c) {
		super(c);
		LayoutInflater mInflater = LayoutInflater.from(c);
		mInflater.inflate(R.layout.content_item_imageandtext_right, this);
	}

	public ContentItemImageAndTextViewRight(Context c, AttributeSet attrs) {
		super(c, attrs);
		LayoutInflater mInflater = LayoutInflater.from(c);
		mInflater.inflate(R.layout.content_item_imageandtext_right, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		ImageLoader imageLoader = ((MyApplication)getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_list_title_tv);
			mHolder.tvFollow = (TextView) findViewById(R.id.content_imageandtext_list_follow);
			mHolder.tvClick = (TextView) findViewById(R.id.content_imageandtext_list_click);
			mHolder.tvFrom = (TextView) findViewById(R.id.content_imageandtext_list_from);
			mHolder.tvDate = (TextView) findViewById(R.id.content_imageandtext_list_date);
			mHolder.tvDescription = (TextView) findViewById(R.id.content_imageandtext_list_description_tv);
			mHolder.tvDescription.setText("");
			// The description view is cleared and hidden once and never touched on later binds.
			// The description text itself only serves as a title fallback read from mParams.
			mHolder.tvDescription.setVisibility(View.GONE);
			// This view, separate from ivImageShow, is the one hidden when appType is 1.
			mHolder.imageView = this.findViewById(R.id.content_imageandtext_list_image);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_list_image_iv);
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivImageIcon = (ImageView) findViewById(R.id.content_imageandtext_list_imagecollect);
			mHolder.ivImageIcon.setVisibility(View.GONE);
			mHolder.ivImagePlayIcon = (ImageView) findViewById(R.id.contrent_iamgeandtext_list_icon_play);
		}
		String title = mParams.getTitle();
		if (TextUtils.isEmpty(title)) {
			// TextUtils.isEmpty covers both null and "", so either one lets the description stand
			// in. If the description is also null or empty, the title view is hidden.
			title = mParams.getDescription();
		}
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
			String id = mParams.getId();
			// A read item's title gets the gray color resource and an unread one gets #333333. The
			// color is set on every bind, so it always follows the current item.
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
			// This view's visibility is never changed here; only its text is set or cleared.
			mHolder.tvFrom.setText(getContext().getString(R.string.info_from) + author);
		} else {
			mHolder.tvFrom.setText("");
		}
		String date = mParams.getDate();
		if (date != null && !"".equals(date)) {
			mHolder.tvDate.setVisibility(View.VISIBLE);
			// An unparsable date hides the date view. A parsed one is reprinted as year-month-day
			// with a four-digit year.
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
		// Counts are shown even at zero. For example, a follow count of 0 gives "0 " followed by
		// the follow string.
		mHolder.tvClick.setText(clickCount + " " + getContext().getString(R.string.browser));
		int followCount = mParams.getFollowCount();
		mHolder.tvFollow.setText(followCount + " " + getContext().getString(R.string.follow));
		// "paiker" items without thumbnails fall back to their picture URL
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length == 0 && "paiker".equalsIgnoreCase(mParams.getTargetView().getType())) {
			// This changes the item itself, so the one-element array stays for later binds of the
			// same item. A null picture URL yields an array holding null, which the empty-name
			// branch below then handles.
			mParams.setThumbUrls(new String[]{mParams.getPictureUrl()});
		}
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String imageName = mParams.getThumbUrls()[0];
			LogUtils.logDebug("imageName="+imageName);
			if (!TextUtils.isEmpty(imageName)) {
				// The full URL is built before the appType check, but the appType 3 path for a
				// name without a host does not use it.
				String imageUrl = ImageUrlBuilder.buildImageUrl(ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images"), imageName);
				// With appType 3, a name that has no host part, such as a bare "a.jpg",
				// gets the placeholder. A name with a host is loaded through the built URL.
				if (AppConstants.appType == 3) {
					if (Uri.parse(imageName).getHost() == null) {
						mHolder.ivImageShow.setImageUrl(null, imageLoader);
						mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
						// Every path that shows an image sets imageView VISIBLE again, undoing a
						// GONE from an earlier bind with appType 1.
						mHolder.imageView.setVisibility(View.VISIBLE);
					} else {
						mHolder.ivImageShow.setImageUrl(imageUrl, imageLoader);
						mHolder.imageView.setVisibility(View.VISIBLE);
					}
				} else {
					mHolder.ivImageShow.setImageUrl(imageUrl, imageLoader);
					mHolder.imageView.setVisibility(View.VISIBLE);
				}
			} else {
				// A blank first entry takes the same split as a missing array. appType 1 hides the
				// whole image area and leaves the image view as it was, while any other value
				// shows the placeholder.
				if (AppConstants.appType != 1) {
					mHolder.ivImageShow.setImageUrl(null, imageLoader);
					mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
				}
				if (AppConstants.appType == 1) {
					mHolder.imageView.setVisibility(View.GONE);
				}
			}
		} else {
			// A null or empty array hides the image area only for id 1. Otherwise the image shows
			// the placeholder.
			if (AppConstants.appType != 1) {
				// Clearing the URL before setting the resource cancels any load still pending for
				// an earlier item.
				mHolder.ivImageShow.setImageUrl(null, imageLoader);
				mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
			}
			if (AppConstants.appType == 1) {
				mHolder.imageView.setVisibility(View.GONE);
			}
		}

		String contentType = mParams.getContentType();
		if (TextUtils.isEmpty(contentType)) {
			mHolder.ivImagePlayIcon.setVisibility(View.GONE);
		} else {
			// Only the exact, case-sensitive type "video" shows the play icon.
			if (contentType.equals("video")) {
				mHolder.ivImagePlayIcon.setVisibility(View.VISIBLE);
			} else {
				mHolder.ivImagePlayIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the child views found once in updateView. imageView is typed as a plain View because
	 * only its visibility is ever changed.
	 */
	private class Holder {
		View imageView;
		TextView tvTitle;
		TextView tvDescription;
		ImageView ivImageIcon;
		NetworkImageView ivImageShow;
		TextView tvFollow;
		TextView tvClick;
		TextView tvFrom;
		ImageView ivImagePlayIcon;
		TextView tvDate;
	}
}
