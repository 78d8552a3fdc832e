package com.zenreno.reader.lib.datadroid.d;

import java.util.List;
import java.util.Map;

/**
 * What a connection returned: the response headers (the status line under the null key) and the
 * body.
 */
public class c {
    public final Map<String, List<String>> a;
    public final String b;

    public c(Map<String, List<String>> headers, String body) {
        this.a = headers;
        this.b = body;
    }
}
