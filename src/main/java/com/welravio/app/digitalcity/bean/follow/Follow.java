/*
 * Wraps one page of comments: currentPage and totalPage track paging, and the nested ContentData
 * holds the FollowItem array.
 */
package com.welravio.app.digitalcity.bean.follow;

/**
 * One page of comments.
 */
public class Follow {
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

    /**
     * Static nested, so it can be created without a Follow instance.
     */
    public static class ContentData {
        private FollowItem[] items;

        public FollowItem[] getItems() {
            return items;
        }
    }
}
