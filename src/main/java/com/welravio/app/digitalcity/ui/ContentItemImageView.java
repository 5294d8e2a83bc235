/*
 * Binds a ContentItem to a list row with a title, a hidden follow label, a thumbnail and a play
 * icon for videos. updateView caches the child views on first use and picks the title text. It
 * then resolves an image from the first thumbnail, or from the picture URL for "paiker" targets.
 * That image is fetched with the application's shared Volley ImageLoader against a base URL read
 * from ConfigManager. onTouchEvent only logs each touch action and leaves handling to the
 * superclass.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.welravio.app.digitalcity.util.LogUtils;

public class ContentItemImageView extends BaseViewGroup<ContentItem> {

    /**
     * Child views are found once and reused across binds, since a recycled row is bound many
     * times.
     */
    private Holder mHolder;
    private class Holder {
        TextView tvTitle;
        TextView tvFollow;
        NetworkImageView ivImage;
        ImageView ivImagePlayIcon;
    }

    public ContentItemImageView(Context context) {
        super(context);
        // Inflating into this view group makes the layout's views children of this row.
        LayoutInflater.from(context).inflate(R.layout.content_item_image, this);
    }

    public ContentItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.content_item_image, this);
    }
    
    @Override
    public void updateView() {
        super.updateView();
        
        MyApplication application = (MyApplication) getContext()
                .getApplicationContext();
        // The application context must be a MyApplication, whose ImageLoader is shared by all
        // rows.
        ImageLoader imageLoader = application.getImageLoader();
        
        if(mHolder==null){
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.content_image_list_item_title);
            mHolder.tvFollow = (TextView) findViewById(R.id.content_image_list_item_follow);
            mHolder.ivImage = (NetworkImageView) findViewById(R.id.content_image_list_item_image);
            // NetworkImageView shows this drawable while a request is pending and when its URL is
            // cleared to null.
            mHolder.ivImage.setDefaultImageResId(R.drawable.content_image_test);
            mHolder.ivImagePlayIcon = (ImageView)findViewById(R.id.contrent_iamge_list_icon_play);
        }

        String title = mParams.getTitle();
        if(TextUtils.isEmpty(title)){
            // An empty title falls back to the description, and if both are empty the title view
            // is removed from layout with GONE.
            title = mParams.getDescription();
        }
        if (title != null && !"".equals(title)) {
            mHolder.tvTitle.setVisibility(View.VISIBLE);
            mHolder.tvTitle.setText(title);
        } else {
            mHolder.tvTitle.setVisibility(View.GONE);
        }
        
        //隐藏follow控件
        mHolder.tvFollow.setVisibility(View.INVISIBLE);

        // Image source order is the first thumbnail URL, then pictureUrl for "paiker" targets.
        // When neither branch runs, the image view is reset to the default image.
        if(mParams.getThumbUrls()!=null && mParams.getThumbUrls().length>0) {
            // Only element zero is used, and further thumbnails are ignored.
            String image = mParams.getThumbUrls()[0];
            if (image != null && !image.equals("")) {
                mHolder.ivImage.setVisibility(View.VISIBLE);
                
                ConfigManager configManager = ConfigManager.getInstance();
                // The base URL comes from configuration under this key and is combined with the
                // image path by ImageUrlBuilder.
                String url = configManager.getConfigUrl("th.jx.feed.content.images");
                mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(url, image), imageLoader);
            } else {
                // Clearing the URL first makes NetworkImageView drop any request started for an
                // item this row showed earlier, and the placeholder is then set directly.
                mHolder.ivImage.setImageUrl(null, imageLoader);
                mHolder.ivImage.setImageResource(R.drawable.content_image_test);
            }
        }else if("paiker".equalsIgnoreCase(mParams.getTargetView().getType())){
            String pictureUrl=mParams.getPictureUrl();
            if (pictureUrl != null && !pictureUrl.equals("")) {
                mHolder.ivImage.setVisibility(View.VISIBLE);
                
                ConfigManager configManager = ConfigManager.getInstance();
                
                String url = configManager.getConfigUrl("th.jx.feed.content.images");
                mHolder.ivImage.setImageUrl(ImageUrlBuilder.buildUrl(url, pictureUrl), imageLoader);
            } else {
                mHolder.ivImage.setImageUrl(null, imageLoader);
                mHolder.ivImage.setImageResource(R.drawable.content_image_test);
            }
        }else{
            mHolder.ivImage.setImageUrl(null, imageLoader);
            mHolder.ivImage.setImageResource(R.drawable.content_image_test);
        }

        // The play icon shows only for the exact, case-sensitive type "video", and an empty or any
        // other type hides it.
        String type = mParams.getContentType();
        if(TextUtils.isEmpty(type)){
            mHolder.ivImagePlayIcon.setVisibility(View.GONE);
        }else if(type.equals("video")){
            mHolder.ivImagePlayIcon.setVisibility(View.VISIBLE);
        }else{
            mHolder.ivImagePlayIcon.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The switch only logs and has no effect on what is returned.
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
}
