// Stand-in for the MobTools utilities that ShareSDK brings (no registry serves them), written from the first commit's com.mob.tools.http callers: turns a map into JSON text.
package com.mob.tools.utils;

import org.json.JSONObject;

import java.util.HashMap;

public class JsonConverter {

    public String toJson(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
