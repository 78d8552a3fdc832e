package com.zenreno.reader.lib.share.weibo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博接口返回的错误: {"error": ..., "error_code": ..., "request": ...}
 */
public class WeiboErrorInfo {
	public String error;
	public String errorCode;

	/**
	 * Returns null when the message is not such an error body.
	 */
	public static WeiboErrorInfo parse(String message) {
		if (message == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(message);
			WeiboErrorInfo info = new WeiboErrorInfo();
			info.error = json.optString("error", null);
			info.errorCode = json.optString("error_code", null);
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
