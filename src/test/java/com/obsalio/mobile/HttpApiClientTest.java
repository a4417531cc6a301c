/*
 * Calls HttpApiClient.sendGetRequest against the Host backend. It checks the query parameters the
 * client adds itself and how error replies map to ObsalioException messages and error codes. Each
 * refusal case is driven by changing the request path, the params, or the backend's apiKey and
 * requestLimit.
 */
package com.obsalio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalravex.scocuk.Host;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpApiClientTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void context() {
        AppConfig.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a fresh, mutable map on each call, so one case can remove an entry without affecting
     * the others.
     */
    private static Map<String, String> popups() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pushType", "POPUP");
        params.put("max", "5");
        return params;
    }

    /**
     * Expects the call to throw, then compares the message and reads the exception's private
     * errorCode field by reflection, matching it against code.getCode().
     */
    private static void assertRefused(String path, Map<String, String> params, ErrorCode code, String message) throws Exception {
        try {
            HttpApiClient.sendGetRequest(AppConfig.apiUrl + path, params);
            fail();
        } catch (ObsalioException e) {
            assertEquals(message, e.getMessage());
            Field field = ObsalioException.class.getDeclaredField("errorCode");
            field.setAccessible(true);
            assertEquals(code.getCode(), field.get(e));
        }
    }

    @Test
    public void defaultParametersAndTheKeyReachTheServer() throws Exception {
        String reply = HttpApiClient.sendGetRequest(AppConfig.apiUrl + "/push/1.1/notification", popups());
        assertEquals("p1", new JSONObject(reply).getJSONArray("result").getJSONObject(0).getString("notificationId"));
        String request = host.backend.requests.get(0);
        // startsWith is enough: sdk, sdkVersion, iid and sid must come first in this order, while
        // the caller's HashMap entries follow in no fixed order.
        assertTrue(request, request.startsWith("/push/1.1/notification?sdk=android&sdkVersion=2.6.1&iid=" + AppConfig.getIid() + "&sid=" + SessionManager.getSessionId()));
    }

    @Test
    public void errorRepliesMapToTheirErrorCodes() throws Exception {
        // A 404, a missing pushType and a 401 all share EC_HTTP_PROTOCOL_EXCEPTION; only the
        // missing pushType brings a message from the server.
        assertRefused("/push/1.1/unknown", popups(), ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : 404");
        Map<String, String> noType = popups();
        noType.remove("pushType");
        assertRefused("/push/1.1/notification", noType, ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "pushType is required.");
        host.backend.apiKey = "revoked";
        assertRefused("/push/1.1/notification", popups(), ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : 401");
        host.backend.apiKey = "scocuk-android-key";
        // The key is restored first, so the only refusal left to trigger is the limit, which gets
        // its own EC_LIMIT_EXCEEDED code.
        host.backend.requestLimit = 1;
        assertRefused("/push/1.1/notification", popups(), ErrorCode.EC_LIMIT_EXCEEDED, "API request limit exceeded.");
    }
}
