package com.welravio.app.digitalcity.bean.category;

/**
 * Tabs of a channel: the category type, its menu id and one item per tab.
 */
public class Category {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }

    public static class ContentData {
        private String type;
        private String menuId;
        private CategoryItem[] items;

        public String getType() {
            return type;
        }

        public String getMenuId() {
            return menuId;
        }

        public CategoryItem[] getItems() {
            return items;
        }

        public void setItems(CategoryItem[] items) {
            this.items = items;
        }
    }
}
