/*
 * HttpClient asks this factory for a cookie spec; each call ignores the params and returns a new
 * BrowserCookieSpec holding this factory.
 */
package com.zenreno.reader.net.client;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

final class BrowserCookieSpecFactory implements CookieSpecFactory {

    @Override
    public CookieSpec newInstance(HttpParams params) {
        return new BrowserCookieSpec(this);
    }
}
