package com.welravio.app.digitalcity.bean.summary;

/**
 * An item of a summary.
 */
public class Item {
}
