/*
 * Fetches a URL with a GET and returns the whole response body as a UTF-8 string; MainActivity's
 * first-page task calls it off the main thread.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebRequest {
    /**
     * Returns the body of the response, or null when the request fails or the status is not 200.
     */
    public String makeWebServiceCall(String url, int requestmethod) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Any status other than 200 gives null without reading the body, which is the same
            // result as a failed connection.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are gathered first and decoded once, so a character split across two reads
            // still decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e("WebRequest", "Request failed: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
