/*
 * Drives the OAuth flow inside OAuthDialog by checking each URL as its page starts. The channel
 * type picks the rule. For SinaShareHandler, the first URL with the Sina callback prefix goes to
 * handleOAuthRedirect. For QQWeiboShare, any URL containing access_token does. When the channel
 * accepts, the client notifies the listener, stops loading and closes the dialog. A callback URL
 * that does not authorize closes the dialog and opens a fresh ShareDialog instead.
 */
package com.zenreno.reader.lib.share;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenreno.reader.lib.share3.QQWeiboShare;
import com.zenreno.reader.lib.share3.SinaShareHandler;
import com.zenreno.reader.module.log.Logger;

class OAuthWebViewClient extends WebViewClient {
	/**
	 * Makes the Sina callback check run at most once for each client instance.
	 */
	public boolean redirected;
	final OAuthDialog dialog;

	OAuthWebViewClient(OAuthDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.debug(dialog.tag + "onPageFinished:" + url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug(dialog.tag + "onPageStarted:" + url);
		
		if (dialog.authorized) {
			return; // already authorized
		}
		
		// Channels of any other type are never checked, so they never set authorized.
		if (dialog.callback instanceof SinaShareHandler) {
			// only the first redirect to http://www.sina.com is checked
			if (url.startsWith("http://www.sina.com") && !redirected) {
				redirected = true;
				dialog.authorized = dialog.callback.handleOAuthRedirect(url);
			}
		}
		else if (dialog.callback instanceof QQWeiboShare) {
			// QQ微博授权结果通过带access_token的url返回
			if (url.indexOf("access_token") != -1) {
				dialog.authorized = dialog.callback.handleOAuthRedirect(url);
			}
		}
		
		// Checked again here because the branches above may have just set it.
		if (dialog.authorized) {
			// OAuth succeeded
			if (dialog.listener != null) {
				// Reports through onFailure. For a ShareDialog listener, that runs its stored
				// channel's share again.
				dialog.listener.onFailure(dialog.shareParams);
			}
			
			view.stopLoading();
			dialog.dismiss();
		} else if (!dialog.authorized && url.startsWith("http://www.sina.com")
				&& dialog.callback instanceof SinaShareHandler) {
			// Reached for any Sina callback URL that did not authorize, including repeats after
			// the first one was consumed.
			dialog.dismiss();
			try {
				new ShareDialog(dialog.callback.getContext(), dialog.shareParams).show();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else if (!dialog.authorized && url.indexOf("access_token") != -1 && dialog.callback instanceof QQWeiboShare) {
			// Same fallback for a QQ Weibo access_token URL that the channel did not accept.
			dialog.dismiss();
			try {
				new ShareDialog(dialog.callback.getContext(), dialog.shareParams).show();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else {
			// URLs that are not callbacks load normally.
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingurl) {
		Logger.debug(dialog.tag + "onReceivedError:" + errorCode + ",description:" + description + ",failingurl:"
				+ failingurl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Logger.error(dialog.tag + "onReceivedSslError .... " + error.toString());
		// Cancels the load on any SSL error, so the page fails instead of continuing.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug(dialog.tag + "shouldOverrideUrlLoading:" + url);
		// The default returns false, which lets the WebView load the URL itself, so onPageStarted
		// still sees each redirect.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
