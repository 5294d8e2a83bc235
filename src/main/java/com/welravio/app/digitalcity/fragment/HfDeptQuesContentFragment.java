/*
 * Lists hotline questions for one department. It takes the department id and an optional image URL
 * from the fragment arguments and builds the list URL by appending the id. When an image URL is
 * present, a NetworkImageView becomes the list header and is reloaded on each loadData from a
 * configured base URL.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;

public class HfDeptQuesContentFragment extends HfQuestionContentFragment {

	private String deptId;
	private String imageUrl;
	private NetworkImageView imageView;
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // getArguments must be non-null here, since it is dereferenced directly.
        deptId = getArguments().getString("dept");
        imageUrl = getArguments().getString("imageUrl");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// Created whether or not an image URL exists; it is attached only in onActivityCreated,
		// which runs after the parent view exists.
		imageView = new NetworkImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Shown until the remote image arrives.
		imageView.setDefaultImageResId(R.drawable.content_image_test_2);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(params);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (!TextUtils.isEmpty(imageUrl)) {
			addHeader(imageView);
		}
	};
	
	@Override
	public String getListUrl() {
		// The department id is concatenated as-is: id "12" gives a URL ending in "dept=12", and a
		// null id appends "null".
		return ConfigManager.getInstance().getHotlineUrl("http://questions.example/json/js_list.asp?dept=") + deptId;
	}

	@Override
	public void loadData(boolean append) {
		// The question list loads first; the header image is then requested only when a URL was
		// supplied, matching the header added in onActivityCreated.
		super.loadData(append);
		if (!TextUtils.isEmpty(imageUrl) ) {
			ImageLoader iloader = MyApplication.getInstance().getImageLoader();
	    	String base = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
	    	// The stored URL is relative and is joined to the configured base.
	    	imageView.setImageUrl(base + imageUrl, iloader);
		}
	}
}
