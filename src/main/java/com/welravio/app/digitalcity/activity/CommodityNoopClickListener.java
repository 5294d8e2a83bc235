/*
 * View click listener for the commodity screen whose onClick does nothing, whatever view it is set
 * on.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

/*package*/class CommodityNoopClickListener implements View.OnClickListener {

	private final SummaryCommodityActivity activity;


	CommodityNoopClickListener(SummaryCommodityActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
	}

}
