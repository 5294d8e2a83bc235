/*
 * Forwards the index of the option picked in a list dialog to onHotFollowAction, which decides
 * what each index means.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class PostOptionClickListener implements DialogInterface.OnClickListener {

    final PostListContentFragment fragment;

    PostOptionClickListener(PostListContentFragment listContentFragment){
        fragment = listContentFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onHotFollowAction(which);
    }
}
