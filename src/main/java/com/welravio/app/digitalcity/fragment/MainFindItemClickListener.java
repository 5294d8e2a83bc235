/*
 * Opens the target of the tapped menu entry on the find page, taking entries from a list given at
 * construction.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.menu.MenuItem;

import java.util.ArrayList;

class MainFindItemClickListener implements AdapterView.OnItemClickListener {

    final MainFindFragment fragment;
    /**
     * A raw list whose elements are cast to MenuItem, so each element must be a MenuItem. The
     * tapped position indexes into it.
     */
    final ArrayList list;

    MainFindItemClickListener(MainFindFragment fragment, ArrayList arrayList) {
        super();
        this.fragment = fragment;
        this.list = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When an entry has no target view, only the message string is passed to com.b.a.e.a, and
        // openMenuTarget is skipped.
        if (((MenuItem) this.list.get(position)).getTargetView() == null) {
            com.b.a.e.a((Object) "getTargetView() == null");
        } else {
            this.fragment.openMenuTarget(((MenuItem) this.list.get(position)).getTargetView());
        }
    }
}
