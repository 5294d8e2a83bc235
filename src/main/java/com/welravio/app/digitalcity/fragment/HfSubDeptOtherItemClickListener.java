/*
 * Item handler for HfSubDeptContentFragment. It records the tapped position with selectDept first,
 * so that toggleDeptList, called next, works with the new selection.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class HfSubDeptOtherItemClickListener implements AdapterView.OnItemClickListener {
    final HfSubDeptContentFragment fragment;

    HfSubDeptOtherItemClickListener(HfSubDeptContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.selectDept(position);
        this.fragment.toggleDeptList();
    }
}
