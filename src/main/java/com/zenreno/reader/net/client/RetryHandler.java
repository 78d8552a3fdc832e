/*
 * Tells HttpClient to retry after any IOException while fewer than five executions have run,
 * ignoring the exception type and the request context.
 */
package com.zenreno.reader.net.client;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
    private static final int    MAX_RETRIES            = 5;
    
    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        return executionCount < MAX_RETRIES;
    }
}
