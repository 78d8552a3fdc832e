package com.zenreno.reader.lib.share.weibo;

import android.os.Bundle;
import android.widget.Toast;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Outcome of the SSO authorization through the Weibo app. A valid token is stored and the share
 * starts again through callback.onFailure, the "share again" of this library.
 */
public class SsoAuthListener implements WeiboAuthListener {
	private final ShareParams shareParams;
	private final ShareCallback callback;

	public SsoAuthListener(ShareParams shareParams, ShareCallback callback) {
		this.shareParams = shareParams;
		this.callback = callback;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		if (!accessToken.isSessionValid()) {
			Toast.makeText(BMSApplication.getInstance(), "授权失败", Toast.LENGTH_SHORT).show();
			return;
		}
		AccessTokenKeeper.writeAccessToken(BMSApplication.getInstance(), accessToken);
		if (callback != null) {
			callback.onFailure(shareParams);
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(BMSApplication.getInstance(), "授权失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(BMSApplication.getInstance(), "取消授权", Toast.LENGTH_SHORT).show();
	}
}
