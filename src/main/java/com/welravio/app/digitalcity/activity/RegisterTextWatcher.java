/*
 * Watches an edited text field on the register screen and shows verifCodeContainer only while the
 * text differs from activity.oldPhone.
 */
package com.welravio.app.digitalcity.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/*package*/class RegisterTextWatcher implements TextWatcher {

	private final RegisterActivity activity;
	
	
	RegisterTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		final String phone = s.toString();
		// Typing the old value back hides the row again, using INVISIBLE so the row keeps its
		// space in the layout.
		if (!phone.equals(activity.oldPhone)) {
			activity.verifCodeContainer.setVisibility(View.VISIBLE);
		} else {
			activity.verifCodeContainer.setVisibility(View.INVISIBLE);
		}
	}

}
