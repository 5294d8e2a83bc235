/*
 * Forwards the text typed in the comment input dialog to the fragment's sendComment unchanged,
 * with no empty check here.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;

class PictureCommentSubmitListener implements CommentInputDialog.OnTextSubmitListener {

	 final PictureViewFragment fragment;

	PictureCommentSubmitListener(PictureViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextSubmit(final String text) {
		fragment.sendComment(text);

	}

}
