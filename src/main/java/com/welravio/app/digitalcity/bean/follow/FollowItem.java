/*
 * Holds one comment: its text, date, star count, the writing user, a user it answers, the original
 * text and the target of the item it belongs to. Content, date, type, star and user have setters,
 * so a comment can be built or edited in code, while id, toUser, original and targetView are
 * read-only here.
 */
package com.welravio.app.digitalcity.bean.follow;

import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import java.io.Serializable;

/**
 * One comment, with its author and the item it was written on.
 */
public class FollowItem implements Serializable {
    /**
     * User and ContentTargetView both implement Serializable, which writing a FollowItem needs;
     * any new field must do the same or be transient.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String content;
    private String date;
    private String type;
    /**
     * An int, zero when nothing sets it.
     */
    private int star;
    private User user;
    private User toUser;
    private String original;
    private ContentTargetView targetView;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getToUser() {
        return toUser;
    }

    public String getOriginal() {
        return original;
    }

    public ContentTargetView getTargetView() {
        return targetView;
    }
}
