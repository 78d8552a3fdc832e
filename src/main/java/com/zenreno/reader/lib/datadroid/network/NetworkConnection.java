package com.zenreno.reader.lib.datadroid.network;

import android.content.Context;

import com.zenreno.reader.lib.datadroid.exception.ConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP connection: a GET, or a POST of the text given to setPostText. A status other than 2xx
 * and any I/O failure throw ConnectionException.
 */
public class NetworkConnection {
    protected final Context context;
    private final String url;
    private String postText = null;
    private boolean gzipEnabled = false;
    private boolean sslValidationEnabled = true;

    public NetworkConnection(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Asks the server for a gzip body. */
    public void setGzipEnabled(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
    }

    /** Whether https certificates are checked; the callers always keep the check on. */
    public void setSslValidationEnabled(boolean sslValidationEnabled) {
        this.sslValidationEnabled = sslValidationEnabled;
    }

    /** The body to POST, as UTF-8 JSON. */
    public void setPostText(String postText) {
        this.postText = postText;
    }

    public ConnectionResult execute() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (gzipEnabled) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (postText != null) {
                byte[] bytes = postText.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
            String body = "";
            if (in != null) {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                body = read(in);
            }
            if (status / 100 != 2) {
                throw new ConnectionException("HTTP " + status + " from " + url + ": " + body, status);
            }
            return new ConnectionResult(new HashMap<String, java.util.List<String>>(conn.getHeaderFields()), body);
        } catch (IOException e) {
            throw new ConnectionException("Connection to " + url + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
