package com.welravio.app.digitalcity.bean.category;

import java.io.Serializable;

/**
 * One filter of a filtered list: the key sent to the server and its values.
 */
public class FilterItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String title;
    private FilterValue[] values;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public FilterValue[] getValues() {
        return values;
    }
}
