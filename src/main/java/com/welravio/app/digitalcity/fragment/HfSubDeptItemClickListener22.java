package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class HfSubDeptItemClickListener22 implements AdapterView.OnItemClickListener {

    final HfSubDeptContentFragment_fn fragment;

    HfSubDeptItemClickListener22(HfSubDeptContentFragment_fn fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is recorded before toggleDeptList runs. Only the position is read, not the row
        // view or id.
        this.fragment.selectDept(position);
        this.fragment.toggleDeptList();
    }
}
