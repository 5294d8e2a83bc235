/*
 * Builds a Volley request that sends param as a "json" field and adds it to the given queue.
 * Replies reach the listener through ResponseListenerImpl and errors through
 * ProviderErrorListener, both of which hold this object.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.base.RequestCallback;

public class ApiRequest<T> {

    RequestCallback<T> listener;

    public void setListener(RequestCallback<T> listener) {
        this.listener = listener;
    }

    private Class<T> responseClass;

    public com.android.volley.Request<T> buildRequest(com.android.volley.RequestQueue requestQueue,
                                                        String url, String param, Class<T> pclass) {

        boolean hasParams = (param != null && !param.equals(""));

        // 1 = POST, 0 = GET
        int httpMethod = hasParams ? 1 : 0;

        responseClass = pclass;
        com.android.volley.toolbox.e<T> request = new com.android.volley.toolbox.e<T>(httpMethod, url,
                responseClass, new ResponseListenerImpl(this),
                new ProviderErrorListener(this));

        if (param != null)
            request.a("json", param);

        String paramStr = (param != null) ? "?json=" + param : "";

        // onStart fires before the queue is checked, so with a null queue the listener is started,
        // nothing is sent and the method returns null.
        if (listener != null) {
            listener.onStart();
        }

        if (requestQueue != null) {
            requestQueue.add(request);
            return request;
        }

        return null;
    }
}
