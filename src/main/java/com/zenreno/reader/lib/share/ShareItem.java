/*
 * Mutable holder of public fields, with no behavior; type starts as SCREEN_SHOT until reassigned.
 */
package com.zenreno.reader.lib.share;

public class ShareItem {
	/*
	 * 分享类型
	 */
	public ShareContentType type = ShareContentType.SCREEN_SHOT;
	public String label;
	public int iconRes;
	public String shareKey;
}
