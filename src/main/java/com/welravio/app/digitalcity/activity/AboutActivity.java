/*
 * Shows the about screen and writes the app's version name into its author text view.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.util.AppUtils;

public class AboutActivity extends BaseConfigActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		TextView version = ((TextView) findViewById(R.id.id_about_author));

		// The label is followed by "V" and the version name, so a version name of 2.3.1 shows as
		// the label and then V2.3.1.
		version.setText("版本：V" + AppUtils.getVersionName(this));
	}

}
