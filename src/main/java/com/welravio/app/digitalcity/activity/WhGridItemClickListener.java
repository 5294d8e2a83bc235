/*
 * Maps a tap in one menu group's grid to that group's item and opens its target view, passing
 * "LEFT" and the item's code.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.menu.MenuItem;
import com.welravio.app.digitalcity.widget.MyGridView;

class WhGridItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity_Wh activity;
    final MyGridView gridView;

    WhGridItemClickListener(MainActivity_Wh activity, MyGridView gridView) {
        this.activity = activity;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag holds the index of its menu group
        int i = (Integer) gridView.getTag();
        // The position indexes the group's list directly, so the grid adapter must show that
        // group's items in the same order.
        MenuItem menuItem = activity.menuGroups.get(i).get(position);
        activity.onTargetSelected(menuItem.getTargetView(), "LEFT", menuItem.getCode());
    }
}
