/*
 * Routes clicks on the settings screen by preference key. "clean" shows the clear-cache dialog,
 * "feedback" opens FeedBackActivity, and "about" opens AboutActivity.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.preference.Preference;

import com.welravio.app.digitalcity.activity.AboutActivity;
import com.welravio.app.digitalcity.activity.FeedBackActivity;
import com.welravio.app.digitalcity.util.LogUtils;

class MorePreferenceClickListener implements
		Preference.OnPreferenceClickListener {

	/**
	 * The owning settings screen; the parameter of onPreferenceClick has the same name, which is
	 * why the code reaches this one through this.preference.
	 */
	final MorePreference preference;

	MorePreferenceClickListener(MorePreference preference) {
		this.preference = preference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		LogUtils.logDebug("Prefercnec Clicked");
		if (preference.getKey().equals("clean")) {
			this.preference.showClearCacheDialog();
			return true;
		} else if (preference.getKey().equals("feedback")) {
			Intent mIntent = new Intent(this.preference.getContext(),
					FeedBackActivity.class);
			this.preference.getContext().startActivity(mIntent);
			return true;
		} else if (preference.getKey().equals("about")) {
			Intent mIntent = new Intent(this.preference.getContext(),
					AboutActivity.class);
			this.preference.getContext().startActivity(mIntent);
			return true;
		}
		// Returning false for any other key lets the clicked preference go on with its default
		// click handling.
		return false;
	}

}
