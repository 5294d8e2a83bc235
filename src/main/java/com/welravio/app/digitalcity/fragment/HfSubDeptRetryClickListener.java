package com.welravio.app.digitalcity.fragment;

import android.view.View;

class HfSubDeptRetryClickListener implements View.OnClickListener {

    final HfSubDeptContentFragment_fn fragment;

    HfSubDeptRetryClickListener(HfSubDeptContentFragment_fn fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Any click on the bound view calls toggleDeptList; the clicked view itself is not read.
     */
    @Override
    public void onClick(View v) {
        this.fragment.toggleDeptList();
    }
}
