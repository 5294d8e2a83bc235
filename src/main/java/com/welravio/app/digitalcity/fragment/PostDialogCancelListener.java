/*
 * Negative-button handler for a post dialog; its onClick does nothing, so picking it takes no
 * action of its own.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class PostDialogCancelListener implements DialogInterface.OnClickListener {

    final PostListContentFragment fragment;

    PostDialogCancelListener(PostListContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
