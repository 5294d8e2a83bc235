/*
 * Binds a ContentItem to a row showing its title, click and follow counts, its first thumbnail and
 * a "new" badge. updateView caches the child views, fills in the text and image, then decides the
 * badge in two stages backed by PrefsHelper. The first stage compares the content date with the
 * stored install time and checks a per-item read flag. The second checks whether the item's code
 * differs from the code last stored for its id. The first stage can show the badge and return
 * early; otherwise the second stage decides the final visibility and may store the code for later
 * binds.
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
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.Date;

public class ContentItemImageView2 extends BaseViewGroup<ContentItem> {

    /**
     * Child views are found on the first updateView and reused on later binds.
     */
    private Holder mHolder;

    public ContentItemImageView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_2, this);
    }

    public ContentItemImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_2, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        MyApplication application = (MyApplication) getContext()
                .getApplicationContext();
        ImageLoader imageLoader = application.getImageLoader();

        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.content_video_image_list_item_title);
            mHolder.tvFollow = (TextView) findViewById(R.id.content_video_image_list_item_follow);
            mHolder.ivImage = (NetworkImageView) findViewById(R.id.content_video_image_list_item_image);
            // NetworkImageView falls back to this drawable while loading and when its URL is
            // cleared.
            mHolder.ivImage.setDefaultImageResId(R.drawable.content_image_test);
            mHolder.ivNewHint = (ImageView) findViewById(R.id.content_video_image_list_item_new_hint);
        }

        String title = mParams.getTitle();
        if (title != null && !"".equals(title)) {
            mHolder.tvTitle.setVisibility(View.VISIBLE);
            mHolder.tvTitle.setText(title);
        } else {
            mHolder.tvTitle.setVisibility(View.GONE);
        }
        
        int followCount = mParams.getFollowCount();
        int clickCount = mParams.getClickCount();
        // Example: 12 clicks and 3 follows give "12 <browser> 3 <follow>" built from the two
        // string resources, and with 0 follows only the click part appears.
        StringBuilder sb = new StringBuilder();
        sb.append(clickCount + " " + getContext().getString(R.string.browser));
        if (followCount > 0) {
            sb.append(" ");
            sb.append(followCount + " " + getContext().getString(R.string.follow));
        }
        mHolder.tvFollow.setText(sb.toString());

        // Only the first thumbnail is used, and a null or empty entry or array leads to the
        // placeholder.
        if(mParams.getThumbUrls()!=null && mParams.getThumbUrls().length > 0) {
            String image = mParams.getThumbUrls()[0];
            if (image != null && !image.equals("")) {
                mHolder.ivImage.setVisibility(View.VISIBLE);
                
                ConfigManager configManager = ConfigManager.getInstance();
                String url = configManager.getConfigUrl("th.jx.feed.content.images");
                mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(url, image), imageLoader);
            } else {
                // Clearing the URL lets NetworkImageView drop a request left over from an earlier
                // item before the placeholder is set.
                mHolder.ivImage.setImageUrl(null, imageLoader);
                mHolder.ivImage.setImageResource(R.drawable.content_image_test);
            }
        }else{
            mHolder.ivImage.setImageUrl(null, imageLoader);
            mHolder.ivImage.setImageResource(R.drawable.content_image_test);
        }

        // The install time is stored as a decimal count of milliseconds, and Long.parseLong throws
        // on any other text.
        String registerDateStr = PrefsHelper.getInstance(getContext())
                .getString("preference_key_install_date");
        String contentDateStr = mParams.getDate();
        if(!TextUtils.isEmpty(registerDateStr)&&!TextUtils.isEmpty(contentDateStr)){
            Date date = new Date(Long.parseLong(registerDateStr));
            Date contentDate = DateUtils.parseDateTime(contentDateStr);
            // Content dated before the install time, or with a date DateUtils cannot parse, never
            // gets the badge from this date test.
            if(contentDate == null || date.compareTo(contentDate)>0){
                mHolder.ivNewHint.setVisibility(View.GONE);
            }else{
                String id = mParams.getId();
                // The read flag is looked up under the raw item id.
                boolean read = PrefsHelper.getInstance(getContext()).getBoolean(id);
                if(!read){
                    mHolder.ivNewHint.setVisibility(View.VISIBLE);
                    // Returning here keeps the badge visible and skips the code check below, which
                    // could otherwise hide it again.
                    return;
                }else{
                    mHolder.ivNewHint.setVisibility(View.GONE);
                }
            }
        }else{
            mHolder.ivNewHint.setVisibility(View.GONE);
        }
        
        //是否更新的视频
        String lastVideoId = PrefsHelper.getInstance(getContext()).getString("preference_video_hint_"+mParams.getId());
        // The code last seen for this item is kept under "preference_video_hint_" plus its id and
        // compared with the current code.
        String videoId = mParams.getCode();
        if(TextUtils.isEmpty(videoId)){
            mHolder.ivNewHint.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(lastVideoId)){
            mHolder.ivNewHint.setVisibility(View.GONE);
            PrefsHelper.getInstance(getContext()).putString("preference_video_hint_"+mParams.getId(), videoId);
        }else if(lastVideoId.equals(videoId)){
            mHolder.ivNewHint.setVisibility(View.GONE);
        }else{
            mHolder.ivNewHint.setVisibility(View.VISIBLE);
        }
    }

    private class Holder {
        TextView tvTitle;
        TextView tvFollow;
        NetworkImageView ivImage;
        ImageView ivNewHint;
    }
}
