/*
 * Opens the target view of the tapped entry in a side menu list.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.menu.MenuItem;

import java.util.ArrayList;

class FnMenuItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * A raw list whose order must match the adapter's rows, because the click position indexes it
     * directly and each entry is cast to MenuItem.
     */
    final ArrayList items;
    final MainActivity_Fn activity;

    FnMenuItemClickListener(MainActivity_Fn activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = (MenuItem) items.get(position);
        activity.showTargetView(item.getTargetView());
    }
}
