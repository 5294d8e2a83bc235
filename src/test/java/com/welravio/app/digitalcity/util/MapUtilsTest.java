/*
 * Checks MapUtils.getStringByPath on a map shaped like a config item: a plain key, a dotted key
 * into a nested map, and keys whose values are not scalars. A number comes back as its text, while
 * a nested map or a list gives null. The test runs on the plain Application class instead of the
 * app's own.
 */
package com.welravio.app.digitalcity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/** The config items are read by dotted paths (ConfigManager: "id", "url", "params.key"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapUtilsTest {

    private static Map<String, Object> configItem() {
        Map<String, Object> params = new HashMap<String, Object>();
        // menuId is stored as an Integer, so reading its path must turn it into "12".
        params.put("menuId", 12);
        params.put("list", new ArrayList<Object>());
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", "th.jx.feed.content");
        item.put("url", "http://127.0.0.1:18090/feed/content");
        item.put("params", params);
        return item;
    }

    @Test
    public void walksDottedPathsOfAConfigItem() {
        Map<String, Object> item = configItem();
        assertEquals("http://127.0.0.1:18090/feed/content", MapUtils.getStringByPath(item, "url"));
        assertEquals("12", MapUtils.getStringByPath(item, "params.menuId"));
        // A path that ends on a map or a list gives null, not the container's toString.
        assertNull(MapUtils.getStringByPath(item, "params"));
        assertNull(MapUtils.getStringByPath(item, "params.list"));
    }
}
