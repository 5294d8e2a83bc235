/*
 * Renders a ContentItem as a title, click and follow counters, and one to three thumbnails. Their
 * arrangement depends on how many thumbnail URLs the item carries. On its first call, updateView
 * caches the child views in a Holder and records the first image's right margin. Each call then
 * picks one of three layouts: three or more URLs fill ivImage1, ivImage2 and ivImage3; exactly two
 * use ivImage1 and ivImage_right; fewer hide everything except ivImage1 and set its right margin
 * to zero. Every URL is built by ImageUrlBuilder from a ConfigManager base and loaded through the
 * shared Volley ImageLoader.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;

/**
 * 多图内容列表项
 * 
 */
public class ContentItemMultiImageView extends BaseViewGroup<ContentItem> {
	/**
	 * Protected so subclasses can reach the cached views. It stays null until the first updateView
	 * call.
	 */
	protected Holder mHolder;

	public ContentItemMultiImageView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_multiimage, this);
	}

	public ContentItemMultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_multiimage, this);
	}

	/**
	 * The right margin ivImage1 had in the inflated layout. It is read once and used later to
	 * restore the margin after the single-image branch has set it to zero.
	 */
	private int rightMargin = 0;
	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader mImageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.content_multiimage_list_item_title);
			mHolder.tvFollow = (TextView) findViewById(R.id.content_multiimage_list_item_follow);
			mHolder.tvClick = (TextView) findViewById(R.id.content_multiimage_list_item_click);
			mHolder.ivImage1 = (NetworkImageView) findViewById(R.id.content_multiimage_list_item_image1);
			mHolder.ivImage1.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivImage_right = (NetworkImageView) findViewById(R.id.content_multiimage_list_item_image_right);
			mHolder.ivImage_right.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivImage2 = (NetworkImageView) findViewById(R.id.content_multiimage_list_item_image2);
			mHolder.ivImage2.setDefaultImageResId(R.drawable.content_image_test);
			mHolder.ivImage3 = (NetworkImageView) findViewById(R.id.content_multiimage_list_item_image3);
			mHolder.ivImage3.setDefaultImageResId(R.drawable.content_image_test);
			
			// This read must happen before any branch below changes the margins, which is why it
			// sits in the one-time Holder setup. ivImage1's parent must be a LinearLayout, or the
			// cast fails.
			LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) mHolder.ivImage1.getLayoutParams();
			rightMargin = layoutParams.rightMargin;
		}
		String title = mParams.getTitle();
		if (title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(VISIBLE);
			mHolder.tvTitle.setText(title);
		} else {
			mHolder.tvTitle.setVisibility(GONE);
		}

		// 点击量显示
		int click = mParams.getClickCount();
		// For example, 25 clicks produce "25 " followed by the R.string.browser text. The follow
		// count uses the same format.
		mHolder.tvClick.setText(click+" "+getContext().getString(R.string.browser));
		// 跟贴量显示
		int follow = mParams.getFollowCount();
		mHolder.tvFollow.setText(follow+" "+getContext().getString(R.string.follow));

		// 处理图片显示
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 0) {
			String url = mParams.getThumbUrls()[0];
			if (url != null && !url.equals("")) {
				mHolder.ivImage1.setVisibility(VISIBLE);
				String content_image_pre_url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImage1.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url,url), mImageLoader);
			} else {
				// ivImage1 keeps its place. With a null URL it shows the content_image_test
				// default set when the Holder was built.
				mHolder.ivImage1.setImageUrl(null, mImageLoader);
			}
		} else {
			mHolder.ivImage1.setImageUrl(null, mImageLoader);
		}
		
		
		// With more than two URLs, indexes 1 and 2 fill the lower slots. For five URLs, entries 3
		// and 4 are never shown.
		if (mParams.getThumbUrls() != null && mParams.getThumbUrls().length > 2) {
			String url2 = mParams.getThumbUrls()[1];
			if (url2 != null && !url2.equals("")) {
				mHolder.ivImage2.setVisibility(VISIBLE);
				String content_image_pre_url2 = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImage2.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url2,url2), mImageLoader);
			} else {
				// The slot stays visible for a blank URL, so the three-image row keeps its shape
				// and shows the default drawable.
				mHolder.ivImage2.setVisibility(VISIBLE);
				mHolder.ivImage2.setImageUrl(null, mImageLoader);
			}
			
			
			String url3 = mParams.getThumbUrls()[2];
			if (url3 != null && !url3.equals("")) {
				mHolder.ivImage3.setVisibility(VISIBLE);
				String content_image_pre_url3 = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImage3.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url3,url3), mImageLoader);
			} else {
				mHolder.ivImage3.setVisibility(VISIBLE);
				mHolder.ivImage3.setImageUrl(null, mImageLoader);
			}
			
			// ivImage_right belongs to the two-image layout, so it is hidden here in case an
			// earlier item on this reused view showed it.
			mHolder.ivImage_right.setVisibility(GONE);
			
			LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) mHolder.ivImage1.getLayoutParams();
			// Restores the margin recorded at setup, because an earlier single-image item may have
			// set it to zero.
			layoutParams.setMargins(0, 0, rightMargin, 0);
		} 
		else if(mParams.getThumbUrls() != null && mParams.getThumbUrls().length ==2) {
			mHolder.ivImage_right.setVisibility(VISIBLE);
			String url_right = mParams.getThumbUrls()[1];
			if (url_right != null && !url_right.equals("")) {
				mHolder.ivImage_right.setVisibility(VISIBLE);
				String content_image_pre_url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				mHolder.ivImage_right.setImageUrl(ImageUrlBuilder.buildUrl(content_image_pre_url,url_right), mImageLoader);
			} else {
				mHolder.ivImage_right.setImageUrl(null, mImageLoader);
			}
			mHolder.ivImage2.setVisibility(GONE);
			mHolder.ivImage3.setVisibility(GONE);
			
			LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) mHolder.ivImage1.getLayoutParams();
			layoutParams.setMargins(0, 0, rightMargin, 0);
			
		}else {
			// Zero or one URL: only ivImage1 remains. It shows the first thumbnail or its default
			// image.
			mHolder.ivImage_right.setVisibility(GONE);
			mHolder.ivImage2.setVisibility(GONE);
			mHolder.ivImage3.setVisibility(GONE);
			LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) mHolder.ivImage1.getLayoutParams();
			// The margin is removed so the lone image does not leave a gap on its right.
			// rightMargin still holds the value to restore later.
			layoutParams.setMargins(0, 0, 0, 0);
		}
	}

	/**
	 * Groups every child view that updateView touches, so each is found by id only once.
	 */
	class Holder {
		NetworkImageView ivImage1;
		NetworkImageView ivImage2;
		NetworkImageView ivImage3;
		NetworkImageView ivImage_right;
		TextView tvTitle;
		TextView tvFollow;//跟贴数
		TextView tvClick;//浏览量
	}

}
