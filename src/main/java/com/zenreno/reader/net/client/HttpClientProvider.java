/*
 * Lazily builds one shared Apache DefaultHttpClient. It has a thread-safe connection manager, a
 * 15-second connect timeout and a 30-second socket timeout, a retry handler, and a cookie spec
 * registered under "app-browser". The cookie-policy parameter names that spec, so the register
 * call after construction is what lets the policy resolve.
 */
package com.zenreno.reader.net.client;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The Apache HttpClient for plain posts (crash reports): six connections per route, up to five
 * tries, browser-compatible cookies.
 */
public final class HttpClientProvider {
    private static final String COOKIE_SPEC = "app-browser";
    private static DefaultHttpClient client;

    private HttpClientProvider() {
    }

    /**
     * Synchronized so that concurrent first callers share one client instead of each building
     * their own.
     */
    public static synchronized HttpClient getClient() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnPerRoute());
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            params.setParameter(ClientPNames.COOKIE_POLICY, COOKIE_SPEC);
            client = new DefaultHttpClient(
                    new ThreadSafeClientConnManager(params, SchemeRegistryFactory.createDefault()), params);
            client.setHttpRequestRetryHandler(new RetryHandler());
            client.getCookieSpecs().register(COOKIE_SPEC, new BrowserCookieSpecFactory());
        }
        return client;
    }
}
