// Small working replacement for Volley: the short name under which some callers use Request.
package com.android.volley;

/**
 * Short name of {@link Request}, the type that ApiRequest hands back.
 */
public abstract class n<T> extends Request<T> {

    protected n(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }
}
