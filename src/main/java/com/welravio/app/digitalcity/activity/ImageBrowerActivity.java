/*
 * Hosts ImageBrowerFragment and exposes the data it works from: the image URL array, the starting
 * gallery position and the screen size. The fragment is added only on a fresh start; after
 * recreation the fragment manager restores the existing one. Screen width and height go into
 * static fields that every instance shares and each onCreate overwrites.
 */
package com.welravio.app.digitalcity.activity;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.fragment.ImageBrowerFragment;

public class ImageBrowerActivity extends BaseConfigActivity {
	/**
	 * Static, so other code can read these without a reference to this activity. They hold the
	 * size measured by the most recent onCreate.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private FragmentManager fragmentManager;
	private String[] imageUrls;
	/**
	 * Stays -1 when the intent carries no position.
	 */
	private int galleryPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.layout.summary_image_activity, true);
		Log.d("imagebrowser", "onCreate...");
		// Skipped on recreation so a second fragment is not stacked on the one the system
		// restores.
		if (savedInstanceState == null) {
			showImageFragment();
		}
		Point screenSize = new Point();
		getWindow().getWindowManager().getDefaultDisplay().getSize(screenSize);
		screenWidth = screenSize.x;
		screenHeight = screenSize.y;
		imageUrls = getIntent().getStringArrayExtra("INTENT_KEY_PARAM");
		galleryPosition = getIntent().getIntExtra("INTENT_KEY_GALLERY_POSITION", -1);
	}

	private void showImageFragment() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		ImageBrowerFragment fragment = new ImageBrowerFragment();
		transaction.add(R.id.pic_content, fragment);
		transaction.commit();

	}
	
	public String[] getImageUrls() {
		return imageUrls;
	}

	/**
	 * Returns -1 when no position was passed in the intent.
	 */
	public int getGalleryPosition() {
		return galleryPosition;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
