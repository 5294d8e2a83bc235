/*
 * Exercises the ConfigManager singleton, whose state outlives any single test. fetch asks the
 * local server for the config with a fresh Volley queue, waits for the result callback and fails
 * the test on any Volley error. The first test looks ids up in the fetched index under both
 * request modes. The second parses a literal config and resolves redirect rules, saving the
 * manager's state into a Bundle first and restoring it in finally, so later tests start from the
 * state it had.
 */
package com.welravio.app.digitalcity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.base.NetRequest;
import com.welravio.app.digitalcity.bean.BaseNetResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** ConfigManager: the config fetched from the server, the id index over it, and the redirect rules. */
public class ConfigManagerTest extends AppTestBase {

    private final ConfigManager config = ConfigManager.getInstance();
    /**
     * The config answer; fetch clears it first and then waits until the result callback sets it.
     */
    private BaseNetResult result;

    private void fetch() {
        result = null;
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        config.fetchConfig(queue, new NetRequest.ResultCallback() {
            public void onResponse(BaseNetResult answer) {
                result = answer;
            }
        }, new NetRequest.ErrorCallback() {
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        waitFor("the config", new Callable<Boolean>() {
            public Boolean call() {
                return result != null;
            }
        });
        // Stopping the queue after the answer leaves no worker threads running into the next
        // fetch.
        queue.stop();
        assertEquals("success", result.getStatus());
    }

    @Test
    public void fetchesTheConfigSplitAtJsonOrWholeAndIndexesItsIds() {
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        // Code 0 (the default) posts "digitalcity" as the json param to .../config.
        fetch();
        assertEquals(base + "api/category", config.getConfigUrl("th.jx.feed.category"));
        assertEquals(base + "api/signup", config.getConfigUrl("th.jx.app.singup"));
        // An id missing from the index gives null rather than a default url.
        assertNull(config.getConfigUrl("th.jx.nosuchid"));
        // The fetched config lists no greeting; in the next test, a greeting service makes
        // hasGreeting true.
        assertFalse(config.hasGreeting());

        // Code 1 GETs the whole url.
        AppConstants.requestMode = 1;
        try {
            fetch();
            assertEquals(base + "api/content", config.getConfigUrl("th.jx.feed.content"));
        } finally {
            // requestMode is static, so it is reset in finally even when an assertion fails,
            // leaving other tests on code 0.
            AppConstants.requestMode = 0;
        }
    }

    @Test
    public void findsParamsAndResolvesRedirectsByDeviceThenVersion() {
        Bundle saved = new Bundle();
        config.saveState(saved);
        try {
            // Both dataSource and services list an entry with the greeting id; the entry with no
            // id must not break the parse.
            config.parseConfig("{\"base\":{"
                    + "\"dataSource\":[{\"id\":\"th.jx.greeting\",\"url\":\"data\"},{\"url\":\"no id\"}],"
                    + "\"services\":[{\"id\":\"th.jx.greeting\",\"url\":\"service\","
                    + "\"params\":{\"title\":\"New\",\"forceUpgrade\":\"true\"}}]},"
                    + "\"redirect\":{\"devices\":["
                    + "{\"deviceId\":{\"a\":\"D1\",\"b\":\"D3\"},\"configUrl\":\"http://device\"},"
                    + "{\"deviceId\":{\"a\":\"D2\"},\"configUrl\":\"\"}],"
                    + "\"versions\":[{\"numbers\":[\"1.0\",\"1.1\"],\"configUrl\":\"http://v1\"}]}}");
            // A service wins over a data source with the same id.
            assertEquals("service", config.getConfigUrl(ConfigManager.KEY_GREETING));
            assertEquals("New", config.getParam(ConfigManager.KEY_GREETING, "title"));
            // A param the entry does not list gives null.
            assertNull(config.getParam(ConfigManager.KEY_GREETING, "message"));
            assertTrue(config.hasGreeting());

            // D3 matches the first device rule through its b key, so that rule's url is returned.
            assertEquals("http://device", config.resolveConfigUrl("D3", "1.0"));
            // An empty device url falls through to the version rule.
            assertEquals("http://v1", config.resolveConfigUrl("D2", "1.1"));
            assertEquals("http://v1", config.resolveConfigUrl("other", "1.0"));
            assertNull(config.resolveConfigUrl("other", "2.0"));
        } finally {
            config.restoreState(saved);
        }
    }
}
