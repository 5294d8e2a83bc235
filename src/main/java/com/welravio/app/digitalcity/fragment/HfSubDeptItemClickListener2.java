package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class HfSubDeptItemClickListener2 implements AdapterView.OnItemClickListener {

    final HfSubDeptContentFragment_fn fragment;

    HfSubDeptItemClickListener2(HfSubDeptContentFragment_fn fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is recorded first, then toggleDeptList runs. The row view and id are
        // ignored.
        this.fragment.selectDept(position);
        this.fragment.toggleDeptList();
    }
}
