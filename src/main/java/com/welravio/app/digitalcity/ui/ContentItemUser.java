/*
 * Renders a user row with an avatar, a name and a relative time for the bound User. On its first
 * call, updateView caches the views in a Holder and attaches a click handler to the avatar. That
 * handler reads mParams only when clicked, so it uses the user bound at click time, not the one
 * bound when the row was created. The avatar URL is built from a configured image base and the
 * user's head value. Any empty field hides its view.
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
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.DialogUtils;

import java.util.Date;

public class ContentItemUser extends BaseViewGroup<User> {

	private Holder mHolder;

	public ContentItemUser(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_user, this);
	}

	public ContentItemUser(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_user, this);
	}

	@Override
	public void updateView() {
		super.updateView();

		// The image loader comes from the application object, so the view's context must belong to
		// a MyApplication or this cast fails.
		ImageLoader imageLoader = ((MyApplication) getContext()
				.getApplicationContext()).getImageLoader();
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.ivHead = (NetworkImageView) findViewById(R.id.content_user_list_image_iv);
			mHolder.ivHead.a(true, getContext().getResources().getDimension(R.dimen.follow_user_face_round));
			mHolder.ivHead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is read on click rather than captured, because a recycled row may
					// have been rebound to another user; an empty id opens nothing.
					final String userId = mParams.getuid();
					if(!TextUtils.isEmpty(userId)){
						DialogUtils.openPersonalCenter(getContext(), userId);
					}
				}
			});
			mHolder.tvName = (TextView) findViewById(R.id.content_user_list_name_tv);
			mHolder.tvTime = (TextView) findViewById(R.id.content_user_list_time_tv);
		}

		String head = mParams.getuHead();
		if (head == null || head.equals("")) {
			mHolder.ivHead.setVisibility(View.GONE);
		} else {
			mHolder.ivHead.setVisibility(View.VISIBLE);
			mHolder.ivHead.setVisibility(View.VISIBLE);
			// ImageUrlBuilder combines the configured base with the head value; this config key is
			// the same one other rows use for content images.
			String image = ConfigManager.getInstance().getConfigUrl(
					"th.jx.feed.content.images");
			mHolder.ivHead.setImageUrl(
					ImageUrlBuilder.buildUrl(image, head), imageLoader);
		}
		
		String name = mParams.getuName();
		if (name != null && !"".equals(name)) {
			mHolder.tvName.setVisibility(View.VISIBLE);
			mHolder.tvName.setText(name);
		} else {
			mHolder.tvName.setVisibility(View.GONE);
		}
		
		String date = mParams.getDate();
		if (TextUtils.isEmpty(date)) {
			mHolder.tvTime.setVisibility(View.GONE);
		} else {
			mHolder.tvTime.setVisibility(View.VISIBLE);
			// A date that can't be parsed hides the time view instead of showing raw text.
			Date mydate = DateUtils.parseDateTime(date);
			if (mydate != null) {
				String datetime = DateUtils.formatTimeAgo(mydate.getTime());
				mHolder.tvTime.setText(datetime);
			} else {
				mHolder.tvTime.setVisibility(View.GONE);
			}
		}
		
	}
	
	private class Holder {
		NetworkImageView ivHead;
		TextView tvName;
		TextView tvTime;
	}

}
