package com.welravio.app.digitalcity.bean.menu;

/**
 * One group of the find page: its title and menu items.
 */
public class MenuCategoryItem {
    private String title;
    private MenuItem[] menuItems;

    public String getTitle() {
        return title;
    }

    public MenuItem[] getMenuItems() {
        return menuItems;
    }
}
