/*
 * Opens the target of a tapped right menu row by looking it up in the first menu group.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.menu.MenuItem;

class WhRightMenuClickListener implements AdapterView.OnItemClickListener {
    final MainActivity_Wh activity;

    WhRightMenuClickListener(MainActivity_Wh activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list shows the first group's items from index 8 on
        MenuItem menuItem = activity.menuGroups.get(0).get(position + 8);
        // Row 0 maps to group item 8 and row 3 to item 11. The same "LEFT" source string as in the
        // other menu listeners is passed.
        activity.onTargetSelected(menuItem.getTargetView(), "LEFT", menuItem.getCode());
    }
}
