package com.welravio.app.digitalcity.bean;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;

/**
 * Keeps the last loaded department list, so that the question publisher can offer the
 * departments by title and id.
 */
public class HfCategoryData {

    private static HfCategoryData instance;

    private Content content;

    private HfCategoryData() {
    }

    public static synchronized HfCategoryData getInstance() {
        if (instance == null) {
            instance = new HfCategoryData();
        }
        return instance;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public String[] getTitleData() {
        ContentItem[] items = getItems();
        if (items == null) {
            return null;
        }
        String[] titles = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            titles[i] = items[i].getTitle();
        }
        return titles;
    }

    /**
     * The department ids are the ids of the items' target views.
     */
    public String[] getIds() {
        ContentItem[] items = getItems();
        if (items == null) {
            return null;
        }
        String[] ids = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = items[i].getTargetView() != null ? items[i].getTargetView().getId() : null;
        }
        return ids;
    }

    /**
     * Returns the position of the department with this id, or 0 when there is none.
     */
    public int getPositionById(String id) {
        String[] ids = getIds();
        if (ids != null && id != null) {
            for (int i = 0; i < ids.length; i++) {
                if (id.equals(ids[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    private ContentItem[] getItems() {
        if (content == null || content.getContent() == null) {
            return null;
        }
        return content.getContent().getItems();
    }
}
