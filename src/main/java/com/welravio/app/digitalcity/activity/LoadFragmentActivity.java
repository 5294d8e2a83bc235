/*
 * Hosts one fragment chosen by the type extra and passes it the bundle extra as its arguments,
 * under a custom action bar titled from menuTitle. The fragment is created only on a fresh start;
 * after recreation the fragment manager keeps the existing one. The right-hand action bar text
 * opens WebViewActivity on a rules page taken from ConfigManager.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.fragment.HfDeptQuesContentFragment;
import com.welravio.app.digitalcity.fragment.YaoYaoLeWebViewFrag;

public class LoadFragmentActivity extends BaseActivity {
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contains);
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			String type = intent.getStringExtra("type");
			Bundle bundle = intent.getBundleExtra("bundle");
			title = intent.getStringExtra("menuTitle");
			Fragment aFragment = createFragment(type, bundle);
			if (aFragment != null) {
				showFragment(aFragment);
			}
		}

		// The title is read again outside the branch so that a restored activity, which skips the
		// branch above, still shows it.
		title = getIntent().getStringExtra("menuTitle");
		titleTextView.setText(title);
	}

	@Override
	public void initActionBar() {
		// Runs the base setup first, then reveals the back button, the title and the right-hand
		// rules text.
		super.initActionBar();
		backButton.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(R.string.credit_rules);
	}

	private void showFragment(Fragment aFragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Uses replace rather than add, so any fragment already in the container is swapped out
		// instead of overlaid.
		ft.replace(R.id.id_contains, aFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first; only the right-hand action bar text is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_custom_actionbar_right:
			Intent webIntent = new Intent(this, WebViewActivity.class);
			// The rules page URL comes from ConfigManager, and the false extra turns off the web
			// view's navigation bar.
			webIntent.putExtra("INTENT_KEY_PARAM", ConfigManager
					.getInstance().getConfigUrl("th.jx.feed.coin.rule"));
			webIntent.putExtra("webviewShowNavBar", false);
			startActivity(webIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * A null or unrecognized type returns null, and onCreate then leaves the container empty.
	 */
	private Fragment createFragment(String type, Bundle bundle) {
		Fragment aFragment = null;
		if (type != null) {
			if (type.equals("hfDeptQues")) {
				aFragment = new HfDeptQuesContentFragment();
				aFragment.setArguments(bundle);
			} else if (type.equals("yaoyaole")) {
				aFragment = new YaoYaoLeWebViewFrag();
				aFragment.setArguments(bundle);
			}
		}
		return aFragment;
	}

}
