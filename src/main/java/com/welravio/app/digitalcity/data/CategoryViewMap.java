/*
 * Shared map from a menu view to the category view paired with it; it only stores and looks up,
 * with no loading.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;

import java.util.HashMap;
import java.util.Map;

public class CategoryViewMap {
    private static CategoryViewMap instance;
    private Map<MenuTargetView, CategoryTargetView> viewMap;

    public static CategoryViewMap getInstance() {
        if (instance == null)
            instance = new CategoryViewMap();
        return instance;
    }

    private CategoryViewMap() {
        viewMap = new HashMap<MenuTargetView, CategoryTargetView>();
    }

    /**
     * Returns null when nothing was put for mt; keys compare by MenuTargetView's equals and
     * hashCode.
     */
    public CategoryTargetView getCategoryView(MenuTargetView mt) {
        return viewMap.get(mt);
    }

    /**
     * Putting again for the same mt replaces the earlier category view.
     */
    public void putCategoryView(MenuTargetView mt, CategoryTargetView ct) {
        viewMap.put(mt, ct);
    }
}
