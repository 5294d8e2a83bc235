/*
 * Runs a search in HfSearchContentFragment. It copies the input text, untrimmed, into keyword,
 * calls loadData(true), which then sees the new keyword, and hides the keyboard.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.util.DialogUtils;

class HfSearchClickListener implements View.OnClickListener {
    final HfSearchContentFragment fragment;

    HfSearchClickListener(HfSearchContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.keyword = this.fragment.searchInput.getEditableText().toString();
        this.fragment.loadData(true);
        DialogUtils.hideKeyboard(this.fragment.searchInput);
    }
}
