/*
 * Forwards the text submitted from a CommentInputDialog straight to the commodity activity's
 * submitComment, with no trimming or empty check here.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;

/*package*/class CommodityTextCallback implements CommentInputDialog.OnTextSubmitListener {

	private final SummaryCommodityActivity activity;


	CommodityTextCallback(SummaryCommodityActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onTextSubmit(String text) {
		activity.submitComment(text);
	}


}
