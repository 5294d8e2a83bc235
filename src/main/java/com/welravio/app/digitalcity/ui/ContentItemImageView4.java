/*
 * Binds a ContentItem to a row with a title and the first thumbnail. The image is fetched through
 * the application's shared Volley ImageLoader using a base URL from ConfigManager, and the child
 * views are cached on the first updateView call.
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
import com.welravio.app.digitalcity.bean.content.ContentItem;

public class ContentItemImageView4 extends BaseViewGroup<ContentItem> {

    /**
     * Child views are found once and reused on later binds.
     */
    private Holder mHolder;
    
    public ContentItemImageView4(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_4, this);
    }

    public ContentItemImageView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_4, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        
        MyApplication application = (MyApplication) getContext()
                .getApplicationContext();
        ImageLoader imageLoader = application.getImageLoader();
        
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.content_image_list_item_title);
            mHolder.ivImage = (NetworkImageView) findViewById(R.id.content_image_list_item_image);
            // NetworkImageView falls back to this drawable when its URL is cleared to null, which
            // the no-thumbnail branch below relies on.
            mHolder.ivImage.setDefaultImageResId(R.drawable.content_image_test);
        }

        String title = mParams.getTitle();
        if (title != null && !"".equals(title)) {
            mHolder.tvTitle.setVisibility(View.VISIBLE);
            mHolder.tvTitle.setText(title);
        } else {
            // A null or empty title hides the title view with GONE.
            mHolder.tvTitle.setVisibility(View.GONE);
        }

        // Only the first thumbnail is used. With none, the default image is shown.
        if(mParams.getThumbUrls()!=null && mParams.getThumbUrls().length>0) {
            String image = mParams.getThumbUrls()[0];
            if (image != null && !image.equals("")) {
                mHolder.ivImage.setVisibility(View.VISIBLE);
                ConfigManager configManager = ConfigManager.getInstance();
                // The configured base URL is combined with the thumbnail path by ImageUrlBuilder.
                String url = configManager.getConfigUrl("th.jx.feed.content.images");
                mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(url, image), imageLoader);
            } else {
                // Clearing the URL drops a request left over from an earlier item before the
                // placeholder is set directly.
                mHolder.ivImage.setImageUrl(null, imageLoader);
                mHolder.ivImage.setImageResource(R.drawable.content_image_test);
            }
        } else {
            mHolder.ivImage.setImageUrl(null, imageLoader);
        }
    }

    private class Holder {
        TextView tvTitle;
        NetworkImageView ivImage;
    }
}
