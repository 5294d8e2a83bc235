/*
 * Dialog button listener for the commodity screen whose onClick takes no action, whichever dialog
 * or button calls it.
 */
package com.welravio.app.digitalcity.activity;

import android.content.DialogInterface;

/*package*/class CommodityDialogCancelListener implements DialogInterface.OnClickListener {

	private final SummaryCommodityActivity activity;


	CommodityDialogCancelListener(SummaryCommodityActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dlg, int which) {
	}

}
