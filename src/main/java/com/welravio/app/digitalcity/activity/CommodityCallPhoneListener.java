/*
 * Dialog button listener that places a phone call by starting an ACTION_CALL intent with a tel:
 * URI built from the activity's phoneNumber, which is read at click time rather than at
 * construction.
 */
package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/*package*/class CommodityCallPhoneListener implements DialogInterface.OnClickListener {

	private final SummaryCommodityActivity activity;


	CommodityCallPhoneListener(SummaryCommodityActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dlg, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.phoneNumber));
		activity.startActivity(intent);
	}

}
