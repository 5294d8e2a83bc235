package com.welravio.app.digitalcity.bean.menu;

import java.io.Serializable;

/**
 * Parameters of a menu target: the id of what it opens, its flavor and link.
 */
public class Params implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String flavor;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
