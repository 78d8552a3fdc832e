package com.zenreno.reader.lib.datadroid.requestmanager;

/**
 * The request listener under the name most of its implementers use.
 */
public interface c extends RequestListener {
}
