package com.zenreno.reader.testing;

import android.os.Looper;

import com.zenreno.reader.net.url.UrlBuilder;
import com.zenreno.stub.api.ApiServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

/**
 * Starts the stand-in API server (stubs/) on a free port of 127.0.0.1 for each test and points the
 * app at it (system property zenreno.api.base). The Application is created before rules run, so a
 * request it sends while starting may miss the server: let the test send what it checks.
 *
 * received(path): the JSON bodies the server took on an API path ("/getBMS", "/stat", ...; for
 * "/error" its query values and "report"), oldest first. awaitReceived(path, count): the same, once
 * there are at least count, idling the main looper while it waits (10 s at most).
 */
public class ApiServerRule extends ExternalResource {
    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer(0, ApiServer.defaultDataFile());
        server.start();
        System.setProperty(UrlBuilder.BASE_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(UrlBuilder.BASE_PROPERTY);
        server.stop();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    public List<JSONObject> received(String path) {
        return server.received(path);
    }

    public List<JSONObject> awaitReceived(String path, int count) throws Exception {
        waitFor(() -> server.received(path).size() >= count);
        return server.received(path);
    }

    /** Lets background work and the main thread run until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
