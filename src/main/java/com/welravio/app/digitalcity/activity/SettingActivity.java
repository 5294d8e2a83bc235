/*
 * Shows the settings screen. On create, a new SettingFragment goes into the fl_activity_setting
 * container, and the inherited action bar is set to show the back button and a fixed title.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.fragment.SettingFragment;

public class SettingActivity extends BaseConfigActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		SettingFragment settingFragment = new SettingFragment();
		// replace removes any fragment already in this container before adding the new one.
		transaction.replace(R.id.fl_activity_setting, settingFragment);
		transaction.commit();
		
	}
	@Override
	public void initActionBar() {
		super.initActionBar();
		backButton.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText("设置");
	}
}
