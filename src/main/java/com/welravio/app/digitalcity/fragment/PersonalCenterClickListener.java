/*
 * Opens PersonalCenterActivity for the signed-in user, passing the user id saved in preferences
 * under "INTENT_KEY_PERSON_ID".
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.activity.PersonalCenterActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;

class PersonalCenterClickListener implements View.OnClickListener {

	final MainPersonalFragment fragment;

	PersonalCenterClickListener(MainPersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The id is read at click time, so a login or logout after the view was built is taken
		// into account.
		String personId = PrefsHelper.getInstance(fragment.getActivity()).getString(
				"preference_user_id");
		Intent intent = new Intent(fragment.getActivity(),
				PersonalCenterActivity.class);
		intent.putExtra("INTENT_KEY_PERSON_ID", personId);
		fragment.startActivity(intent);
	}

}
