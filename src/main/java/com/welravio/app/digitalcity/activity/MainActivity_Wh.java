package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.ui.MenuItemView;
import com.welravio.app.digitalcity.ui.MenuItemViewGrid;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main screen of app type 4: a carousel of the home category's items (an item with a link opens
 * it in a web view, the others open the item), below it the first eight left menu entries and the
 * right menu entries as grids. The left sliding menu lists all left entries, the right one the
 * left entries from the ninth on. A menu entry opens its own screen.
 */
public class MainActivity_Wh extends MainScreens {
    /** Group 0: the menu's left entries, group 1: its right entries. */
    final List<List<com.welravio.app.digitalcity.bean.menu.MenuItem>> menuGroups =
            new ArrayList<List<com.welravio.app.digitalcity.bean.menu.MenuItem>>();

    private MyGridView leftGrid;
    private MyGridView rightGrid;

    @Override
    void addCarousel(FrameLayout root, ViewPager carousel, int height) {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(column);
        root.addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        column.addView(carousel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        leftGrid = createGrid(0);
        column.addView(leftGrid);
        rightGrid = createGrid(1);
        column.addView(rightGrid);
    }

    /** A four-column grid of one menu group; its tag is the group's index. */
    private MyGridView createGrid(int group) {
        MyGridView grid = new MyGridView(this);
        grid.setNumColumns(4);
        grid.setTag(group);
        grid.setOnItemClickListener(new WhGridItemClickListener(this, grid));
        return grid;
    }

    @Override
    SlidingMenu.CanvasTransformer createTransformer() {
        return new WhPageTransformer(this);
    }

    @Override
    ContentCallback<Menu> createMenuCallback() {
        return new WhMenuCallback(this);
    }

    @Override
    ContentCallback<Content> createContentCallback() {
        return new WhContentCallback(this);
    }

    @Override
    Response.Listener<Bitmap> createIconLoader(int size) {
        return new WhIconLoader(this, size);
    }

    @Override
    Response.ErrorListener createIconErrorListener() {
        return new WhErrorListener(this);
    }

    @Override
    View.OnClickListener createContentClickListener() {
        return new WhContentClickListener(this);
    }

    /** Left entries: the left list, and the first eight in the upper grid. */
    @Override
    void showLeftMenu(Menu menu) {
        if (menu.getContent() == null || menu.getContent().getLeftItems() == null) {
            return;
        }
        List<com.welravio.app.digitalcity.bean.menu.MenuItem> items = Arrays.asList(
                menu.getContent().getLeftItems());
        setGroup(0, items);
        leftList.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemView.class, items));
        leftList.setOnItemClickListener(new WhLeftMenuClickListener(this));
        leftGrid.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemViewGrid.class, items.subList(0, Math.min(8, items.size()))));
        rightList.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemView.class, items.subList(Math.min(8, items.size()), items.size())));
        rightList.setOnItemClickListener(new WhRightMenuClickListener(this));
    }

    /** Right entries: the lower grid. */
    @Override
    void showRightMenu(Menu menu) {
        if (menu.getContent() == null || menu.getContent().getRightItems() == null) {
            return;
        }
        List<com.welravio.app.digitalcity.bean.menu.MenuItem> items = Arrays.asList(
                menu.getContent().getRightItems());
        setGroup(1, items);
        rightGrid.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemViewGrid.class, items));
    }

    private void setGroup(int index, List<com.welravio.app.digitalcity.bean.menu.MenuItem> items) {
        while (menuGroups.size() <= index) {
            menuGroups.add(new ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem>());
        }
        menuGroups.set(index, items);
    }

    /** A picked menu entry opens its screen; its code is stored as seen. */
    void onTargetSelected(MenuTargetView target, String menuType, String menuCode) {
        if (target == null) {
            return;
        }
        getSlidingMenu().showContent();
        if (menuCode != null && target.getParams() != null) {
            PrefsHelper.getInstance(this).putString(
                    "preference_menu_hint_" + target.getParams().getId(), menuCode);
        }
        MainScreens.openMenuTarget(this, target);
    }
}
