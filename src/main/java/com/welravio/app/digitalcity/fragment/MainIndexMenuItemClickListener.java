/*
 * Opens the target of the tapped menu entry on the main index page, taking entries from a list
 * given at construction.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.menu.MenuItem;

import java.util.ArrayList;

class MainIndexMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainIndexFragment fragment;
    final ArrayList list;

    MainIndexMenuItemClickListener(MainIndexFragment fragment, ArrayList arrayList) {
        super();
        this.fragment = fragment;
        this.list = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Each element is cast to MenuItem, and its target view is passed on without a null check.
        this.fragment.openMenuTarget(((MenuItem) this.list.get(index)).getTargetView());
    }
}
