/*
 * Search handler for HfSearchContentFragment_Fn. The input is trimmed before it becomes keyword,
 * so "  bus " is stored as "bus", and then loadData(true) runs.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class HfSearchFnClickListener implements View.OnClickListener {
    final HfSearchContentFragment_Fn fragment;

    HfSearchFnClickListener(HfSearchContentFragment_Fn fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.keyword = this.fragment.searchEdit.getText().toString().trim();
        this.fragment.loadData(true);
    }
}
