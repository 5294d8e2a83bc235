/*
 * Renders one menu entry as a grid cell built from menu_grid_item1, with a title, one network icon
 * and a "new" marker, plus a checked state shown as a background tint. updateView looks up the
 * children once, then fills them from the item in mParams and reads the position from the view's
 * tag. Icons are built from the configured menu-image base and the item's icon path, and load
 * through the application's cached Volley ImageLoader. With appType 4, the cell at position 0 goes
 * through getImage instead. The marker compares the item's code with a value stored in PrefsHelper
 * under a per-menu key.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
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
import com.welravio.app.digitalcity.util.PrefsHelper;

public class MenuItemViewGrid1 extends BaseViewGroup<MenuItem> implements Checkable {

    public MenuItemViewGrid1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.menu_grid_item1, this);
    }

    public MenuItemViewGrid1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.menu_grid_item1, this);
    }

    private Holder mHolder;

    /**
     * Checked state for Checkable; it starts false and changes only through setChecked or toggle.
     */
    private boolean mChecked = false;

    private class Holder {
        TextView tvTitle;

        NetworkImageView ivLeft;
        
        View ivNewHint;

    }

    @Override
    public void updateView() {
        ImageLoader imageLoader = ((MyApplication)getContext().
                getApplicationContext()).getCachedImageLoader();
        // On the first call only the lookups run; default and error images are set here on later
        // calls only, and with appType 4 the default image is skipped.
        if(mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView)findViewById(R.id.text);
            // The cast requires the hint view to be a TextView, although only its visibility is
            // used.
            mHolder.ivNewHint = (TextView)findViewById(R.id.hint);
            mHolder.ivLeft = (NetworkImageView)findViewById(R.id.image);
        } else {
            if(AppConstants.appType != 4){
            mHolder.ivLeft.setDefaultImageResId(R.drawable.icon_default);
            }
            mHolder.ivLeft.setErrorImageResId(R.drawable.icon_default);
        }

        String text =  mParams.getTitle();
        // A null or empty title hides the text, so a reused cell shows no stale title.
        if(text == null || text.equals("")) {
            mHolder.tvTitle.setVisibility(View.GONE);
        } else {
            mHolder.tvTitle.setVisibility(View.VISIBLE);
            mHolder.tvTitle.setText(mParams.getTitle());
        }
        
        // The view must be tagged with an Integer position before updateView, or the unboxing
        // throws.
        int position = (Integer)getTag();
        String iconUrl =  mParams.getLeftIcon();
        if(iconUrl == null || iconUrl.equals("")) {
            mHolder.ivLeft.setVisibility(View.GONE);
        } else {
            mHolder.ivLeft.setVisibility(View.VISIBLE);
            String baseUrl = ConfigManager.getInstance().getConfigUrl(
                    "th.jx.feed.menu.images");
            if(AppConstants.appType == 4){
            	// With appType 4, the first cell loads via ImageLoader.get; all others use
            	// setImageUrl.
            	if(position == 0){
            		// The bitmap is set through the listener from ImageLoader.getImageListener
            		// rather than through the view's URL.
            		getImage(imageLoader, ImageUrlBuilder.buildUrl(baseUrl, iconUrl), mHolder.ivLeft);
            	}else{
            		mHolder.ivLeft.setImageUrl(ImageUrlBuilder.buildUrl(baseUrl, iconUrl), imageLoader);
            	}
            }else{
            mHolder.ivLeft.setImageUrl(
                    ImageUrlBuilder.buildUrl(baseUrl, iconUrl), imageLoader);
            }
        }
        
        // Without target-view params no preference key can be built, so the marker stays hidden.
        if(mParams.getTargetView().getParams() == null) {
            mHolder.ivNewHint.setVisibility(View.GONE);
        } else {
            String menuId = mParams.getTargetView().getParams().getId();

            // for hint
            String menuHint = PrefsHelper.getInstance(getContext())
                    .getString("preference_menu_hint_"+menuId);
            String newCode = mParams.getCode();

            // No code or a matching stored code hides the marker, and a first-seen code is saved
            // as the baseline and hidden. Only a differing code, such as "4" against a stored "3",
            // shows it, and it stays shown because the stored value is not updated here.
            if(TextUtils.isEmpty(newCode)) {
                mHolder.ivNewHint.setVisibility(View.GONE);
            } else if(TextUtils.isEmpty(menuHint)) {
                mHolder.ivNewHint.setVisibility(View.GONE);
                PrefsHelper.getInstance(getContext())
                .putString("preference_menu_hint_"+menuId, newCode);
            } else if ( menuHint.equals(newCode)) {
                mHolder.ivNewHint.setVisibility(View.GONE);
            } else {
                mHolder.ivNewHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The background changes only on a real state change: a semi-transparent tint when
        // checked, transparent otherwise.
        if (mChecked != checked) {
            mChecked = checked;
            if(mChecked) {
                setBackgroundColor(Color.parseColor("#99184754"));
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
    /**
     * Loads the full-size image (0 width and height means no limit), with icon_default shown while
     * loading and on error.
     */
    private void getImage(ImageLoader imageLoader,String url,final ImageView imageView){
    	imageLoader.get(url,
    			ImageLoader.getImageListener(imageView, R.drawable.icon_default,R.drawable.icon_default), 0,0);
    }

}
