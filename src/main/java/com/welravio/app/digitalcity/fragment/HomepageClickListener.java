/*
 * Opens UserHomepageActivity only when the profile on screen belongs to the signed-in user, found
 * by comparing the saved user id with the fragment's personId.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.activity.UserHomepageActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;

class HomepageClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	HomepageClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PrefsHelper prefsHelper = PrefsHelper.getInstance(fragment
				.getActivity());
		String id = prefsHelper
				.getString("preference_user_id");
		if (id.equals(fragment.personId)) {
			Intent mIntent = new Intent(fragment.getActivity(),
					UserHomepageActivity.class);
			// Started from the host activity with request code 4, so the reply reaches the
			// activity's onActivityResult rather than the fragment's.
			fragment.getActivity().startActivityForResult(mIntent, 4);
		}

	}

}
