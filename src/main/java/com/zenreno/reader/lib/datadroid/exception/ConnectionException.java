package com.zenreno.reader.lib.datadroid.exception;

/**
 * The connection failed, or the server answered with a status other than 2xx (then in
 * statusCode, else -1).
 */
public class ConnectionException extends RuntimeException {
    public final int statusCode;

    public ConnectionException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = -1;
    }
}
