/*
 * Kinds of shared content. SCREEN_SHOT turns on screenshot mode in the factory.
 */
package com.zenreno.reader.lib.share;

public enum ShareContentType {
	ARTICLE,
	SCREEN_SHOT
}
