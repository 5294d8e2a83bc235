/*
 * Wraps a branch page's links as a FollowLinkItem array inside a static nested ContentData, read
 * as getContent().getItems().
 */
package com.welravio.app.digitalcity.bean.summary;

/**
 * The links of a branch page.
 */
public class FollowLinkContent {
    private ContentData content;

    public ContentData getContent() {
        return content;
    }

    public static class ContentData {
        private FollowLinkItem[] items;

        public FollowLinkItem[] getItems() {
            return items;
        }
    }
}
