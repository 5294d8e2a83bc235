/*
 * Holds a user as shown in lists and profiles: identity, avatar, follow and fan counts, credit,
 * signature, date and an attention flag. Only the name and head have setters, so those two can be
 * refreshed in code; the counts and the flag have no setters here and keep what was loaded.
 */
package com.welravio.app.digitalcity.bean.follow;

import java.io.Serializable;

/**
 * A user as lists and profiles show them.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String uName;
    private String uHead;
    /**
     * Numeric counts default to 0 and attention to false when nothing sets them.
     */
    private int attentionCount;
    private int fansCount;
    private int credit;
    private String signature;
    private String date;
    private boolean attention;

    public String getuid() {
        return uid;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuHead() {
        return uHead;
    }

    public void setuHead(String uHead) {
        this.uHead = uHead;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getCredit() {
        return credit;
    }

    public String getSignature() {
        return signature;
    }

    public String getDate() {
        return date;
    }

    public boolean isAttention() {
        return attention;
    }
}
