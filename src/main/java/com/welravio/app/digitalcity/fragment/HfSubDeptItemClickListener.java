package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class HfSubDeptItemClickListener implements AdapterView.OnItemClickListener {
    final HfSubDeptContentFragment fragment;

    HfSubDeptItemClickListener(HfSubDeptContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before the reload so that toggleDeptList uses the new position.
        this.fragment.selectDept(position);
        this.fragment.toggleDeptList();
    }
}
