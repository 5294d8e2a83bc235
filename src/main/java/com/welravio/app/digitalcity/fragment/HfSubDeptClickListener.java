/*
 * Click handler that calls toggleDeptList on HfSubDeptContentFragment, whichever view it is
 * attached to.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class HfSubDeptClickListener implements View.OnClickListener {
    final HfSubDeptContentFragment fragment;

    HfSubDeptClickListener(HfSubDeptContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.toggleDeptList();
    }
}
