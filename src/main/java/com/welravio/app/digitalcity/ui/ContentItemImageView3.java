/*
 * Binds a ContentItem to a row with a title, a hidden follow label and the first thumbnail. The
 * thumbnail is loaded through the application's shared Volley ImageLoader from a base URL held in
 * ConfigManager. Child views are cached on the first updateView call, and onTouchEvent logs each
 * touch action and leaves handling to the superclass.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.welravio.app.digitalcity.util.LogUtils;

public class ContentItemImageView3 extends BaseViewGroup<ContentItem> {

    /**
     * Child views are looked up once and reused across binds.
     */
    private Holder mHolder;
    
    public ContentItemImageView3(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_3, this);
    }

    public ContentItemImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.content_item_image_3, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        
        MyApplication application = (MyApplication) getContext()
                .getApplicationContext();
        // The application context must be a MyApplication, whose ImageLoader is shared by all
        // rows.
        ImageLoader imageLoader = application.getImageLoader();
        
        if (mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.content_image_list_item_title);
            mHolder.tvFollow = (TextView) findViewById(R.id.content_image_list_item_follow);
            mHolder.ivImage = (NetworkImageView) findViewById(R.id.content_image_list_item_image);
            // This default is what setImageUrl(null) falls back to, and the branch that handles no
            // thumbnail URLs depends on it.
            mHolder.ivImage.setDefaultImageResId(R.drawable.content_image_test);
        }

        String title = mParams.getTitle();
        if (title != null && !"".equals(title)) {
            mHolder.tvTitle.setVisibility(View.VISIBLE);
            mHolder.tvTitle.setText(title);
        } else {
            // A null or empty title removes the title view from layout with GONE rather than
            // leaving a blank line.
            mHolder.tvTitle.setVisibility(View.GONE);
        }
        
        //隐藏follow控件
        mHolder.tvFollow.setVisibility(View.INVISIBLE);

        // Only the first thumbnail is used. With no thumbnail URLs the image view is reset to
        // the placeholder.
        if(mParams.getThumbUrls()!=null && mParams.getThumbUrls().length>0) {
            String image = mParams.getThumbUrls()[0];
            if (image != null && !image.equals("")) {
                mHolder.ivImage.setVisibility(View.VISIBLE);
                ConfigManager configManager = ConfigManager.getInstance();
                // The base URL comes from configuration under this key and is joined with the
                // thumbnail path by ImageUrlBuilder.
                String url = configManager.getConfigUrl("th.jx.feed.content.images");
                mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(url, image), imageLoader);
            } else {
                // Clearing the URL drops any request left over from an earlier item before the
                // placeholder is set directly.
                mHolder.ivImage.setImageUrl(null, imageLoader);
                mHolder.ivImage.setImageResource(R.drawable.content_image_test);
            }
        } else {
            mHolder.ivImage.setImageUrl(null, imageLoader);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch only logs and does not affect the returned value.
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            LogUtils.logDebug("onTouchEvent  DOWN");
            break;
        case MotionEvent.ACTION_UP:
            LogUtils.logDebug("onTouchEvent UP");
            break;
        case MotionEvent.ACTION_MOVE:
            LogUtils.logDebug("onTouchEvent MOVE");
            break;
        default:
            LogUtils.logDebug("onTouchEvent default action="+event.getAction());
            break;
        }
        // Whether this view consumes the gesture is left entirely to the superclass.
        return super.onTouchEvent(event);
    }

    private class Holder {
        TextView tvTitle;
        TextView tvFollow;
        NetworkImageView ivImage;
    }
}
