/*
 * Opens the target of a tapped left menu row, with the "LEFT" source and the item's code.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.menu.MenuItem;

class WhLeftMenuClickListener implements AdapterView.OnItemClickListener {
    final MainActivity_Wh activity;

    WhLeftMenuClickListener(MainActivity_Wh activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map one to one onto the first menu group, so row 2 is group item 2.
        MenuItem menuItem = activity.menuGroups.get(0).get(position);
        activity.onTargetSelected(menuItem.getTargetView(), "LEFT", menuItem.getCode());
    }
}
