/*
 * Adapts the shared main screen with a centred white app-name title, grid fragments for both side
 * menus, and action-bar items chosen by the current section in menuId. onCreateOptionsMenu reads
 * state held by the parent activity: the current category, the pager position, the avatar bitmaps
 * and the flags for them. The bar shows new values for that state only when the options menu is
 * rebuilt.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.fragment.MenuFragment;
import com.welravio.app.digitalcity.fragment.MenuFragmentGrid;
import com.welravio.app.digitalcity.fragment.MenuFragmentGridRight;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity_Sg extends MainActivity {
    private TextView titleView;

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getActionBar();

        actionBar.setDisplayOptions(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE |
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_CUSTOM |
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // The title is a single full-width space, which leaves the built-in title blank while the
        // custom view shows the name.
        actionBar.setTitle("　");

        this.titleView = new TextView(this);
        titleView.setText(" " + getResources().getString(R.string.app_name));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        titleView.setTextColor(Color.WHITE);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        actionBar.setCustomView(titleView, params);
    }

    /**
     * menuId must not be null, because equals is called on it directly. At most one section branch
     * adds items; the user-centre item is added in every case, and its order value 5 places it
     * after search (1), post (2) and weather (3).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These listing sections get only a search button, which is kept in searchItem.
        if (menuId.equals("food") || menuId.equals("house")
                || menuId.equals("shopping") || menuId.equals("travel")) {
            searchItem = menu.add(1, 2, 1, R.string.search);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchItem.setIcon(R.drawable.btn_search);
        } else if (menuId.equals("localcity")) {
            if (currentCategory != null) {
                // The pager position indexes the category's item array, so it must lie within that
                // array. A null entry counts as not "trip" and still gets a post button.
                int currentIndex = viewPager.getCurrentItem();
                CategoryItem currentItem = currentCategory.getContent().getItems()[currentIndex];
                // A page whose item id is "trip" gets no post button.
                if (currentItem != null && currentItem.getParams().getId().equals("trip")) {
                    // do nothing
                } else {
                    postItem = menu.add(2, 3, 2, R.string.post);
                    postItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    postItem.setIcon(R.drawable.ic_write);
                }
            }
        } else if (menuId.equals("moments")) {
            // Same rule as localcity, but with the chat-style write icon. In both branches, no
            // post item is added while currentCategory is still null.
            if (currentCategory != null) {
                int currentIndex = viewPager.getCurrentItem();
                CategoryItem currentItem = currentCategory.getContent().getItems()[currentIndex];
                if (currentItem != null && currentItem.getParams().getId().equals("trip")) {
                    // do nothing
                } else {
                    postItem = menu.add(2, 3, 2, R.string.post);
                    postItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    postItem.setIcon(R.drawable.chat_ic_write);
                }
            }
        } else if (menuId.equals("paiker")) {
            // This section always gets a post button, with no category check.
            postItem = menu.add(2, 3, 2, R.string.post);
            postItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            postItem.setIcon(R.drawable.chat_ic_write);
        } else if (menuId.equals("home")) {
            // The home section adds the weather item, with the defaultAvatar bitmap as its icon,
            // only while hasNewMenu is set.
            if (hasNewMenu) {
                MenuItem newMenuItem = menu.add(3, 4, 3, "天气");
                newMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                newMenuItem.setIcon(new BitmapDrawable(getResources(), defaultAvatar));
            }
        }
        MenuItem usercenter = menu.add(5, 1, 5, R.string.userCenter);
        usercenter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Shows the user's own avatar bitmap when hasAvatar is set; otherwise the stock
        // user-centre icon.
        if (hasAvatar) {
            usercenter.setIcon(new BitmapDrawable(getResources(), userAvatar));
        } else {
            usercenter.setIcon(R.drawable.btn_usercenter);
        }
        // Returning true tells the framework to display the menu.
        return true;
    }

    @Override
    protected void showRightMenu(com.welravio.app.digitalcity.bean.menu.Menu menu) {
        // If the menu has no content, the existing right fragment and the rightMenuFragment field
        // are left unchanged.
        if (menu.getContent() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            rightMenuFragment = new MenuFragmentGridRight();
            Bundle b = new Bundle();
            b.putString("FRAGMENT_KEY_MENU_TYPE", "RIGHT");

            b.putParcelableArrayList("INTENT_KEY_PARAM", new ArrayList<Parcelable>(
                    Arrays.asList(menu.getContent().getRightItems())));
            rightMenuFragment.setArguments(b);
            transaction.replace(R.id.id_menu_frame_right, rightMenuFragment);
            transaction.commit();
        }
    }

    @Override
    protected void showLeftMenu(com.welravio.app.digitalcity.bean.menu.Menu menu) {
        // Same as the right menu, but uses the left items, the "LEFT" type and the left frame, and
        // sets leftMenuFragment after the commit.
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
            leftMenuFragment = fragment;
        }
    }
}
