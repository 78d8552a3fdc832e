package com.zenreno.reader.lib.datadroid.requestmanager;

import android.os.Bundle;

/**
 * Told on the main thread how a request ended.
 */
public interface RequestListener {
    /** The request succeeded; the operation's result is in the bundle. */
    void onRequestFinished(Request request, Bundle resultData);

    /**
     * The request failed. code is one of the ERROR_ constants of NetRequestManager; statusCode is
     * the HTTP status of a connection error, else 0.
     */
    void onRequestError(Request request, Bundle resultData, int code, int statusCode);
}
