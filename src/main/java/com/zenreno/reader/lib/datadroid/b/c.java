package com.zenreno.reader.lib.datadroid.b;

/**
 * The server's answer could not be used (not successful, or not the data expected).
 */
public class c extends Exception {
    public c() {
        super();
    }
}
