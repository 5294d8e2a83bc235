/*
 * Shows one menu entry as a grid cell, with a title and a network icon taken from the bound
 * MenuItem in mParams; each view is hidden when its value is null or empty. updateView finds the
 * two child views on its first call and caches them in a Holder, which later calls reuse.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.menu.MenuItem;

/**
 * Menu Grid item
 */
public class FindMenuItemViewGrid extends BaseViewGroup<MenuItem>{
    private Holder mHolder;

    public FindMenuItemViewGrid(Context context) {
        super(context);
        
        // Inflates the cell layout into this view, where updateView later finds the title and
        // image by id.
        LayoutInflater.from(context).inflate(R.layout.find_menu_grid_item,this);
    }
    
    public FindMenuItemViewGrid(Context context, AttributeSet attrs){
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.find_menu_grid_item,this);
    }

    @Override
    public void updateView(){
        super.updateView();
        
        // The application object must be MyApplication, since its cached loader is used to fetch
        // the icon.
        ImageLoader imageCache 
                = ((MyApplication) getContext().getApplicationContext()).getCachedImageLoader();
        
        // The default and error images are assigned only on calls after the first, when the holder
        // already exists.
        if(mHolder == null){
            mHolder = new Holder();
            mHolder.tvTitle = (TextView) findViewById(R.id.find_menu_text);
            mHolder.ivImageShow = (NetworkImageView) findViewById(R.id.find_menu_image);
        } else {
            // When AppConstants.appType is 4, the default image is left unchanged.
            if (AppConstants.appType != 4) {
                mHolder.ivImageShow.setDefaultImageResId(R.drawable.icon_default);
            }
        	mHolder.ivImageShow.setErrorImageResId(R.drawable.icon_default);
        }
        
        //Menu Name
		String title = mParams.getTitle();
		if (title == null || title.equals("")) {
			mHolder.tvTitle.setVisibility(View.GONE);
		} else {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(mParams.getTitle());
		}

		
		//Menu Image
		String imageUrl = mParams.getLeftIcon();
		if (imageUrl == null || imageUrl.equals("")) {
			mHolder.ivImageShow.setVisibility(View.GONE);
		} else {
			mHolder.ivImageShow.setVisibility(View.VISIBLE);
			// The icon path is joined by ImageUrlBuilder to the base URL read from configuration
			// under the menu-images key.
			String baseServerUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.menu.images");
		    mHolder.ivImageShow.setImageUrl(ImageUrlBuilder.buildImageUrl(baseServerUrl,imageUrl),imageCache);
		}

       
    }
    
    private class Holder{
        NetworkImageView ivImageShow;
        TextView tvTitle;
    }


}
