/*
 * Click listener on the register screen whose only job is to open the activity's head dialog
 * through showHeadDialog.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

/*package*/class RegisterClickListener implements View.OnClickListener {

	private final RegisterActivity activity;
	
	
	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.showHeadDialog();
	}

}
