/*
 * A dialog hosting a WebView that loads a share channel's OAuth URL. OAuthWebViewClient watches
 * the pages that load and reports through the ShareChannel and ShareCallback stored here. The two
 * classes read and write these package-level fields directly, notably authorized, which the client
 * sets once the channel accepts a redirect. show() loads the URL only after super.show(), because
 * the first show runs onCreate, which inflates the layout and configures webView.
 */
package com.zenreno.reader.lib.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.sina.weibo.sdk.utils.NetworkHelper;

public class OAuthDialog extends Dialog {
	WebView webView;
	private String appKey;
	private String authUrl;
	ShareCallback listener;
	ShareChannel callback;
	ShareParams shareParams;
	
	String tag = "Share#OAuth ";
	/**
	 * Set by OAuthWebViewClient. Once it is true, the client ignores later page starts.
	 */
	boolean authorized = false;
	
	public OAuthDialog(Context context, ShareParams item, ShareChannel callback, ShareCallback listener) {
		super(context, R.style.share_dialog);
		this.appKey = item.getOauthTitle();
		this.authUrl = item.getOauthUrl();
		this.callback = callback;
		this.shareParams = item;
		this.listener = listener;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);

		// Clears cookies stored for the auth URL before anything loads, so the page does not start
		// from an earlier session.
		NetworkHelper.clearCookies(getContext(), authUrl);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The client is given this dialog so it can read these fields and set authorized.
		webView.setWebViewClient(new OAuthWebViewClient(this));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Both dismiss and onDetachedFromWindow tear the WebView down. Nulling the field lets
		// whichever runs second skip the teardown.
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Pan mode shifts the window when the keyboard opens instead of resizing it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.weibo_oauth);
		initWebView();
	}

	@Override
	public void onDetachedFromWindow() {
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void show() {
		super.show();
		webView.loadUrl(authUrl);
	}
}
