/*
 * Wraps one page of a list: the page counters say where paging stands, and the ContentData inside
 * holds the entries with gallery items, question items and a user. Both content and its items can
 * be replaced through setters, so a page can be filled or rebuilt after loading.
 */
package com.welravio.app.digitalcity.bean.content;

import com.welravio.app.digitalcity.bean.follow.User;

/**
 * One page of a content list.
 */
public class Content {
    private int currentPage;
    private int totalPage;
    private ContentData content;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ContentData getContent() {
        return content;
    }

    public void setContent(ContentData content) {
        this.content = content;
    }

    /**
     * Inner, not static: code that builds one needs an enclosing Content, written content.new
     * ContentData().
     */
    public class ContentData {
        private ContentItem[] items;
        private ContentItem[] galleryItems;
        private ContentItem[] questionItems;
        private User user;

        public ContentItem[] getItems() {
            return items;
        }

        public void setItems(ContentItem[] items) {
            this.items = items;
        }

        public ContentItem[] getGalleryItems() {
            return galleryItems;
        }

        public ContentItem[] getQuestionItems() {
            return questionItems;
        }

        public User getUser() {
            return user;
        }
    }
}
