/*
 * Hosts a single fragment chosen by the intent's "type" extra and passes the "bundle" extra to it
 * as arguments. The action bar's home button closes the screen. On a restored start no fragment is
 * created, because the fragment manager brings back the previous one.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.fragment.HfDeptQuesContentFragment;
import com.welravio.app.digitalcity.fragment.YaoYaoLeWebViewFrag;

public class HFLoadFragmentActivity extends BaseActivity{
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contains);
		setupActionBar();
		if (savedInstanceState == null) {
			Fragment fragment = createFragment(getIntent().getStringExtra("type"),getIntent().getBundleExtra("bundle"));
			if (fragment != null) {
				replaceFragment(fragment);
			}
		}
	};

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		// All options are cleared first, and the second call's mask leaves out DISPLAY_SHOW_HOME,
		// so home-as-up, the title and the custom view end up on while the home icon stays off.
		actionBar.setDisplayOptions(0);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.back);
	}

	private void replaceFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.id_contains, fragment);
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button closes this screen and reports the item as handled.
			finish();
			b = true;
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}
	
	private Fragment createFragment(String type,Bundle args) {
		Fragment f = null;
		// A null or unrecognised type returns null, and onCreate then leaves the container empty.
		if(type != null){
			if(type.equals("hfDeptQues")){
				f = new HfDeptQuesContentFragment();
				f.setArguments(args);
			}
			else if(type.equals("yaoyaole")){
				f = new YaoYaoLeWebViewFrag();
				f.setArguments(args);
			}
		}
		return f;
	}
}
