// Small working replacement for Volley: the short name under which some callers use Response.
package com.android.volley;

/**
 * Short name of {@link Response}; its b_2 is a {@link Response.Listener} whose callback is a(T).
 */
public final class r {

    private r() {
    }

    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);

        @Override
        default void onResponse(T response) {
            a(response);
        }
    }
}
