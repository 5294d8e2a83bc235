/*
 * Builds a typed Volley request, adds it to the queue and routes its outcome to one
 * ResponseCallback through JsonSuccessListener and JsonErrorListener. Both listeners clear the
 * callback after the first outcome, so setListener must be called again before a requester is
 * reused.
 */
package com.welravio.app.digitalcity.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Map;

public class JsonRequester<T> {
    ResponseCallback<T> listener;

    public void setListener(ResponseCallback<T> listener) {
        this.listener = listener;
    }

    public Request<T> get(RequestQueue requestQueue, String url, Class<T> clazz) {
        return request(0, requestQueue, url, null, clazz);
    }

    public Request<T> post(RequestQueue requestQueue, String url,
                           Map<String, String> params, Class<T> clazz) {
        return request(1, requestQueue, url, params, clazz);
    }

    // method: 0 = GET, 1 = POST
    private Request<T> request(int method, RequestQueue requestQueue, String url,
                               Map<String, String> params, Class<T> clazz) {
        com.android.volley.toolbox.e request = new com.android.volley.toolbox.e<T>(method, url, clazz,
                new JsonSuccessListener(this), new JsonErrorListener(this));
        // Params are handed over through a only for POST; get passes null and skips this step.
        if (method == 1)
            request.a(params);
        // onStart fires before queuing, even when a null queue means the request is dropped and
        // null is returned.
        if (listener != null)
            listener.onStart();

        if (requestQueue != null)
            requestQueue.add(request);
        else
            request = null;
        return request;
    }

    public static Map<String, String> buildParams(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }

}
