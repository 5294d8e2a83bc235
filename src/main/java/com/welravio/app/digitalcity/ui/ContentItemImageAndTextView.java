/*
 * Binds a ContentItem to the row inflated from content_item_imageandtext. updateView looks the
 * views up once, fills the title, source, date and counts on every call, and then picks one of
 * several thumbnail branches. The title colour follows a boolean stored in PrefsHelper under the
 * item's id. For a "paiker" target with an empty thumbnail array, the method writes the picture
 * URL back into the bean before choosing the image.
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
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Main content row: title, source, date, click and follow counts, an optional thumbnail, and a
 * play icon for video items. Several branches depend on the global AppConstants.appType.
 */
public class ContentItemImageAndTextView extends
		BaseViewGroup<ContentItem> {

	private Holder mHolder;
	
	public ContentItemImageAndTextView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.content_item_imageandtext, this);
	}

	public ContentItemImageAndTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.content_item_imageandtext, this);
	}

	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader imageLoader = ((MyApplication) getContext()
				.getApplicationContext()).getImageLoader();

		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_imageandtext_list_title_tv);
			mHolder.tvFollow = (TextView) findViewById(R.id.content_imageandtext_list_follow);
			mHolder.tvClick = (TextView) findViewById(R.id.content_imageandtext_list_click);
			mHolder.tvFrom = (TextView) findViewById(R.id.content_imageandtext_list_from);
			mHolder.tvDate = (TextView) findViewById(R.id.content_imageandtext_list_date);
			mHolder.tvDescription = (TextView) findViewById(R.id.content_imageandtext_list_description_tv);
			// The description and the collect icon are hidden only here, on the first call, and no
			// later code changes them, so they stay hidden for the life of this view.
			mHolder.tvDescription.setText("");
			mHolder.tvDescription.setVisibility(View.GONE);
			mHolder.imageView = findViewById(R.id.content_imageandtext_list_image);
			mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.content_imageandtext_list_image_iv);
			mHolder.ivImageShow.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivImageIcon = (ImageView) findViewById(R.id.content_imageandtext_list_imagecollect);
			mHolder.ivImageIcon.setVisibility(View.GONE);
			mHolder.ivImagePlayIcon = (ImageView) findViewById(R.id.contrent_iamgeandtext_list_icon_play);
		}
		
		String title = mParams.getTitle();
		// An empty title falls back to the description. If both are null or empty, the title view
		// is hidden.
		if (TextUtils.isEmpty(title)) {
			title = mParams.getDescription();
		}
		
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
			String id = mParams.getId();
			// When the stored boolean for this id is true the text is gray, otherwise #333333. The
			// colour is set on every call, so a reused row does not keep the previous item's
			// colour.
			if(PrefsHelper.getInstance(getContext()).getBoolean(id)){
				mHolder.tvTitle.setTextColor(getResources().getColor(R.color.gray));
			}else{
				mHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
			}
		} else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		
		String from = mParams.getAuthor();
		if (!TextUtils.isEmpty(from)) {
			// The text before the author depends on appType: R.string.instruct when it is
			// 4, R.string.info_from otherwise.
			if(AppConstants.appType==4){
				mHolder.tvFrom.setText(getContext().getString(R.string.instruct)+from);
			}else{
				mHolder.tvFrom.setText(getContext().getString(R.string.info_from)+from);
			}
		} else {
			mHolder.tvFrom.setText("");
		}
		
		String date = mParams.getDate();
		if (date != null && !"".equals(date)) {
			mHolder.tvDate.setVisibility(View.VISIBLE);
			Date date1 = DateUtils.parseDateTime(date);
	        if (date1 != null) {
	            // A parsed date is shown as year-month-day only, and any time of day is dropped. A
	            // string that fails to parse hides the date view.
	            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
	            mHolder.tvDate.setText(sfd.format(date1));
	        } else {
	        	mHolder.tvDate.setVisibility(View.GONE);
	        }
		} else {
			mHolder.tvDate.setVisibility(View.GONE);
		}
		
		
		int clickNum = mParams.getClickCount();
		// Both counts are always shown, even when zero, as the number, a space and the label
		// string, e.g. "0 " followed by the browser label.
		mHolder.tvClick.setText(clickNum + " " + getContext().getString(R.string.browser));
		
		int followNum = mParams.getFollowCount();
		mHolder.tvFollow.setText(followNum + " " + getContext().getString(R.string.follow));
		
		// "paiker" items without thumbnails fall back to their picture URL
		if(mParams.getThumbUrls()!=null&&
				mParams.getThumbUrls().length==0&&
				"paiker".equalsIgnoreCase(mParams.getTargetView().getType())){
			// This changes the bean itself: its thumbnail array becomes one entry holding the
			// picture URL. Later binds of the same item therefore skip this step and see a length
			// of one. If the picture URL is null or empty, the next block treats it as an empty
			// first URL. getTargetView is reached only when the array is non-null and empty.
			String[] path=new String[1];
			path[0]=mParams.getPictureUrl();
			mParams.setThumbUrls(path);
		}
		
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String url = mParams.getThumbUrls()[0];
			if (!TextUtils.isEmpty(url)) {
				// The first thumbnail path is relative and is joined with the configured image
				// base URL. Any further entries are ignored.
				String contentSource = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				url = ImageUrlBuilder.buildUrl(contentSource, url);
				// With appType 3, a built URL without a host shows the placeholder instead
				// of being requested.
				if(AppConstants.appType==3){
					// Uri.parse returns a null host when the built string has no scheme and
					// authority, for example a relative result such as "a/b.jpg". That case takes
					// the placeholder branch.
					if(Uri.parse(url).getHost()==null){
						mHolder.ivImageShow.setImageUrl(null, imageLoader);
						mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
						mHolder.imageView.setVisibility(View.VISIBLE);
					}else{
						mHolder.ivImageShow.setImageUrl(url, imageLoader);
						mHolder.imageView.setVisibility(View.VISIBLE);
					}
				}else{
					mHolder.ivImageShow.setImageUrl(url, imageLoader);
					mHolder.imageView.setVisibility(View.VISIBLE);
				}
			} else {
				// With appType 1, an empty first URL hides the whole image area. Otherwise
				// the placeholder is shown and the area's visibility is left as it was.
				if(AppConstants.appType!=1){
					mHolder.ivImageShow.setImageUrl(null, imageLoader);
					mHolder.ivImageShow.setImageResource(R.drawable.content_image_test);
				}
				if(AppConstants.appType==1){
					mHolder.imageView.setVisibility(View.GONE);
				}
			}
		}else{
			// With a null thumbnail array, appType 1 hides the image area. Other types only clear
			// the URL and leave the area's visibility as an earlier updateView call set it.
			if(AppConstants.appType==1){
				mHolder.imageView.setVisibility(View.GONE);
			}else{
				mHolder.ivImageShow.setImageUrl(null, imageLoader);
			}
		}
		
		String type = mParams.getContentType();
		// Only a content type exactly equal to "video" shows the play icon. Null, empty and every
		// other value hide it.
		if (TextUtils.isEmpty(type)) {
			mHolder.ivImagePlayIcon.setVisibility(View.GONE);
		} else if (type.equals("video")) {
			mHolder.ivImagePlayIcon.setVisibility(View.VISIBLE);
		} else {
			mHolder.ivImagePlayIcon.setVisibility(View.GONE);
		}

	}

	private class Holder {
		TextView tvTitle;
		TextView tvFollow;
		TextView tvClick;
		TextView tvFrom;
		TextView tvDate;
		TextView tvDescription;
		/**
		 * Container of the thumbnail. Some branches set its visibility and others leave it as it
		 * was, so its state can carry over between calls.
		 */
		View imageView;
		NetworkImageView ivImageShow;
		ImageView ivImageIcon;
		ImageView ivImagePlayIcon;
	}
}
