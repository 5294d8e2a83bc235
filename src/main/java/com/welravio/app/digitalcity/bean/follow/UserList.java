/*
 * Wraps one page of users: currentPage and totalPage describe paging, and the static nested
 * ContentData holds the User array for that page.
 */
package com.welravio.app.digitalcity.bean.follow;

/**
 * One page of users (fans or follows).
 */
public class UserList {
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

    public static class ContentData {
        private User[] items;

        public User[] getItems() {
            return items;
        }
    }
}
