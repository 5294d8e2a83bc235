/*
 * When the signature field gains focus, this shows the save button and keeps a copy of the current
 * text in signatureBackup; losing focus does nothing here.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

 class SignatureFocusListener implements View.OnFocusChangeListener {

	final PersonalCenterFragment fragment;

	SignatureFocusListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.saveButton.setVisibility(View.VISIBLE);
			fragment.signatureBackup = fragment.signatureEdit.getEditableText()
					.toString();
		} 
	}

}
