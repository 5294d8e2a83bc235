/*
 * Renders one follow-up entry: the poster's avatar and name, an optional reply-target name, the
 * time, the content, an optional original line and a rating bar. updateView looks up the child
 * views once into a Holder and attaches the avatar click listener at that time. On every call it
 * then shows or hides each view according to whether the matching value from mParams is present.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;

import java.util.Date;

public class FollowItemView2 extends BaseViewGroup<FollowItem> {
	private Holder mHolder;

	public FollowItemView2(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.follow_list_item_2, this);
	}

	public FollowItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.follow_list_item_2, this);
	}

	@Override
	public void updateView() {
		super.updateView();

		// This uses the application's plain image loader for avatars, not the cached loader.
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();

		if (mHolder == null) {
			mHolder = new Holder();
			// 头像
			mHolder.ivHead = (NetworkImageView) findViewById(R.id.content_follow_list_image_iv);
			//设置圆角
			mHolder.ivHead.a(true,getContext().getResources().getDimension(R.dimen.follow_user_face_round));
			mHolder.ivHead.setDefaultImageResId(R.drawable.ic_user);
			
			//点击头像,进入个人中心
			mHolder.ivHead.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// mParams is read when the click happens, so the listener attached once
						// follows whichever item is bound at that moment.
						User user = mParams.getUser();
						if(user != null){
							DialogUtils.openPersonalCenter(getContext(), user.getuid());
						}
				}
			});

			// 用户名
			mHolder.tvUserName = (TextView) findViewById(R.id.content_follow_list_username_tv);
			// replay
			mHolder.tvRelay = (TextView) findViewById(R.id.content_follow_list_replay_tv);
			// replay User name
			mHolder.tvTovUserName = (TextView) findViewById(R.id.content_follow_list_touser_tv);
			// 时间
			mHolder.tvTime = (TextView) findViewById(R.id.content_follow_list_time);
			// follow Content
			mHolder.tvFollowContent = (TextView) findViewById(R.id.content_follow_list_description_tv);
			mHolder.tvOriginal = (TextView) findViewById(R.id.content_follow_list_original_tv);
			// 评分
			mHolder.rbStar = (RatingBar) findViewById(R.id.content_follow_list_ratingBar);

		} 
		// When mParams is null, nothing below runs and the views keep whatever the previous
		// binding left in them.
		if (mParams != null) {	
			/**
			 * User 头像和用户名
			 */
			User user = mParams.getUser();
			if(user != null){
				//头像
				String imageUrl = user.getuHead();
				if (imageUrl == null || imageUrl.equals("")) {
					mHolder.ivHead.setVisibility(GONE);
				} else {
					mHolder.ivHead.setVisibility(View.VISIBLE);
					mHolder.ivHead.setVisibility(View.VISIBLE);
					// The avatar path is joined to the base URL configured under the
					// content-images key.
					String baseServerUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
					mHolder.ivHead.setImageUrl(ImageUrlBuilder.buildImageUrl(baseServerUrl,imageUrl),imageLoader);
				}

				String userName = mParams.getUser().getuName();
				if (userName != null && !"".equals(userName)) {
					mHolder.tvUserName.setVisibility(View.VISIBLE);
					mHolder.tvUserName.setText(userName);
				} else {
					mHolder.tvUserName.setVisibility(View.GONE);
				}
				
			} else {
				mHolder.ivHead.setVisibility(GONE);
				mHolder.tvUserName.setVisibility(View.GONE);
			}

			
			/**
			 * To user相关信息
			 */
			User toUser = mParams.getToUser();
			// The reply label and the target name are shown or hidden together; a target user with
			// an empty name hides both.
			if(toUser != null){
				String toUserName = toUser.getuName();
				if (toUserName != null && !"".equals(toUserName)) {
					mHolder.tvRelay.setVisibility(View.VISIBLE);
					mHolder.tvTovUserName.setVisibility(View.VISIBLE);
					mHolder.tvTovUserName.setText(toUserName);
				} else {
				    mHolder.tvTovUserName.setVisibility(View.GONE);
				    mHolder.tvRelay.setVisibility(View.GONE);
				}
				
			} else {
				mHolder.tvRelay.setVisibility(View.GONE);
				mHolder.tvTovUserName.setVisibility(View.GONE);
			}


			/**
			 * Time Long转化
			 */
			String date = mParams.getDate();
			if (date != null && !"".equals(date)) {
				mHolder.tvTime.setVisibility(View.VISIBLE);
				Date date2 = DateUtils.parseDateTime(date);
				// If the date cannot be parsed, the raw string is shown instead of a relative
				// time.
				if (date2 != null) {
					String timeAgo = DateUtils.formatTimeAgo(date2.getTime());
					mHolder.tvTime.setText(timeAgo);
				} else {
					mHolder.tvTime.setText(date);
				}
			} else {
				mHolder.tvTime.setVisibility(View.GONE);
			}

			
			//Star
			float nStar = mParams.getStar();
			// A star value of -1 means no rating; in both branches the bar stays hidden, and only
			// a value other than -1 is stored on it.
			if(nStar != -1){
				mHolder.rbStar.setRating(nStar);
				mHolder.rbStar.setVisibility(View.GONE);//评分不显示
			} else {
			    mHolder.rbStar.setVisibility(View.GONE);
			}
			
			
			//跟帖内容
			String content = mParams.getContent();
			if(content != null && !"".equals(content)){
			    mHolder.tvFollowContent.setVisibility(View.VISIBLE);
			    mHolder.tvFollowContent.setText(content);
			} else {
			    mHolder.tvFollowContent.setVisibility(View.GONE);
			}

			/**
			 * Original
			 */
			String original = mParams.getOriginal();
			if(original != null && !"".equals(original)){
			    mHolder.tvOriginal.setVisibility(View.VISIBLE);
			    // The prefix from the string resource is placed directly before the original text,
			    // with no separator added.
			    String prefix = getContext().getResources().getString(R.string.origianl);
			    mHolder.tvOriginal.setText(prefix + original);
			} else {
			    mHolder.tvOriginal.setVisibility(View.GONE);
			}
		}

	}

	private class Holder {
		NetworkImageView ivHead;
		TextView tvUserName;
		TextView tvTime;
		TextView tvRelay;
		TextView tvTovUserName;
		TextView tvFollowContent;
		TextView tvOriginal;
		RatingBar rbStar;
	}
}
