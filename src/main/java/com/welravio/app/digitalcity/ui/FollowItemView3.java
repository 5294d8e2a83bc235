/*
 * Renders one follow entry as a single coloured line of text built from the bound FollowItem: the
 * poster's name, optionally the name being replied to, then the content. Each constructor inflates
 * the layout into this view, and updateView looks up the child views on its first call and caches
 * them in a Holder, so later rebinds of the same view reuse them. Each bind first makes the text
 * view visible and then hides it again whenever the content or a usable name is missing, so state
 * left by a previously bound item never carries over.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;

public class FollowItemView3  extends BaseViewGroup<FollowItem> {
    /**
     * Null until the first updateView fills it, then kept for the view's lifetime.
     */
    private Holder mHolder;

    public FollowItemView3(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.follow_list_item_3, this);
    }

    public FollowItemView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.follow_list_item_3, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        //get image loader
        ((MyApplication) getContext().getApplicationContext()).getImageLoader();

        // initialize holder
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.ivHead = (NetworkImageView) findViewById(R.id.content_follow_list_image_iv);
            mHolder.ivHead.a(true, getContext().getResources().getDimension(R.dimen.follow_user_face_round));
            mHolder.ivHead.setDefaultImageResId(R.drawable.ic_user);

            mHolder.tvFollowContent = (TextView) findViewById(R.id.iv_follow_item3_follow_content);

        }
        // bind followItem data
        if (mParams == null) {
            return;
        }
        User user = mParams.getUser();
        User toUser = mParams.getToUser();
        String content = mParams.getContent();
        // Visibility is reset on every bind because an earlier item may have set it to GONE; each
        // branch below that cannot build text sets it back to GONE.
        mHolder.tvFollowContent.setVisibility(VISIBLE);
        if(content != null){
            if(toUser != null && user != null ){
                String toUserName = toUser.getuName();
                String userName = mParams.getUser().getuName();
                // The reply form needs both names. If only the poster's name is present, the plain
                // "name: content" form is used, and with no poster name the line is hidden.
                if(!TextUtils.isEmpty(toUserName) && !TextUtils.isEmpty(userName)){
                    int userNameLen = userName.length();
                    int toUserNameLen = toUserName.length();
                    // With userName "Ann", toUserName "Bob" and content "hi", the text is
                    // "Ann回复Bob: hi", which is 3 + 2 + 3 + 2 + 2 characters long.
                    String text =  userName + "回复" + toUserName + ": "  + content;
                    SpannableStringBuilder s = new SpannableStringBuilder(text);
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_theme)), 0, userNameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The second span starts after the poster's name plus the two characters of
                    // 回复, so for "Ann" and "Bob" the spans cover 0–3 and 5–8 and colour both names
                    // but not the marker. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a span's
                    // end take on its colour.
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_theme)), userNameLen+2, (userNameLen+2)+toUserNameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mHolder.tvFollowContent.setText(s);
                }else if(!TextUtils.isEmpty(userName)){
                    int userNameLen = userName.length();
                    String text =   userName + ": "  + content;
                    SpannableStringBuilder s = new SpannableStringBuilder(text);
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_theme)), 0, userNameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mHolder.tvFollowContent.setText(s);
                }else{
                    mHolder.tvFollowContent.setVisibility(GONE);
                }
            }else if(user != null ){
                String userName =  mParams.getUser().getuName();
                if(userName != null && !"".equals(userName)){
                    int userNameLen = userName.length();
                    String text =   userName + ": "  + content;
                    SpannableStringBuilder s = new SpannableStringBuilder(text);
                    s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_theme)), 0, userNameLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mHolder.tvFollowContent.setText(s);
                }else{
                    mHolder.tvFollowContent.setVisibility(GONE);
                }
            }else {
                mHolder.tvFollowContent.setVisibility(GONE);
            }
        }else{
            mHolder.tvFollowContent.setVisibility(GONE);
        }

    }

    /**
     * Caches the child views for this row; ivHead is configured here but is never given an image
     * URL in this class.
     */
    private class Holder {
        NetworkImageView ivHead;
        TextView tvFollowContent;
    }
}
