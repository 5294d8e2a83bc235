/*
 * Sends ApiRequest calls through a real Volley queue to the local test server and records each
 * callback in order. buildRequest returns the Volley request, and its getMethod shows the choice
 * made: in Volley's Request.Method, 1 is POST and 0 is GET. Each test waits until onFinish stores
 * a ProviderResult, then checks its status and message and whether onSuccess delivered parsed
 * data.
 */
package com.welravio.app.digitalcity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.category.Category;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** ApiRequest: a non-empty param is POSTed, else GET; the answer or the failure reaches the callback once. */
public class ApiRequestTest extends AppTestBase {

    /**
     * A queue per test instance; stopQueue stops its dispatcher threads after each test.
     */
    private final RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<String>();
    /**
     * Set by onFinish and polled by awaitFinish, where null means no answer yet; a test that waits
     * for a second answer clears it first.
     */
    private ProviderResult finished;
    private Category data;

    @After
    public void stopQueue() {
        queue.stop();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    private ApiRequest<Category> request() {
        ApiRequest<Category> request = new ApiRequest<Category>();
        request.setListener(new RequestCallback<Category>() {
            public void onStart() {
                events.add("start");
            }

            public void onFinish(ProviderResult result) {
                events.add("finish");
                finished = result;
            }

            public void onSuccess(Category category) {
                events.add("success");
                data = category;
            }
        });
        return request;
    }

    private void awaitFinish() {
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return finished != null;
            }
        });
    }

    @Test
    public void aParamIsPostedAndTheAnswerParsed() {
        // A non-empty JSON param makes this a POST; the expected event order puts finish before
        // success.
        assertEquals(1, request().buildRequest(queue, url("/api/category"), "{\"id\":\"news\"}",
                Category.class).getMethod());
        awaitFinish();
        assertEquals("[start, finish, success]", events.toString());
        assertEquals("success", finished.getStatus());
        assertEquals("news", data.getContent().getMenuId());
        assertEquals(3, data.getContent().getItems().length);
    }

    @Test
    public void anEmptyOrMissingParamIsAGet() {
        assertEquals(0, request().buildRequest(queue, url("/api/category"), "", Category.class).getMethod());
        assertEquals(0, request().buildRequest(queue, url("/api/category"), null, Category.class).getMethod());
        // Without a queue nothing is sent, after onStart.
        events.clear();
        // With a null queue buildRequest returns null, but onStart has already run, which is why
        // exactly one start event is left.
        assertNull(request().buildRequest(null, url("/api/category"), "{}", Category.class));
        assertEquals("[start]", events.toString());
    }

    @Test
    public void aNetworkErrorAndAnUnparsableAnswerFinishAsFailures() {
        request().buildRequest(queue, url("/api/nosuchroute"), "{}", Category.class);
        awaitFinish();
        assertEquals("failure", finished.getStatus());
        // A route the server does not know gives an HTTP error, which ends as failure with
        // net_error.
        assertEquals("net_error", finished.getMessage());

        finished = null;
        // The download page is HTML, not JSON, so the answer cannot be parsed; it finishes with
        // no_data and onSuccess is not called.
        request().buildRequest(queue, url("/pages/download.html"), null, Category.class);
        awaitFinish();
        assertEquals("no_data", finished.getMessage());
        assertTrue(events.toString(), !events.contains("success"));
        assertNull(data);
    }
}
