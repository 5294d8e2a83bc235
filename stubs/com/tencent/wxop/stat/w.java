// Stand-in for the Tencent statistics SDK (no registry serves it), written from the first commit's event classes: the info reported with an event (the app key and the user type).
package com.tencent.wxop.stat;

public class w {

    private String appKey;
    private int userType;

    public void a(String appKey) {
        this.appKey = appKey;
        t.appKey = appKey;
    }

    public int d() {
        return userType;
    }
}
