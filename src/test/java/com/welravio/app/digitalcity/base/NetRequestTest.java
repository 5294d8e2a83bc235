/*
 * Runs NetRequest.execute against the local server through a Recorder that is both the NetRequest
 * subclass and its two callbacks. One object therefore holds the raw body from onSuccess, the
 * parsed BaseNetResult and any VolleyError. Recorder.run blocks until a result or an error
 * arrives. The tests pin down the split: any body that comes back, JSON or not, yields a result,
 * while an HTTP error reaches only the error callback and leaves the body and the result null.
 */
package com.welravio.app.digitalcity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.bean.BaseNetResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** NetRequest against the content server: the raw body, then a status parsed from it, or the error. */
public class NetRequestTest extends AppTestBase {

    /**
     * A new Recorder is built per request; its three fields start null and stay null for the path
     * the request did not take.
     */
    static class Recorder extends NetRequest implements NetRequest.ResultCallback, NetRequest.ErrorCallback {
        String body;
        BaseNetResult result;
        VolleyError error;

        @Override
        protected void onSuccess(String response) {
            body = response;
        }

        @Override
        public void onResponse(BaseNetResult response) {
            result = response;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            error = volleyError;
        }

        Recorder run(String path, String params) {
            RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
            // Passing this twice routes both the result and the error callback back into the same
            // recorder.
            execute(queue, "http://127.0.0.1:" + server.getPort() + path, params, this, this);
            waitFor(path, new Callable<Boolean>() {
                public Boolean call() {
                    return result != null || error != null;
                }
            });
            // Stopped after the answer, so each run leaves no queue threads behind.
            queue.stop();
            return this;
        }
    }

    @Test
    public void paramsArePostedAsJsonAndTheAnswersStatusIsParsed() {
        Recorder posted = new Recorder().run("/api/category", "{\"id\":\"news\"}");
        assertEquals("success", posted.result.getStatus());
        assertTrue(posted.body, posted.body.contains("\"menuId\":\"news\""));
        assertNull(posted.error);

        // Without params the request is a GET that names no category: the server says failure.
        Recorder get = new Recorder().run("/api/category", null);
        assertEquals("failure", get.result.getStatus());
        assertNull(get.error);
    }

    @Test
    public void aBodyThatIsNotJsonIsAFailureResultNotAnError() {
        Recorder page = new Recorder().run("/pages/download.html", null);
        assertTrue(page.body.contains("<h3>"));
        assertEquals("failure", page.result.getStatus());
        assertNull(page.error);
    }

    @Test
    public void anHttpErrorReachesOnlyTheErrorCallback() {
        Recorder missing = new Recorder().run("/api/nosuchroute", "{}");
        assertNotNull(missing.error);
        assertNull(missing.result);
        assertNull(missing.body);
    }
}
