package com.zenreno.reader.lib.share.image;

/**
 * How ImageDecoder fits an image into its bounds.
 */
public enum ScaleType {
	/** Scaled down, keeping its proportions, until it fits within both bounds. */
	FIT
}
