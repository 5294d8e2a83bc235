package com.welravio.app.digitalcity.bean;

import com.android.volley.VolleyError;

/**
 * Outcome of an ApiRequest: the answer's status and message, or the network error.
 */
public class ProviderResult {
    private String status;
    private String message;
    private VolleyError error;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}
