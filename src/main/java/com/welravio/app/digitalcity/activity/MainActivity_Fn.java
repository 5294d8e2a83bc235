/*
 * Fills the hooks that MainScreens leaves open: where the carousel sits in the root layout, and
 * which transformer, callbacks, icon loader and listeners to build, each created with this
 * activity. Given a Menu, showLeftMenu and showRightMenu fill leftList and rightList from the
 * menu's left and right item arrays. Each list's click listener gets the same list its adapter
 * shows. showTargetView closes the sliding menu before handing the target to the shared opener.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.ui.MenuItemView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen of app type 6: a carousel of the home category's items (showMode "1" opens the item,
 * "2" its web link), with the menu's left and right items as lists in the two sliding menus. A
 * menu entry opens its own screen.
 */
public class MainActivity_Fn extends MainScreens {

    @Override
    void addCarousel(FrameLayout root, ViewPager carousel, int height) {
        // The carousel goes straight into root at full width and the given height, with no scroll
        // container around it.
        root.addView(carousel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    SlidingMenu.CanvasTransformer createTransformer() {
        return new FnPageTransformer(this);
    }

    @Override
    ContentCallback<Menu> createMenuCallback() {
        return new FnMenuCallback(this);
    }

    @Override
    ContentCallback<Content> createContentCallback() {
        return new FnContentCallback(this);
    }

    @Override
    Response.Listener<Bitmap> createIconLoader(int size) {
        return new FnIconLoader(this, size);
    }

    @Override
    Response.ErrorListener createIconErrorListener() {
        return new FnErrorListener(this);
    }

    @Override
    View.OnClickListener createContentClickListener() {
        return new FnContentClickListener(this);
    }

    @Override
    void showLeftMenu(Menu menu) {
        // With no content or no left items, nothing is replaced, so any adapter set earlier stays
        // on leftList.
        if (menu.getContent() == null || menu.getContent().getLeftItems() == null) {
            return;
        }
        // Both the adapter and the click listener get this one list, so a clicked position maps to
        // the entry shown at that row.
        ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem> items =
                new ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                        Arrays.asList(menu.getContent().getLeftItems()));
        leftList.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemView.class, items));
        leftList.setOnItemClickListener(new FnMenuItemClickListener(this, items));
    }

    @Override
    void showRightMenu(Menu menu) {
        if (menu.getContent() == null || menu.getContent().getRightItems() == null) {
            return;
        }
        ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem> items =
                new ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                        Arrays.asList(menu.getContent().getRightItems()));
        rightList.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemView.class, items));
        rightList.setOnItemClickListener(new FnMenuItemClickListener(this, items));
    }

    /** Opens a menu entry: content entries in SubMainActivity, the others by flavor. */
    void showTargetView(MenuTargetView target) {
        // The sliding menu is closed first, so the content view is showing when the target screen
        // opens.
        getSlidingMenu().showContent();
        MainScreens.openMenuTarget(this, target);
    }
}
