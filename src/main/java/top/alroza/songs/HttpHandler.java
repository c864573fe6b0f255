/*
 * Fetches a URL with a blocking GET and returns the whole body as UTF-8 text, or null.
 * MainActivity calls it from its AsyncTask and parses the JSON itself.
 */
package top.alroza.songs;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the JSON services the app reads.
 */
public class HttpHandler {
    private static final String TAG = "HttpHandler";

    /**
     * Returns the answer's body, the error body of a 4xx or 5xx answer included, or null when no
     * answer could be read.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // getInputStream throws for codes of 400 and above, so the error stream is read
            // instead, and callers get the service's error JSON.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KiB chunks until the end of the stream, so no body length is needed.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "makeServiceCall: " + reqUrl, e);
            return null;
        }
    }
}
