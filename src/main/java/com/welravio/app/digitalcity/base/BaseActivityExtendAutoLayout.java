/*
 * Gives activities the same PageTracker start/end reporting on resume and pause as BaseActivity
 * and the same destroyed flag, with no action bar and no window format change.
 */
package com.welravio.app.digitalcity.base;

import android.os.Bundle;

import com.tracking.page.PageTracker;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivityExtendAutoLayout extends AutoLayoutActivity {

	private boolean destroyed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this.getClass().getSimpleName());
		PageTracker.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this.getClass().getSimpleName());
		PageTracker.onPause(this);
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

}
