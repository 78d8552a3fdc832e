package com.zenreno.reader.lib.datadroid.b;

/**
 * The connection failed, or the server answered with a status other than 2xx (then in
 * statusCode, else -1).
 */
public class a_2 extends RuntimeException {
    public final int statusCode;

    public a_2(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = -1;
    }
}
