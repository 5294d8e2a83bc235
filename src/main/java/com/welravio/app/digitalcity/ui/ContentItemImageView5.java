/*
 * Binds a ContentItem that carries a commodity to a row showing its title, price, first thumbnail
 * and a "new" badge. updateView caches the child views, fills the title, price and image, then
 * decides the badge in two stages through PrefsHelper. A date test against the stored install
 * time, with a per-item read flag, may show the badge and return at once. Otherwise a comparison
 * of the item's code with the code stored for its id decides, storing the code the first time it
 * is seen.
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

public class ContentItemImageView5 extends BaseViewGroup<ContentItem> {

    /**
     * Child views are found on the first updateView and reused on later binds.
     */
    private Holder mHolder;

    public ContentItemImageView5(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_5, this);
    }

    public ContentItemImageView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_5, this);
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
            mHolder.tvPrice = (TextView) findViewById(R.id.content_video_image_list_item_price);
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

        // getCommodity() must not be null here. Example: a price of 25 is shown as "¥ 25元".
        mHolder.tvPrice.setText("¥ " + mParams.getCommodity().getPrice() + "元");

        String[] thumbUrls = mParams.getThumbUrls();
        // A null array, an empty array and a missing first entry all become null, so one test
        // below covers every no-image case.
        String image = thumbUrls != null && thumbUrls.length > 0 ? thumbUrls[0] : null;
        if (image != null && !image.equals("")) {
            mHolder.ivImage.setVisibility(View.VISIBLE);

            ConfigManager configManager = ConfigManager.getInstance();
            String url = configManager.getConfigUrl("th.jx.feed.content.images");
            mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(url, image), imageLoader);
        } else {
            // Clearing the URL drops a request left over from an earlier item before the
            // placeholder is set.
            mHolder.ivImage.setImageUrl(null, imageLoader);
            mHolder.ivImage.setImageResource(R.drawable.content_image_test);
        }

        String registerDateStr = PrefsHelper.getInstance(getContext()).getString(
                "preference_key_install_date");
        String contentDateStr = mParams.getDate();
        if (!TextUtils.isEmpty(registerDateStr) && !TextUtils.isEmpty(contentDateStr)) {
            // The install time must be stored as a decimal count of milliseconds, since
            // Long.parseLong throws on any other text.
            Date date = new Date(Long.parseLong(registerDateStr));
            Date contentDate = DateUtils.parseDateTime(contentDateStr);
            // Content older than the install time, or with an unparsable date, gets no badge from
            // this test.
            if (contentDate == null || date.compareTo(contentDate) > 0) {
                mHolder.ivNewHint.setVisibility(View.GONE);
            } else {
                String id = mParams.getId();
                // The read flag is looked up under the raw item id.
                boolean read = PrefsHelper.getInstance(getContext()).getBoolean(id);
                if (!read) {
                    mHolder.ivNewHint.setVisibility(View.VISIBLE);
                    // Returning keeps the badge shown and skips the code check, which could
                    // otherwise hide it.
                    return;
                } else {
                    mHolder.ivNewHint.setVisibility(View.GONE);
                }
            }
        } else {
            mHolder.ivNewHint.setVisibility(View.GONE);
        }

        // 是否更新的视频
        String lastVideoId = PrefsHelper.getInstance(getContext()).getString(
                "preference_video_hint_" + mParams.getId());
        // The code last seen for this item is stored under "preference_video_hint_" plus its id
        // and compared with the current code.
        String videoId = mParams.getCode();
        if (TextUtils.isEmpty(videoId)) {
            mHolder.ivNewHint.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(lastVideoId)) {
            mHolder.ivNewHint.setVisibility(View.GONE);
            PrefsHelper.getInstance(getContext()).putString(
                    "preference_video_hint_" + mParams.getId(), videoId);
        } else if (lastVideoId.equals(videoId)) {
            mHolder.ivNewHint.setVisibility(View.GONE);
        } else {
            mHolder.ivNewHint.setVisibility(View.VISIBLE);
        }
    }

    private class Holder {
        TextView tvTitle;
        TextView tvPrice;
        NetworkImageView ivImage;
        ImageView ivNewHint;
    }
}
