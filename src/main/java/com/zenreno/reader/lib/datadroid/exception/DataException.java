package com.zenreno.reader.lib.datadroid.exception;

/**
 * The server's answer could not be used (not successful, or not the data expected).
 */
public class DataException extends Exception {
    public DataException() {
        super();
    }
}
