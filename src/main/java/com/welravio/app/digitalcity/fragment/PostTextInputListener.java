/*
 * Passes the text submitted in the comment input dialog straight to sendReply on the post list
 * fragment.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;

class PostTextInputListener implements CommentInputDialog.OnTextSubmitListener {

    final PostListContentFragment fragment;

    PostTextInputListener(PostListContentFragment f){
        fragment = f;
    }

    @Override
    public void onTextSubmit(String text) {
        fragment.sendReply(text);
    }
}
