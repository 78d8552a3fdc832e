/*
 * Receives a share's outcome, success or failure, with an untyped result object.
 */
package com.zenreno.reader.lib.share2;

/**
 *  用于分享结果的
 */
public interface ShareCallback {
	public void onSuccess(Object obj);

	public void onFailure(Object obj);
}
