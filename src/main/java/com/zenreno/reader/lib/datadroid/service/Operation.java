package com.zenreno.reader.lib.datadroid.service;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.exception.DataException;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;

/**
 * One operation: does the work of a request type and returns its result.
 */
public interface Operation {
    Bundle execute(Context context, Request request) throws DataException;
}
