/*
 * Passes a Volley response to the owning ApiRequest's listener. It calls onFinish with a failure
 * result when the data is null, or with a success result followed by onSuccess.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.bean.ProviderResult;

class ResponseListenerImpl implements com.android.volley.Response.Listener {

    final ApiRequest owner;

    ResponseListenerImpl(ApiRequest request) {
        owner = request;
    }

    @Override
    public void onResponse(Object response) {

        if (owner.listener != null) {
            ProviderResult result = new ProviderResult();

            if (response == null) {
                result.setStatus("failure");
                result.setMessage("no_data");
                owner.listener.onFinish(result);
            } else {
                result.setStatus("success");
                result.setMessage("success");
                owner.listener.onFinish(result);
                owner.listener.onSuccess(response);
            }
            // Dropping the listener means each ApiRequest reports at most one response, and any
            // later ones are ignored.
            owner.listener = null;
        }
    }
}
