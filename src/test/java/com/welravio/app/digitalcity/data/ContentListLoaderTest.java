/*
 * Fetches the config through ConfigManager before each test, then drives
 * ContentListLoader.getInstance().loadPageWithOptions through a private load helper. The helper
 * records callback events in a shared list and returns the page delivered to onResult. The test
 * reads two pages, checks that asking again returns the very same objects with only result events,
 * and that a refresh goes back to the server. Each test instance has its own Volley queue, stopped
 * after the test.
 */
package com.welravio.app.digitalcity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.NetRequest;
import com.welravio.app.digitalcity.bean.BaseNetResult;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.net.RequestResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** ContentListLoader pages a category from the server and answers pages it holds from its cache. */
public class ContentListLoaderTest extends AppTestBase {

    /**
     * A new queue is made for each test instance and stopped in stopQueue, so no dispatcher
     * threads outlive a test.
     */
    private final RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    /**
     * Records callback order as "start" for onStart and "result" for onResult; the test compares
     * its string form, so the order matters.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Set by the result callback and polled by the wait in load.
     */
    private Content page;

    @Before
    public void loadConfig() {
        // One-element array so the anonymous callback can hand the fetched config back to the wait
        // below.
        final BaseNetResult[] config = new BaseNetResult[1];
        ConfigManager.getInstance().fetchConfig(queue, new NetRequest.ResultCallback() {
            public void onResponse(BaseNetResult result) {
                config[0] = result;
            }
        }, new NetRequest.ErrorCallback() {
            public void onErrorResponse(VolleyError error) {
                // A config error is thrown as an AssertionError out of the error callback.
                throw new AssertionError(error);
            }
        });
        // Loading depends on the config, so setup ends only after a result has arrived.
        waitFor("the config", new Callable<Boolean>() {
            public Boolean call() {
                return config[0] != null;
            }
        });
    }

    @After
    public void stopQueue() {
        // Stopping the queue ends its cache and network dispatcher threads.
        queue.stop();
    }

    private Content load(CategoryTargetView view, int index, boolean refresh) {
        // Reset first, so the wait below ends only on this call's result and not on a page left
        // from an earlier call.
        page = null;
        ContentListLoader.getInstance().loadPageWithOptions(queue, new ContentCallback<Content>() {
            public void onStart() {
                events.add("start");
            }

            public void onResult(RequestResult result, Content data) {
                // A failed result fails the test with the server's message.
                assertTrue(result.getMessage(), result.isSuccess());
                events.add("result");
                page = data;
            }
        }, view, index, refresh, (String) null);
        waitFor("page " + index, new Callable<Boolean>() {
            public Boolean call() {
                return page != null;
            }
        });
        return page;
    }

    @Test
    public void pagesACategoryAndAnswersKnownPagesFromTheCache() {
        CategoryTargetView local = new CategoryTargetView();
        local.setId("local");
        local.setMenuId("news");
        Content first = load(local, 0, false);
        assertEquals(0, first.getCurrentPage());
        assertEquals(1, first.getTotalPage());
        // The first page holds three items, and the server puts the item with id "102" first.
        assertEquals(3, first.getContent().getItems().length);
        assertEquals("102", first.getContent().getItems()[0].getId());

        Content second = load(local, 1, false);
        assertEquals(1, second.getCurrentPage());
        // With a total of one page, index 1 lies past the end; it still comes back as a result,
        // with no items.
        assertEquals(0, second.getContent().getItems().length);
        // Each of the two loads went to the server, reporting start then result.
        assertEquals("[start, result, start, result]", events.toString());

        // Both pages are held now: they come back at once, without a request.
        events.clear();
        // assertSame shows the cached object is returned itself, not an equal copy; with no
        // "start" event, no request was sent.
        assertSame(first, load(local, 0, false));
        assertSame(second, load(local, 1, false));
        assertEquals("[result, result]", events.toString());

        // A refresh asks the server again.
        events.clear();
        // With refresh set to true, the loader asks the server again even though page 0 is cached.
        Content fresh = load(local, 0, true);
        assertEquals("[start, result]", events.toString());
        assertEquals(3, fresh.getContent().getItems().length);
    }
}
