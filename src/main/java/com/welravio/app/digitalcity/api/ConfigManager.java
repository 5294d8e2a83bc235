/*
 * Process-wide holder of the downloaded app config. fetchConfig sends a ConfigRequest to
 * serverUrl; on success parseConfig fills the dataSources and services lists, indexes their
 * entries by id, and keeps the redirect rules. getConfigUrl, getParam and hasGreeting read the id
 * index, while resolveConfigUrl matches the redirect rules against a device id and version.
 * saveState and restoreState carry only the two lists through a Bundle and rebuild the index from
 * them; redirects are not saved.
 */
package com.welravio.app.digitalcity.api;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.base.NetRequest.ErrorCallback;
import com.welravio.app.digitalcity.base.NetRequest.ResultCallback;
import com.welravio.app.digitalcity.util.JsonUtil;
import com.welravio.app.digitalcity.util.MapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * Id of the config entry whose params drive the startup greeting and the forced upgrade.
     */
    public static final String KEY_GREETING = "th.jx.greeting";
    private ArrayList<HashMap<String, Object>> dataSources = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> services = new ArrayList<HashMap<String, Object>>();
    /**
     * Redirect rules from the response's "redirect" object, read by resolveConfigUrl.
     */
    private Map<String, Object> redirects = new HashMap<String, Object>();
    /**
     * Entries of both lists by id; an id seen again replaces the earlier entry, and services are
     * indexed after dataSources, so a service wins a shared id.
     */
    private Map<String, Object> configsById = new HashMap<String, Object>();
    private static ConfigManager instance;
    /**
     * Starts at AppConstants.configUrl and is replaced when a redirect matches.
     */
    private String serverUrl = AppConstants.configUrl;

    private ConfigManager() {
    }

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Unchecked casts: the Bundle must hold the lists that saveState wrote under "data" and
     * "service".
     */
    public void restoreState(Bundle savedInstanceState) {
        configsById.clear();
        dataSources = (ArrayList<HashMap<String, Object>>) savedInstanceState
                .getSerializable("data");
        services = (ArrayList<HashMap<String, Object>>) savedInstanceState
                .getSerializable("service");
        indexById(dataSources);
        indexById(services);
    }

    public void saveState(Bundle outState) {
        outState.putSerializable("data", dataSources);
        outState.putSerializable("service", services);
    }

    /**
     * requestMode 0 splits at "?json=": "base?json=q" gives url "base" and params "q". Mode
     * 1 sends the whole URL with null params. Any other value leaves url null.
     */
    public void fetchConfig(RequestQueue requestQueue, ResultCallback success,
                            ErrorCallback error) {

        String url = null;
        String params = null;

        // Mode comes from AppConstants; in mode 0 serverUrl must contain "?json=", since split[1]
        // is read.
        switch (AppConstants.requestMode) {
            case 0:
                // the part after "?json=" is sent as the request parameter
                String[] split = serverUrl.split("\\?json=");
                url = split[0];
                params = split[1];
                break;
            case 1:
                url = serverUrl;
                break;
        }

        new ConfigRequest(this).execute(requestQueue, url, params, success,
                error);
    }

    /**
     * Index and redirects are cleared first; a JSONException is logged and leaves whatever was
     * parsed before it.
     */
    protected void parseConfig(String response) {
        configsById.clear();
        redirects.clear();
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("base")) {
                JSONObject baseObject = json.getJSONObject("base");
                // A missing section keeps the list from the previous response.
                if (baseObject.has("dataSource")) {
                    JSONArray dataArray = baseObject
                            .getJSONArray("dataSource");
                    dataSources = JsonUtil
                            .toList(dataArray);
                    indexById(dataSources);
                }
                if (baseObject.has("services")) {
                    JSONArray serviceArray = baseObject
                            .getJSONArray("services");
                    services = JsonUtil
                            .toList(serviceArray);
                    indexById(services);
                }
            }

            if (json.has("redirect")) {
                JSONObject redirectObject = json.getJSONObject("redirect");
                redirects = JsonUtil.toMap(redirectObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries without an id are left out of the index.
     */
    private void indexById(ArrayList<HashMap<String, Object>> items) {
        for (HashMap<String, Object> item : items) {
            String id = MapUtils.getStringByPath(item, "id");
            if (id != null) {
                configsById.put(id, item);
            }
        }
    }

    /**
     * Reads the "url" of the entry with that id; gives null when the id is unknown or its value is
     * not a map.
     */
    public String getConfigUrl(String configKey) {
        Object value = MapUtils.getValue(configsById, configKey);
        if (value != null && value instanceof Map<?, ?>) {
            String result = MapUtils.getStringByPath(
                    (Map<String, Object>) value, "url");
            return result;
        }
        return null;
    }

    /**
     * Reads the path "params." plus paramKey from the entry with that id, so
     * getParam(KEY_GREETING, "title") reads params.title; a missing or non-map entry gives null.
     */
    public String getParam(String configKey, String paramKey) {
        Object value = MapUtils.getValue(configsById, configKey);
        if (value != null && value instanceof Map<?, ?>) {
            String result = MapUtils.getStringByPath(
                    (Map<String, Object>) value, "params." + paramKey);
            return result;
        }
        return null;
    }

    /**
     * A url of the hotline, whose host the config's "th.jx.hotline" url replaces when the config
     * names one: "http://questions.example/json/js_list.asp" becomes "<that url>/json/js_list.asp".
     */
    public String getHotlineUrl(String url) {
        String base = getConfigUrl("th.jx.hotline");
        return base == null ? url : base + url.replaceFirst("^http://[^/]*", "");
    }

    public boolean hasGreeting() {
        return configsById.get(KEY_GREETING) != null;
    }

    /**
     * Device rules are tried first and the first matching device wins; version rules are tried
     * only when that gives null or an empty string. Returns null when nothing matches.
     */
    public String resolveConfigUrl(String deviceId, String version) {
        String url = null;
        if (redirects != null) {
            Object devices = MapUtils.getValue(redirects, "devices");
            if (devices != null && devices instanceof ArrayList<?>) {
                ArrayList<Object> deviceList = (ArrayList<Object>) devices;
                for (Object device : deviceList) {
                    if (device instanceof Map<?, ?>) {
                        Map<?, ?> map = (Map<?, ?>) device;
                        if (map != null) {
                            // A device rule lists its ids as the values of a "deviceId" map; the
                            // keys are ignored.
                            Map<?, ?> maps = (Map<?, ?>) map.get("deviceId");
                            if (maps != null) {
                                Collection<?> values = maps.values();
                                if (values != null && values.contains(deviceId)) {
                                    url = (String) map.get("configUrl");
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (url == null || url.length() == 0) {
                Object versions = MapUtils.getValue(redirects, "versions");
                if (versions != null && versions instanceof ArrayList<?>) {
                    ArrayList<Object> maps = (ArrayList<Object>) versions;
                    for (Object item : maps) {
                        if (item instanceof Map<?, ?>) {
                            Map<String, Object> map = (Map<String, Object>) item;
                            ArrayList<String> numbers = (ArrayList<String>) map
                                    .get("numbers");
                            if (numbers != null) {
                                for (String num : numbers) {
                                    // This break ends only the numbers loop, so a later version
                                    // rule that also matches replaces url: the last match wins.
                                    if (num.equals(version)) {
                                        url = (String) map.get("configUrl");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return url;
    }

}
