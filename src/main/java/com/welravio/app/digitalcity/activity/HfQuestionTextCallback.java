/*
 * Forwards text submitted from the comment input dialog, unchanged, to the question activity's
 * submitReply.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;

class HfQuestionTextCallback implements CommentInputDialog.OnTextSubmitListener {
    final SummaryHfQuestionActivity activity;

    HfQuestionTextCallback(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override
    public void onTextSubmit(String text) {
        activity.submitReply(text);
    }
}
