/*
 * Hosts a WebViewFragment and passes it three values from the launching intent: the page
 * parameter, the nav-bar flag (default true) and an id. The menu title from the intent is shown in
 * the action bar that the base activity sets up.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.debug.log.DebugLog;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.fragment.WebViewFragment;

public class WebViewActivity extends BaseConfigActivity {
	private String menuTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the existing one. menuTitle is read only inside this branch, so it
		// stays null after a recreation.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			WebViewFragment mSubFragment = new WebViewFragment();
			Bundle args = new Bundle();
			args.putString("INTENT_KEY_PARAM",
					getIntent().getStringExtra("INTENT_KEY_PARAM"));
			args.putBoolean("webviewShowNavBar", getIntent().getBooleanExtra(
					"webviewShowNavBar", true));
			args.putString("intent_key_param_id", getIntent()
					.getStringExtra("intent_key_param_id"));
			menuTitle = getIntent().getStringExtra("menuTitle");
			mSubFragment.setArguments(args);
			ft.add(R.id.activity_webview_fl, mSubFragment);
			ft.commit();
		}
		// setContentView comes after commit; the commit is applied later, by which time the
		// activity_webview_fl container exists.
		setContentView(R.layout.activity_webview);
	}

	
	@Override
	public void initActionBar() {
		super.initActionBar();
		// The back button is always made visible; the title view is shown only when a non-empty
		// menu title was passed.
		backButton.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(menuTitle)) {
			DebugLog.log((Object) ("mTitleStr:" + menuTitle));
			titleTextView.setText(menuTitle);
			titleTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
