/*
 * Renders one menu entry as a list row: a title, an optional description and subtitle, left and
 * right network icons, a "new" marker and a checked background. The constructors inflate
 * menu_list_item into the view itself, and updateView then fills those children from the item held
 * in mParams, so an item must be bound before updateView runs. Icon URLs are built by
 * ImageUrlBuilder from the configured menu-image base and each item's icon path, and load through
 * the application's cached Volley ImageLoader. The new marker compares the item's code with a
 * value stored in PrefsHelper under a per-menu key. In the login flavor, updateView also drops a
 * cached face image when a preference flag marks it as changed.
 */
package com.welravio.app.digitalcity.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageCache;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;

public class MenuItemView extends BaseViewGroup<MenuItem> implements Checkable {

    public MenuItemView(Context context) {
        super(context);
        init(context);
        LayoutInflater.from(context).inflate(R.layout.menu_list_item, this);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        LayoutInflater.from(context).inflate(R.layout.menu_list_item, this);
    }

    /**
     * Child views are looked up on the first updateView and reused on later calls, so findViewById
     * runs once per row instance.
     */
    private Holder mHolder;

    /**
     * Checked state reported through Checkable; it starts false and changes only through
     * setChecked or toggle.
     */
    private boolean mChecked = false;

    private void init(Context context) {

    }

    private class Holder {
        TextView tvTitle;

        TextView tvDescript;

        ImageView ivNewHint;

        TextView tvCredit;

        NetworkImageView ivLeft;

        NetworkImageView ivRight;

    }

    @Override
    public void updateView() {
        ImageLoader imageLoader = ((MyApplication)getContext().
                getApplicationContext()).getCachedImageLoader();
        if(mHolder == null) {
            mHolder = new Holder();
            mHolder.tvTitle = (TextView)findViewById(R.id.title);
            mHolder.tvDescript = (TextView)findViewById(R.id.descript);
            mHolder.tvCredit = (TextView)findViewById(R.id.credit);
            mHolder.ivNewHint = (ImageView)findViewById(R.id.image_new_hint);
            mHolder.ivLeft = (NetworkImageView)findViewById(R.id.left_icon);
            mHolder.ivRight = (NetworkImageView)findViewById(R.id.right_icon);
        }

        // The login flavor styles the left icon as a bordered avatar sized in scaled units; with a
        // scale of 2.0, for example, the padding becomes 10 and the icon 110 by 110.
        if(mParams.getTargetView().getFlavor().equals("login")){
            mHolder.ivLeft.setBackgroundResource(R.drawable.photoborder);
            float scale = ScreenUtils.getScale((Activity)getContext());
            int padding = (int)(scale * 5);
            mHolder.ivLeft.setPadding(padding, padding, padding, padding);
            // The cast requires the left icon's parent in menu_list_item to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mHolder.ivLeft.getLayoutParams();
            params.width  = (int) (scale * 55);
            params.height = (int) (scale * 55);
            mHolder.ivLeft.setLayoutParams(params);
            mHolder.ivLeft.setDefaultImageResId(R.drawable.userdefault);
            
            PrefsHelper helper = PrefsHelper.getInstance(this.getContext());
            boolean isChanged = helper.getBoolean("preference_users_face_is_changed");
            // The refresh runs only when the flag is set and the icon has already been laid out;
            // while the width is still 0 the flag stays true, so a later updateView retries it.
            if(isChanged && mHolder.ivLeft.getWidth() != 0){
            	String url = ConfigManager.getInstance().getConfigUrl(
                        "th.jx.feed.menu.images");
            	url = ImageUrlBuilder.buildUrl(url, this.mParams.getLeftIcon());
            	// The key is built from the URL and the 55-unit size just set, so it matches only
            	// an entry cached under that same size.
            	url = ImageLoader.getCacheKey(url, params.width, params.height);
            	// drop the cached face image so the changed one is shown
            	ImageCache.getInstance().remove(url);
                mHolder.ivLeft.a();
                // Clearing the flag here means the cache entry is dropped once per face change
                // rather than on every rebind.
                helper.putBoolean("preference_users_face_is_changed", false);
            }
        }

        mHolder.tvTitle.setText(mParams.getTitle());

        // A null or empty description hides the view, so a reused row shows no stale text.
        String description = mParams.getDescription();
        if(description == null || description.equals("")) {
            mHolder.tvDescript.setVisibility(View.GONE);
        } else {
            mHolder.tvDescript.setVisibility(View.VISIBLE);
            mHolder.tvDescript.setText(mParams.getDescription());
        }

        if(TextUtils.isEmpty(mParams.getSubTitle())) {
            mHolder.tvCredit.setVisibility(View.GONE);
        } else {
            mHolder.tvCredit.setVisibility(View.VISIBLE);
            mHolder.tvCredit.setText(mParams.getSubTitle());
        }
        
        // With appType 4 the subtitle stays hidden even when it has text.
        if(AppConstants.appType == 4){
        	mHolder.tvCredit.setVisibility(View.GONE);
        }

        // An empty icon path hides the left view; in the login flavor this also hides the avatar
        // styled above.
        String iconUrl =  mParams.getLeftIcon();
        if(iconUrl == null || iconUrl.equals("")) {
            mHolder.ivLeft.setVisibility(View.GONE);
        } else {
            mHolder.ivLeft.setVisibility(View.VISIBLE);
            String baseUrl = ConfigManager.getInstance().getConfigUrl(
                    "th.jx.feed.menu.images");
            mHolder.ivLeft.setImageUrl(
                    ImageUrlBuilder.buildUrl(baseUrl, iconUrl), imageLoader);
        }

        iconUrl =  mParams.getRightIcon();
        if(iconUrl == null || iconUrl.equals("")) {
            mHolder.ivRight.setVisibility(View.GONE);
        } else {
            mHolder.ivRight.setVisibility(View.VISIBLE);
            String baseUrl = ConfigManager.getInstance().getConfigUrl(
                    "th.jx.feed.menu.images");
            mHolder.ivRight.setImageUrl(
                    ImageUrlBuilder.buildUrl(baseUrl, iconUrl), imageLoader);
        }

        // Without target-view params there is no menu id for the preference key, so the marker
        // stays hidden.
        if(mParams.getTargetView().getParams() == null) {
            mHolder.ivNewHint.setVisibility(View.GONE);
        } else {
            // The stored value is keyed by the target view's params id; for example, id 12 gives
            // "preference_menu_hint_12", so items that share that id share one stored code.
            String menuId = mParams.getTargetView().getParams().getId();

            // for hint
            String menuHint = PrefsHelper.getInstance(getContext())
                    .getString("preference_menu_hint_"+menuId);
            String newCode = mParams.getCode();

            // No code hides the marker; no stored value records the code as a baseline and hides
            // it; a matching value hides it; a differing value shows it. With "3" stored and code
            // "4" the marker shows, and because this method never rewrites a stored value, it
            // keeps showing on every rebind.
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
        // The background changes only when the state actually changes: checked rows get a
        // semi-transparent tint and unchecked rows a transparent background.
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
        // Goes through setChecked so that the background follows the new state.
        setChecked(!mChecked);
    }

}
