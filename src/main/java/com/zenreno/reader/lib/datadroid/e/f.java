package com.zenreno.reader.lib.datadroid.e;

import android.content.Context;
import android.os.Bundle;

import com.zenreno.reader.lib.datadroid.b.c;
import com.zenreno.reader.lib.datadroid.requestmanager.Request;

/**
 * One operation: does the work of a request type and returns its result.
 */
public interface f {
    Bundle a(Context context, Request request) throws c;
}
