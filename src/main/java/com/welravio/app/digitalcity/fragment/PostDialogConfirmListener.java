/*
 * Positive-button handler that carries the key and list position chosen when the dialog was built,
 * and hands both to onDeleteConfirmed on click.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.DialogInterface;

class PostDialogConfirmListener implements DialogInterface.OnClickListener{
    final PostListContentFragment fragment;

    final String key;

    final int position;

    PostDialogConfirmListener(PostListContentFragment fragment, String key, int position){
        this.fragment = fragment;
        this.key = key;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onDeleteConfirmed(key, position);
    }
}
