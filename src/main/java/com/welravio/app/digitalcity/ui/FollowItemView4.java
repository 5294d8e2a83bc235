/*
 * Binds a FollowItem into a row that shows the poster's avatar, name, a relative time and the
 * reply content, and hides each piece whose data is empty. The child views are found and
 * configured on the first updateView and cached in a Holder. The avatar's click listener is
 * attached at that same moment and reads whatever item is bound when it is tapped, so one listener
 * serves every later rebind. The avatar URL is built from a configured base URL plus the user's
 * head path and is loaded through the application's image loader.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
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
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.DialogUtils;

import java.util.Date;

public class FollowItemView4 extends BaseViewGroup<FollowItem> {
    private Holder mHolder;

    public FollowItemView4(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.follow_list_item4, this);
    }

    public FollowItemView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.follow_list_item4, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        // get image loader
        ImageLoader imageLoader =
                ((MyApplication) getContext().getApplicationContext()).getImageLoader();
        // initialize holder
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.ivHead = (NetworkImageView) findViewById(R.id.help_follow_list_image_iv);
            mHolder.ivHead.a(true, getContext().getResources().getDimension(R.dimen.follow_user_face_round));
            mHolder.ivHead.setDefaultImageResId(R.drawable.ic_user);
            // The listener is registered once and reads mParams at click time, so after the view
            // is rebound a tap opens the personal centre of the new item's user. Nothing happens
            // when that item has no user.
            mHolder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = mParams.getUser();
                    if(user != null){
                        DialogUtils.openPersonalCenter(getContext(), user.getuid());
                    }

                }
            });
            mHolder.tvUserName = (TextView) findViewById(R.id.help_follow_list_username);
            mHolder.tvRelay = (TextView) findViewById(R.id.help_follow_list_reply);
            mHolder.tvTime = (TextView) findViewById(R.id.help_follow_list_time);
        }

        // bind followItem data
        if (mParams == null) {
            return;
        }
        //display head image
        User user = mParams.getUser();
        if(user != null){
            String userHead = user.getuHead();
            String imageBaseUrl;
            // Both branches set visibility explicitly, so a recycled row never keeps the avatar or
            // name of a previous item.
            if (userHead != null && !userHead.equals("")) {
                mHolder.ivHead.setVisibility(VISIBLE);
                // The base URL comes from ConfigManager under the key th.jx.feed.content.images,
                // and ImageUrlBuilder.buildUrl joins it with the head path.
                imageBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
                String imageUrl = ImageUrlBuilder.buildUrl(imageBaseUrl, userHead);
                mHolder.ivHead.setImageUrl(imageUrl, imageLoader);
            } else {
                mHolder.ivHead.setVisibility(GONE);
            }
            String userName = mParams.getUser().getuName();
            if(userName != null && !"".equals(userName)){
                mHolder.tvUserName.setVisibility(VISIBLE);
                mHolder.tvUserName.setText(userName);
            }else{
                mHolder.tvUserName.setVisibility(GONE);
            }

        }else{
            mHolder.ivHead.setVisibility(GONE);
            mHolder.tvUserName.setVisibility(GONE);
        }
        // 显示时间
        String date = mParams.getDate();
        if(date != null && !"".equals(date)){
            mHolder.tvTime.setVisibility(VISIBLE);
            // A date that DateUtils.parseDateTime can read is shown as a relative time through
            // formatTimeAgo; a date for which it returns null is shown as the raw string instead.
            Date dt = DateUtils.parseDateTime(date);
            if(dt != null){
                String fmTime = DateUtils.formatTimeAgo(dt.getTime());
                mHolder.tvTime.setText(fmTime);
            }else{
                mHolder.tvTime.setText(date);
            }

        }else{
            mHolder.tvTime.setVisibility(GONE);
        }

        // Null or empty content hides the reply text.
        String relay = mParams.getContent();
        if(relay != null && !"".equals(relay)){
            mHolder.tvRelay.setVisibility(VISIBLE);
            mHolder.tvRelay.setText(relay);
        }else{
            mHolder.tvRelay.setVisibility(GONE);
        }

    }

    /**
     * Caches the child views for this row; it is filled once, on the first bind.
     */
    private class Holder {
        NetworkImageView ivHead;
        TextView tvUserName;
        TextView tvTime;
        TextView tvRelay;

    }

}
