/*
 * Sends one POST to the configured app endpoint. Its JSON parameter is built from two user ids, a
 * type and a nickname, and the ResultBean reply goes straight to the caller's callback.
 */
package com.welravio.app.digitalcity.data;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.ResponseCallback;

/**
 * 专门提交POST请求的类。
 */
public class ResultRequester {
    private static ResultRequester instance;

    private ResultRequester() {
    }

    public static ResultRequester getInstance() {
        if (instance == null) {
            instance = new ResultRequester();
        }
        return instance;
    }

    /**
     * Always POSTs, whatever requestMode is, and caches nothing.
     */
    public void postRequest(RequestQueue mQueue,
            ResponseCallback<ResultBean> callback, String userId,
            String preUserId, String type, String nickName) {
        JsonRequester<ResultBean> requester = new JsonRequester<ResultBean>();
        // The caller's callback is the listener itself, with no wrapper, so nothing is stored
        // between the requester and the caller.
        requester.setListener(callback);
        String url = ConfigManager.getInstance().getConfigUrl("th.jx.app");
        String params = ImageUrlBuilder.buildResultParams( userId, preUserId, type,
                nickName);
        // The JSON string goes under the parameter name json, the same as in the loaders' mode 0.
        requester.post(mQueue, url, JsonRequester.buildParams("json", params),
                ResultBean.class);
    }
}
