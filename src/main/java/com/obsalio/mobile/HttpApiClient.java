/*
 * Builds a GET URL from fixed parameters (sdk, sdkVersion, iid, sid) followed by the caller's,
 * sends it with the API key header and timeouts, reads the body as text and checks it before
 * returning it. Transport failures become ObsalioException with matching codes, other unexpected
 * exceptions become ObsalioRuntimeException, and a null response returns an empty string.
 */
package com.obsalio.mobile;

import com.obsalio.mobile.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends GET requests with default SDK parameters attached, and turns HTTP status codes and error
 * bodies into ObsalioException.
 */
public class HttpApiClient {

    /**
     * Values in milliseconds: 50 s waiting for data, 15 s to connect and 15 s to get a connection
     * from the manager, applied in createHttpParams.
     */
    private static int socketTimeout = 50000;

    private static int connectionTimeout = 15000;

    private static long connManagerTimeout = 15000;

    static String sendGetRequest(String uri, Map<String, String> params) throws ObsalioException {
        AppConfig.ensureInitialized();

        // A null map means no extra parameters, only the defaults.
        if(params == null) {
            params = new HashMap<String, String>();
        }

        HttpResponse response = null;
        String responseString = "";

        HttpClient httpClient = null;
        HttpGet httpGet = null;

        List<NameValuePair> gparams = new LinkedList<NameValuePair>();
        // bazı parametreleri default ekleyelim.
        gparams.add(new BasicNameValuePair("sdk", "android"));
        gparams.add(new BasicNameValuePair("sdkVersion", "2.6.1"));
        gparams.add(new BasicNameValuePair("iid", AppConfig.getIid()));
        gparams.add(new BasicNameValuePair("sid", SessionManager.getSessionId()));

        // Caller pairs come after the defaults; a caller key such as "sid" is sent a second time
        // and does not replace the default one.
        for (String key : params.keySet()) {
            gparams.add(new BasicNameValuePair(key, params.get(key)));
        }
        // Pairs are form-encoded in UTF-8, e.g. value "a b" becomes "a+b", and joined with "&".
        String paramString = URLEncodedUtils.format(gparams, "utf-8");

        /** check parameter mark (?) in url  */
        if (!uri.endsWith("?")) {
            // "/api/items" becomes "/api/items?", so the final URL reads
            // "/api/items?sdk=android&sdkVersion=2.6.1&...".
            uri = uri + "?";
        }

        try {
            httpClient = new DefaultHttpClient(createHttpParams());
            httpGet = new HttpGet(uri + paramString);
            httpGet.setHeader("X-obsalio-api-key", AppConfig.getApiKey(AppConfig.getContext()));
            response = httpClient.execute(httpGet);

            if (response != null) {
                final int statusCode = response.getStatusLine().getStatusCode();
                // The body is read before the status check so that checkResponseError can use the
                // server's message.
                responseString = readResponseBody(response);
                checkResponseError(responseString, statusCode);
            }
        } catch (ClientProtocolException e) {
            throw new ObsalioException(ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Client Protol Exception when connecting to Obsalio.");
        } catch (IOException e) {
            throw new ObsalioException(ErrorCode.EC_IO_EXCEPTION, "IO Exception occurred when posting request.");
        } catch (ObsalioException e) {
            // Rethrown unchanged so the error code chosen in checkResponseError is not swallowed
            // by the catch-all below.
            throw e;
        } catch (Exception e) {
            // Anything else, such as a network call made on the main thread of newer Android
            // versions, becomes an unchecked exception that keeps the cause.
            throw new ObsalioRuntimeException("Exception occurred while executing your request. Probably Obsalio api call code is written on a main thread. Network operations must work on background threads on Android SDK version 3.1 or higher.", e);
        } finally {
            if (httpClient != null) {
                // Each call builds its own client, so shutting its manager down frees the
                // connection on success and failure alike.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return responseString;
    }

    /**
     * Joins lines with no separator, so "a\nb" reads as "ab". A read error is logged and whatever
     * was read so far is returned; the stream is closed by try-with-resources.
     */
    private static String readResponseBody(HttpResponse response) {
        String returnVal = "";        // response text, empty on failure
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try (InputStream is = entity.getContent()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf8"));
                String line;
                while ((line = in.readLine()) != null) {
                    returnVal += line;
                }
            } catch (Exception e) {
                Logger.error("parse", "Error is: " + e);
            }
        }
        return returnVal;
    }

    private static HttpParams createHttpParams() {
        final HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        ConnManagerParams.setTimeout(httpParams, connManagerTimeout);

        return httpParams;
    }

    /**
     * Only non-empty bodies are checked, so an empty body never raises an error, whatever the
     * status. A non-JSON body is only logged on 200; on any other status it throws the generic HTTP
     * error.
     */
    private static void checkResponseError(String responseString, int responseCode) throws ObsalioException {
        if (StringUtils.isNotEmpty(responseString)) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // For 400 and 500 the server's "message" is used when present; other error
                // statuses get the generic text below.
                if (responseCode == 400 || responseCode == 500) {
                    if (jsonObject.has("message")) {
                        throw new ObsalioException(ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, jsonObject.getString("message"));
                    } else {
                        throw new ObsalioException(ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : " + responseCode);
                    }
                }

                // Request is successful but response body contains an error
                if (responseCode == 200) {
                    if (jsonObject.has("code") && jsonObject.has("message")) {
                        String errorCode = jsonObject.getString("code");
                        String errorMessage = jsonObject.getString("message");
                        // Codes "5001" and "5003" both map to EC_LIMIT_EXCEEDED; a 200 body with
                        // any other code and a message counts as success.
                        if (errorCode.equals("5001")) {
                            throw new ObsalioException(ErrorCode.EC_LIMIT_EXCEEDED, errorMessage);
                        }

                        if (errorCode.equals("5003")) {
                            throw new ObsalioException(ErrorCode.EC_LIMIT_EXCEEDED, errorMessage);
                        }
                    }
                } else {
                    // Reached for any status other than 200, 400 and 500 whose body is JSON, e.g.
                    // 401 or 404.
                    throw new ObsalioException(ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : " + responseCode);
                }

            } catch (JSONException e) {
                Logger.error("ObsalioConnectionUtils", "Can not read message", e);
                if (responseCode != 200) {
                    throw new ObsalioException(ErrorCode.EC_HTTP_PROTOCOL_EXCEPTION, "Http exception occurred with HTTP Code : " + responseCode);
                }
            }
        }
    }
}
