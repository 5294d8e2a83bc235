/*
 * Shows a picture screen. On creation it records the display size in static fields and reads a
 * parameter string and a menu id from the launching intent. It then hosts a PictureViewFragment in
 * the pic_content container and hands it the menu id through its arguments. The parameter string
 * is exposed through getParam.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.display.ActivityHelper;
import com.welravio.app.digitalcity.fragment.PictureViewFragment;

public class SummaryImageActivity extends BaseConfigActivity{

	
	private FragmentManager fragmentManager;
	/**
	 * Every instance shares these, and each onCreate overwrites them with the current display size
	 * in pixels; they stay zero until the first onCreate.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private String[] imageUrls = {
			"http://f.hiphotos.baidu.com/image/pic/item/c75c10385343fbf25f57e7abb27eca8065388f3b.jpg",
			"http://g.hiphotos.baidu.com/image/pic/item/fd039245d688d43fd1eed3007f1ed21b0ff43bf8.jpg",
			"http://f.hiphotos.baidu.com/image/pic/item/78310a55b319ebc4327336118026cffc1e17162a.jpg"
	};
	
	private String menuId;

	private String param = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlainContentView(R.layout.summary_image_activity, true);
		ActivityHelper.setupActivity(this);
		Point point = new Point();
		getWindow().getWindowManager().getDefaultDisplay().getSize(point);
		screenWidth = point.x;
		screenHeight = point.y;
		// Either extra is null when the intent lacks it. Both are read before showPictureFragment
		// so that the fragment receives the menu id.
		param = getIntent().getStringExtra("INTENT_KEY_PARAM");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		showPictureFragment();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageUrls = null;
	}

    private void showPictureFragment(){
    	fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        PictureViewFragment pictureFragment = new PictureViewFragment();
        Bundle arg = new Bundle();
        arg.putString("INTENT_KEY_MENU_ID",menuId);
        // The arguments are set before the transaction commits, and the menu id travels under the
        // same key the intent used.
        pictureFragment.setArguments(arg);
        fragmentTransaction.add(R.id.pic_content, pictureFragment);
        fragmentTransaction.commit();
    }
    
    public String getParam(){
    	return param;
    }
    	

}
