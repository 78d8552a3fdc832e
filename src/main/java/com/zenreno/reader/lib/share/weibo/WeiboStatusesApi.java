/*
 * Posts a Weibo status over HTTPS through the SDK's AsyncWeiboRunner, which reports the result or
 * failure to the given RequestListener. Both update and upload start from the same parameter
 * bundle built by buildParams, which carries the token held since construction. Upload then adds
 * the bitmap under "pic" and posts to a different endpoint.
 */
package com.zenreno.reader.lib.share.weibo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 发微博: posts a status with the stored token, as text only (update) or with a picture (upload).
 */
public class WeiboStatusesApi {
	private static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";
	private static final String UPLOAD_URL = "https://api.weibo.com/2/statuses/upload.json";
	private final Oauth2AccessToken accessToken;

	public WeiboStatusesApi(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		AsyncWeiboRunner.request(UPDATE_URL, buildParams(content, lat, lon), "POST", listener);
	}

	public void upload(String content, Bitmap pic, String lat, String lon, RequestListener listener) {
		Bundle params = buildParams(content, lat, lon);
		params.putParcelable("pic", pic);
		AsyncWeiboRunner.request(UPLOAD_URL, params, "POST", listener);
	}

	private Bundle buildParams(String content, String lat, String lon) {
		Bundle params = new Bundle();
		params.putString("access_token", accessToken.getToken());
		params.putString("status", content);
		// Null or blank coordinates are left out of the request rather than sent empty, and the
		// longitude goes under the key "long".
		if (!TextUtils.isEmpty(lat)) {
			params.putString("lat", lat);
		}
		if (!TextUtils.isEmpty(lon)) {
			params.putString("long", lon);
		}
		return params;
	}
}
