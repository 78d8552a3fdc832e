package com.zenreno.reader.lib.datadroid.network;

import java.util.List;
import java.util.Map;

/**
 * What a connection returned: the response headers (the status line under the null key) and the
 * body.
 */
public class ConnectionResult {
    public final Map<String, List<String>> headers;
    public final String body;

    public ConnectionResult(Map<String, List<String>> headers, String body) {
        this.headers = headers;
        this.body = body;
    }
}
