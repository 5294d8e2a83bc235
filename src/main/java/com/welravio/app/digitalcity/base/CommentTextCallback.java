/*
 * Connects the comment input dialog to the newer summary screen: every submitted text is passed
 * unchanged to the screen's sendComment.
 */
package com.welravio.app.digitalcity.base;

import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;

class CommentTextCallback implements CommentInputDialog.OnTextSubmitListener {
    final BaseSummaryActivity_new activity;

    CommentTextCallback (BaseSummaryActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSubmit(String text) {
        activity.sendComment(text);
    }
}
