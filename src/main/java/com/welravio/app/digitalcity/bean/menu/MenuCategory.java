/*
 * Wraps the find page's groups as a MenuCategoryItem array inside a static nested ContentData,
 * read as getContent().getMenuCategory().
 */
package com.welravio.app.digitalcity.bean.menu;

/**
 * The groups of the find page.
 */
public class MenuCategory {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public static class ContentData {
        private MenuCategoryItem[] menuCategory;

        public MenuCategoryItem[] getMenuCategory() {
            return menuCategory;
        }
    }
}
