/*
 * Adapts the shared main screen for this variant. The action bar shows a centred white text title
 * in place of the built-in one, and later title changes are written into that view. Both side
 * menus are built as grid fragments: each override copies the menu's item array into fragment
 * arguments and replaces the fragment in its frame.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.fragment.MenuFragment;
import com.welravio.app.digitalcity.fragment.MenuFragmentGrid;
import com.welravio.app.digitalcity.fragment.MenuFragmentGridRight;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity_Jz extends MainActivity {
    private TextView titleView;

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getActionBar();

        // Clearing first means the masked call below keeps DISPLAY_SHOW_HOME off. Flags outside
        // the mask keep their current value, which is now 0, and only custom view, title and
        // home-as-up are switched on.
        actionBar.setDisplayOptions(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE |
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_CUSTOM |
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // A blank title leaves the built-in text empty, so only the centred custom view shows the
        // app name.
        actionBar.setTitle("  ");

        this.titleView = new TextView(this);
        titleView.setText(getResources().getString(R.string.app_name));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        actionBar.setCustomView(titleView, params);
    }

    /**
     * titleView is created only in initActionBar, so that method must run before any title change
     * arrives.
     */
    @Override
    protected void onTitleChanged(String title) {
        titleView.setText(title);
    }

    @Override
    protected void showRightMenu(Menu menu) {
        // If the menu has no content, the right fragment already in the frame is left in place.
        if (menu.getContent() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            rightMenuFragment = new MenuFragmentGridRight();
            Bundle b = new Bundle();
            b.putString("FRAGMENT_KEY_MENU_TYPE", "RIGHT");

            // putParcelableArrayList takes an ArrayList, so the item array is wrapped and copied
            // into one under the same key the left menu uses.
            b.putParcelableArrayList("INTENT_KEY_PARAM", new ArrayList<Parcelable>(
                    Arrays.asList(menu.getContent().getRightItems())));
            rightMenuFragment.setArguments(b);
            transaction.replace(R.id.id_menu_frame_right, rightMenuFragment);
            transaction.commit();
        }
    }

    @Override
    protected void showLeftMenu(Menu menu) {
        if (menu.getContent() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            MenuFragment fragment = new MenuFragmentGrid();
            Bundle b = new Bundle();
            b.putString("FRAGMENT_KEY_MENU_TYPE", "LEFT");
            b.putParcelableArrayList("INTENT_KEY_PARAM", new ArrayList<Parcelable>(
                    Arrays.asList(menu.getContent().getLeftItems())));
            fragment.setArguments(b);
            transaction.replace(R.id.id_menu_frame_left, fragment);
            transaction.commit();
            // leftMenuFragment is set only after the commit, while rightMenuFragment above is set
            // before its transaction is built.
            leftMenuFragment = fragment;
        }
    }
}
