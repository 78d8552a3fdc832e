/*
 * Cookie spec that applies HttpClient's browser-compatible rules unchanged and keeps a reference
 * to the factory that built it.
 */
package com.zenreno.reader.net.client;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BrowserCompatSpec;

class BrowserCookieSpec extends BrowserCompatSpec {

    final BrowserCookieSpecFactory factory;

    BrowserCookieSpec(BrowserCookieSpecFactory factory) {
        super();
        this.factory = factory;
    }


    // Checks the cookie's domain against the host as a browser would
    @Override
    public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
        // A MalformedCookieException from the parent's checks reaches the caller unchanged;
        // nothing is relaxed or added here.
        super.validate(cookie, origin);
    }
}
