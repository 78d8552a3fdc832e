package com.zenreno.reader.net.url;

/**
 * The API's URLs: the base URL from the system property zenreno.api.base (by default the
 * stand-in server on this machine) followed by the path.
 */
public final class UrlBuilder {
    public static final String BASE_PROPERTY = "zenreno.api.base";
    public static final String DEFAULT_BASE = "http://127.0.0.1:8080";

    private UrlBuilder() {
    }

    public static String build(String subUrl) {
        String base = System.getProperty(BASE_PROPERTY, DEFAULT_BASE);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + subUrl;
    }
}
