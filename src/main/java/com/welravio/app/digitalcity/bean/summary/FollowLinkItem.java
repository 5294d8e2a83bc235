package com.welravio.app.digitalcity.bean.summary;

/**
 * One link of a branch page.
 */
public class FollowLinkItem {
    private String followLink;

    public String getFollowLink() {
        return followLink;
    }
}
