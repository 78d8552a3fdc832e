/*
 * Picks an Operation for each Request by its type in operationFor, runs it on TaskRunner's
 * background pool, and posts the outcome back to the main thread. Failures are sorted into the
 * three error codes by exception type, and an HTTP status is carried only for connection errors.
 * One instance is kept for the current application context, together with a lazily built
 * DataCache.
 */
package com.zenreno.reader.net.request;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.exception.ConnectionException;
import com.zenreno.reader.lib.datadroid.exception.DataException;
import com.zenreno.reader.lib.datadroid.service.Operation;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;
import com.zenreno.reader.lib.datadroid.requestmanager.RequestListener;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.module.bitmapcache.DataCache;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.operation.BmsListOperation;
import com.zenreno.reader.net.operation.CatalogTypeOperation;
import com.zenreno.reader.net.operation.CourseAdOperation;
import com.zenreno.reader.net.operation.CourseApplyOperation;
import com.zenreno.reader.net.operation.CourseAreaOperation;
import com.zenreno.reader.net.operation.CourseListOperation;
import com.zenreno.reader.net.operation.IndexAdOperation;
import com.zenreno.reader.net.operation.SplashOperation;
import com.zenreno.reader.net.operation.StatOperation;

/**
 * Runs each request's operation on a background thread and tells the listener on the main thread:
 * onRequestFinished(request, result) on success, onRequestError(request, bundle, errorCode,
 * httpStatus) on failure.
 */
public class NetRequestManager {
    /** The connection failed or the server answered an HTTP error (its status is passed on). */
    public static final int ERROR_CONNECTION = 1;
    /** The server's answer was not successful or not the data expected. */
    public static final int ERROR_DATA = 2;
    /** The operation failed in another way. */
    public static final int ERROR_OTHER = 3;

    /**
     * Replaced when getInstance receives a different application context, and the DataCache of the
     * old instance goes with it.
     */
    private static NetRequestManager instance;

    private final Context context;
    private DataCache dataCache;

    private NetRequestManager(Context context) {
        this.context = context;
    }

    public static synchronized NetRequestManager getInstance(Context context) {
        // Keeps the application context when there is one, so the singleton holds no Activity; a
        // context with no application context is used as is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new NetRequestManager(app);
        }
        return instance;
    }

    /** The response cache (memory, and table cache for persistent requests). */
    public synchronized DataCache getDataCache() {
        if (dataCache == null) {
            // Built on first call with 512 * 1024 = 524288, and this one cache then serves every
            // caller of this manager instance.
            dataCache = new DataCache(512 * 1024);
        }
        return dataCache;
    }

    public void execute(final Request request, final RequestListener listener) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bundle result = null;
                // An errorCode of 0 means success, and the catch blocks set it to 1, 2 or 3.
                // status stays 0 except for ConnectionException, so one with statusCode 404
                // reaches the listener as error 1 with status 404.
                int errorCode = 0;
                int status = 0;
                try {
                    // operationFor is called inside the try, so an unknown type's
                    // IllegalArgumentException is caught as a RuntimeException and reported as
                    // ERROR_OTHER.
                    result = operationFor(request.getRequestType()).execute(context, request);
                } catch (ConnectionException e) {
                    errorCode = ERROR_CONNECTION;
                    status = e.statusCode;
                    Logger.debug(request + " failed: " + e.getMessage());
                } catch (DataException e) {
                    errorCode = ERROR_DATA;
                    Logger.debug(request + " got an unsuccessful answer");
                } catch (RuntimeException e) {
                    errorCode = ERROR_OTHER;
                    Logger.warn(e);
                }
                // Reached after success and after each caught failure alike, so in these cases the
                // listener gets exactly one callback per execute.
                deliver(request, listener, result, errorCode, status);
            }
        });
    }

    private static void deliver(final Request request, final RequestListener listener, final Bundle result,
            final int errorCode, final int status) {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorCode == 0) {
                    listener.onRequestFinished(request, result);
                } else {
                    // The error Bundle is always empty; the listener learns about the failure only
                    // through errorCode and status.
                    listener.onRequestError(request, new Bundle(), errorCode, status);
                }
            }
        });
    }

    /**
     * Each call returns a new Operation instance, so no operation object is shared between
     * requests.
     */
    static Operation operationFor(int type) {
        switch (type) {
        case RequestFactory.TYPE_SPLASH:
            return new SplashOperation();
        case RequestFactory.TYPE_STAT:
            return new StatOperation();
        case RequestFactory.TYPE_INDEX_AD:
            return new IndexAdOperation();
        case RequestFactory.TYPE_COURSE_AD:
            return new CourseAdOperation();
        case RequestFactory.TYPE_COURSE_APPLY:
            return new CourseApplyOperation();
        case RequestFactory.TYPE_COURSE_AREA:
            return new CourseAreaOperation();
        case RequestFactory.TYPE_CATALOG:
            return new CatalogTypeOperation();
        case RequestFactory.TYPE_BMS_LIST:
            return new BmsListOperation();
        case RequestFactory.TYPE_COURSE_LIST:
            return new CourseListOperation();
        default:
            throw new IllegalArgumentException("No operation for request type " + type);
        }
    }
}
