/*
 * Renders a checkable filter option with a title and an optional icon, and paints the whole row in
 * the theme colour while it is checked. The application object is cached at construction for its
 * image loader and resources. updateView fills the Holder on first use. setChecked changes only
 * the row background, so unlike the episode rows it does not depend on updateView having run.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.FilterValue;

public class FilterListItemView extends BaseViewGroup<FilterValue> implements Checkable {

	private Holder mHolder;
	private boolean mChecked = false;
	private MyApplication mApplication;
	
	public FilterListItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_filter_list_item, this);
		mApplication = (MyApplication) context.getApplicationContext();
	}
	
	public FilterListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_filter_list_item, this);
		mApplication = (MyApplication) context.getApplicationContext();
	}
	
	@Override
	public void updateView() {
		super.updateView();
		if(mHolder == null) {
			mHolder = new Holder();
			mHolder.tvTitle = (TextView) findViewById(R.id.textView1);
			mHolder.tvNum = (TextView) findViewById(R.id.textView2);
			// The count view is hidden once, when the Holder is built, and nothing in this class
			// shows it again.
			mHolder.tvNum.setVisibility(View.GONE);
			mHolder.ivImage = (NetworkImageView) findViewById(R.id.imageView1);
		}
		
		String title = mParams.getTitle();
		if(title != null && !"".equals(title)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(title);
		}else{
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		
		String icon = mParams.getIcon();
		if(icon == null || icon.equals("")) {
			mHolder.ivImage.setVisibility(View.GONE);
		}else{
			mHolder.ivImage.setVisibility(View.VISIBLE);
			String iamge = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
			// The icon name replaces the <imageName> placeholder in the configured template, so
			// .../<imageName> with icon a.png gives .../a.png.
			String url = iamge.replace("<imageName>", icon);
			mHolder.ivImage.setImageUrl(url, mApplication.getImageLoader());
		}
		
		
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// An equal state is skipped, so the background is repainted only on a real change.
		if(mChecked != checked) {
			mChecked = checked;
			if(mChecked) {
				setBackgroundColor(mApplication.getResources().getColor(R.color.color_theme));
			}else {
				// Transparent lets the parent's background show through while the row is
				// unchecked.
				setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
		
	}
	
	
	
	private class Holder {
		NetworkImageView ivImage;
		TextView tvTitle;
		TextView tvNum;
	}

}
