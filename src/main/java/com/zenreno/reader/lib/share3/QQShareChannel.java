/*
 * Shares to QQ. When the QQ app is installed, share() takes the prepare path, and performShare
 * sends a bundle of target URL, title, image path, summary and app name through the Tencent SDK
 * with a QQShareListener. Otherwise doShare only shows a toast and returns false.
 */
package com.zenreno.reader.lib.share3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.util.PackageUtils;
import com.tencent.tauth.Tencent;

/**
 * qq分享
 */
public class QQShareChannel extends ShareChannel {
	private boolean publicShare;

	public QQShareChannel(Activity context, ShareParams shareParams, boolean publicShare) {
		super(context, shareParams);
		this.publicShare = publicShare;
	}

	@Override
	public boolean isLocalShare() {
		return isQQInstalled();
	}

	@Override
	public boolean doShare(ShareParams shareParams, ShareCallback callback) {
		Toast.makeText(getContext(), getContext().getString(R.string.none_qquin), Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void buildShareContent(ShareParams shareParams) {
		// getThumbUrl returns null, so cacheThumb does nothing and imgThumb exists only if the
		// caller put it in the params.
		shareParams.setSharePic((Bitmap) shareParams.getParam("imgThumb"));
	}

	@Override
	public void performShare(ShareParams params) {
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getContext().getApplicationContext());
		Bundle bundle = new Bundle();
		// Reads the channel's own params rather than the argument; ShareFinishTask passes the same
		// object.
		bundle.putString("targetUrl", shareParams.getString("shareUrl"));
		bundle.putString("title", shareParams.getString("title"));

		// Null unless the caller set imageLocalPath, since cacheThumb is skipped here.
		String thumb = shareParams.getImageLocalPath();
		bundle.putString("imageUrl", thumb);
		bundle.putString("summary", shareParams.getString("content"));
		bundle.putString("appName", shareParams.getString("from"));
		QQShareListener uiListener = new QQShareListener(this);
		/** 用activity进行回调 */
		mTencent.a((Activity) getContext(), bundle, uiListener);
		String catalogName = "fxfsy_all_all_" + getShareSource();
		if ("self".equals(shareParams.getString("from"))) {
			catalogName = "fxfsy_all_all_" + getShareSource();
		}
		if ("activity".equals(shareParams.getString("from"))) {
			catalogName = "fxfsy_all_hd_" + getShareSource();
		}

		// Recycles the picture set in buildShareContent once the bundle has been handed over.
		shareParams.recycleSharePic();
	}

	@Override
	protected boolean requiresTitle() {
		return true;
	}

	public String getThumbUrl() {
	  return null;
	}
	
	public boolean isQQInstalled() {
		return PackageUtils.isInstalled(getContext(), "com.tencent.mobileqq");
	}

}
