/*
 * Binds a FollowItem into a comment-style row: the author's avatar and name, a relative time, the
 * text and an optional star rating. On the first updateView call the views are looked up and
 * cached, and a click listener is attached to the avatar. That listener reads mParams only when
 * clicked, so it acts on whatever item was bound last, not the one present when it was created.
 * Later calls only set values and visibility.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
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
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.DialogUtils;

import java.util.Date;

public class ContentItemFollowView extends BaseViewGroup<FollowItem>{

	private Holder mHolder;
	
	public ContentItemFollowView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_follow, this);
	}

	public ContentItemFollowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_follow, this);
	}
	
	@Override
	public void updateView() {
		super.updateView();
		
		ImageLoader imageLoader = ((MyApplication) getContext().getApplicationContext()).getImageLoader();
		
		if (mHolder == null) {
			mHolder = new Holder();
			mHolder.ivHead = (NetworkImageView) findViewById(R.id.content_follow_list_image_iv);
			mHolder.ivHead.a(true, getContext().getResources().getDimension(R.dimen.follow_user_face_round));
			mHolder.ivHead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Avatar clicks on a row with no user do nothing. Otherwise the user's uid is
					// passed to DialogUtils.openPersonalCenter.
					User user = mParams.getUser();
					if(user!= null){
						DialogUtils.openPersonalCenter(getContext(), user.getuid());
					}

				}
			});
			mHolder.tvName = (TextView) findViewById(R.id.content_item_follow_username);
			mHolder.tvTime = (TextView) findViewById(R.id.content_item_follow_time);
			mHolder.tvContent = (TextView) findViewById(R.id.content_item_follow_content);
			mHolder.rbStar = (RatingBar) findViewById(R.id.content_item_follow_ratingBar);
		}
		User user = mParams.getUser();

		// With no user, both the avatar and the name are hidden. With a user, each one is hidden
		// only when its own field is null or empty.
		if(user != null){
			String head = user.getuHead();
			if (head != null && !head.equals("")) {
				mHolder.ivHead.setVisibility(View.VISIBLE);
	
				mHolder.ivHead.setVisibility(View.VISIBLE);
				// The avatar path is relative and is joined with the configured image base URL
				// before loading.
				String contentSource = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
				String url = ImageUrlBuilder.buildUrl(contentSource, head);
				mHolder.ivHead.setImageUrl(url, imageLoader);
		    } else {
		    	mHolder.ivHead.setVisibility(View.GONE);
		    }
			
			String name = mParams.getUser().getuName();
			if (name != null && !"".equals(name)) {
				mHolder.tvName.setVisibility(View.VISIBLE);
				mHolder.tvName.setText(name);
			} else {
				mHolder.tvName.setVisibility(View.GONE);
			}
		} else {
			mHolder.ivHead.setVisibility(View.GONE);
			mHolder.tvName.setVisibility(View.GONE);
		}

		String time =  mParams.getDate();
		if (!TextUtils.isEmpty(time)) {
			mHolder.tvTime.setVisibility(View.VISIBLE);
			// The date string is parsed first. If parsing returns null the time is hidden, so an
			// unparseable date shows nothing rather than the raw text. A parsed date is converted
			// to milliseconds and formatted by DateUtils.formatTimeAgo.
			Date date = DateUtils.parseDateTime(time);
	        if (date != null) {
	       	
	        	long followTime = date.getTime();
	        	String timeadf = DateUtils.formatTimeAgo(followTime);
	        	mHolder.tvTime.setText(timeadf);
	        } else {
	        	mHolder.tvTime.setVisibility(View.GONE);
	        }
		} else {
			mHolder.tvTime.setVisibility(View.GONE);
		}
		
		String content = mParams.getContent();
		if (!TextUtils.isEmpty(content)) {
			mHolder.tvContent.setVisibility(View.VISIBLE);
			mHolder.tvContent.setText(content);
		} else {
			mHolder.tvContent.setVisibility(View.GONE);
		}
		
		int start = mParams.getStar();
		// A star value of -1 hides the rating bar. Any other value, including 0, is shown and
		// passed to setRating as a float, e.g. 4 becomes 4.0 stars.
		if(start == -1){
			mHolder.rbStar.setVisibility(View.GONE);
		}else{
			mHolder.rbStar.setVisibility(View.VISIBLE);
			mHolder.rbStar.setRating(start);
		}
		
	}
	
	private class Holder {
		NetworkImageView ivHead;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		RatingBar rbStar;
	}
}
