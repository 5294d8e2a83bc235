/*
 * Reads values out of nested String-keyed maps, either by a single key or by a dot-separated path.
 */
package com.welravio.app.digitalcity.util;

import java.util.List;
import java.util.Map;

public class MapUtils {
	
	public static Object getValue ( Map<String, Object> map, String key ){
		return map.get(key);
	}

	// Walks a dot-separated path; missing keys are skipped.
	public static String getStringByPath(
            Map<String, Object> map,
            String path) {
        String[] paths = path.split("\\.");
        String value = null;
        Map<String, Object> lastMap = map;
        try {
            for (String p : paths) {
                Object obj = lastMap.get(p);
                // The first value that is not a map ends the walk, even if segments remain: with
                // {a:{b:5}}, "a.b" gives "5"; with {a:"x"}, "a.b" gives "x"; a List gives null.
                if (obj != null) {
                    if (obj instanceof Map)
                        lastMap = (Map) obj;
                    else if (obj instanceof List) {
                        return null;
                    } else
                        return obj.toString();
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        }
        // Reached when every segment was missing or a map, so the result is null.
        return value;
    }

}
