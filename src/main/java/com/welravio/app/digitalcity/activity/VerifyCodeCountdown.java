/*
 * Self-rescheduling runnable for the verification-code text. Each run writes the activity's
 * countdown into the format, decrements it and posts itself again one second later; it stops if
 * the text view is null.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Handler;

import com.welravio.app.digitalcity.R;

/*package*/class VerifyCodeCountdown implements Runnable {

	private final RegisterActivity activity;
	private final String format;
	private final Handler handler;
	
	
	VerifyCodeCountdown(RegisterActivity activity, String format, Handler handler) {
		this.activity = activity;
		this.format = format;
		this.handler = handler;
	}


	@Override
	public void run() {
		if (activity.getVerifCodeText != null) {
			activity.getVerifCodeText.setText(String.format(format, activity.countdown));
			activity.countdown--;
			// Starting at 3, for example, the text shows 3, 2, 1 and 0; the count then reaches -1,
			// so the view is re-enabled with its get-code label.
			if (activity.countdown < 0) {
				activity.getVerifCodeText.setEnabled(true);
				activity.getVerifCodeText.setText(R.string.login_get_verifcode);
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	}

}
