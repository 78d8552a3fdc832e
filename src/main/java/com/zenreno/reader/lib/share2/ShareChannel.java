/*
 * Base of a share flow. share() checks the network, then either hands the params straight to
 * doShare or, for channels that prepare locally, shows a progress dialog and runs prepareShare on
 * a background thread. A ShareFinishTask then hides the dialog and calls performShare on the UI
 * thread. Preparation fills in a default title, content and URL, resolves the thumbnail and URLs
 * through the params' cache, and lets the subclass build its content last. Subclasses choose the
 * path, the thumbnail source and whether a title is required.
 */
package com.zenreno.reader.lib.share2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.biz.base.ui.LoadingDialog;
import com.zenreno.reader.biz.stat.StatCollector;
import com.zenreno.reader.lib.share.image.ImageDecoder;
import com.zenreno.reader.lib.share.image.ScaleType;
import com.zenreno.reader.lib.task.TaskRunner;
import com.zenreno.reader.model.download.DownloadManager;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.client.NetworkType;
import com.zenreno.reader.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URI;
import java.util.HashMap;

public abstract class ShareChannel {
	public ShareParams shareParams;
	public Context context;
	/**
	 * Created on the first showProgress and reused for later shares on this channel.
	 */
	private LoadingDialog progressDialog = null;
	protected String shareSource;

	public ShareChannel(Activity context, ShareParams shareParams) {
		this.context = context;
		this.shareParams = shareParams;
	}

	public abstract boolean isLocalShare();

	/**
	 * Joins non-empty parts with " ,"; for parts "A", "", "B" the builder ends as "A ,B".
	 */
	protected static final void appendPart(StringBuilder sb, String part) {
		if (!TextUtils.isEmpty(part)) {
			sb.append((sb.length() > 0 ? " ," : "") + part);
		}
	}

	/**
	 * Returns false when there is no network. The prepare path returns true at once and ignores
	 * the callback; the share itself happens later on the UI thread.
	 */
	public boolean share(ShareCallback callback) {
		if (!checkNetwork()) {
			return false;
		}
		if (isLocalShare()) { // 如果需要预处理
			showProgress();
			TaskRunner.runInBackground(new PrepareShareTask(this));
			return true;
		}

		return doShare(shareParams, callback);
	}

	protected abstract boolean doShare(ShareParams shareParams, ShareCallback callback);

	public boolean handleOAuthRedirect(String redirectUrl) {
		return true;
	}

	public void authorizeInWebDialog(ShareParams shareParams, ShareCallback callback) {

	}

	public void authorizeWithSso(ShareParams shareParams, ShareCallback callback) {

	}

	public void onBeforeShare(ShareParams shareParams) {
	}


	public abstract void buildShareContent(ShareParams shareParams);

	protected abstract void performShare(ShareParams shareParams);

	protected abstract boolean requiresTitle();

	/**
	 * Defaults are written back before caching, so the URL cache is keyed by the final shareUrl.
	 * buildShareContent comes last so it sees imgThumb and the resolved URLs.
	 */
	public void prepareShare() {
		String title = shareParams.getString("title");
		// The default title applies only to channels that require one; content and URL are always
		// defaulted.
		if (requiresTitle() && TextUtils.isEmpty(title)) {
			title = context.getString(R.string.share_def_title);
		}
		String content = shareParams.getString("content");
		if (TextUtils.isEmpty(content)){
			content = context.getString(R.string.share_def_content);
		}
		String shareUrl = shareParams.getString("shareUrl");
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = context.getString(R.string.share_def_url);
		}
		shareParams.putString("title", title);
		shareParams.putString("content", content);
		shareParams.putString("shareUrl", shareUrl);
		cacheThumb();
		cacheShareUrls(shareParams);
		buildShareContent(shareParams);
	}

	/**
	 * Returns the URL unchanged unless it is null, in which case a fixed fallback is returned.
	 */
	private String defaultUrl(String url){
		if (url == null) {
			url = "http://mp.weixin.qq.com/mp/getmasssendmsg?__biz=MjM5MTI0OTgzMw==#wechat_webview_type=1&wechat_redirect";
		}
		return url;
	}

	/**
	 * The cache maps an original URL to its resolved value. When nothing is cached, a non-empty
	 * URL resolves to itself, is written back into the params and is cached under its own text.
	 */
	private void cacheShareUrls(ShareParams shareParams){
		String shareUrl = shareParams.getString("shareUrl");
		String adUrl = shareParams.getString("adUrl");
		String cachedShareUrl = null;
		String cachedAdUrl;
		try {
			cachedShareUrl = (String) shareParams.getCachedObject(shareUrl);
			cachedAdUrl = (String) shareParams.getCachedObject(adUrl);

		} catch (ClassCastException e) {
			// A non-String entry makes each lookup that did not complete count as uncached, so
			// that URL falls back to its raw value below.
			Logger.warn(e);
			cachedAdUrl = null;
		}
		if (TextUtils.isEmpty(cachedShareUrl) && !TextUtils.isEmpty(shareUrl)) {
			Logger.debug("Share#share url cache is empty");
			cachedShareUrl = defaultUrl(shareUrl);
		}

		if (!TextUtils.isEmpty(cachedShareUrl)) {
			shareParams.putString("shareUrl", cachedShareUrl);
			shareParams.cacheValue(shareUrl, cachedShareUrl);
		}

		if (TextUtils.isEmpty(cachedAdUrl) && !TextUtils.isEmpty(adUrl)) {
			cachedAdUrl = defaultUrl(adUrl);
		}

		if (!TextUtils.isEmpty(cachedAdUrl)) {
			shareParams.putString("adUrl", cachedAdUrl);
			shareParams.cacheValue(adUrl, cachedAdUrl);
		}
	}

	private void cacheThumb(){
		String thumbUrl = getThumbUrl();
		String thumbCache = null;
		Bitmap bmpCache = null;
		if (!TextUtils.isEmpty(thumbUrl)) {
			try {
				thumbCache = (String) shareParams.getCachedObject(thumbUrl);
				bmpCache = (Bitmap) shareParams.getCachedObject(thumbCache);
			} catch (ClassCastException e) {
				Logger.warn(e);
			}
			boolean hasCache = !TextUtils.isEmpty(thumbCache);
			if (!hasCache) {
				String tmp = URI.create(thumbUrl).getPath();
				String fineName = tmp.substring(tmp.lastIndexOf('/') + 1);
				thumbCache = CommonUtils.getBuilder()
						.append(BMSApplication.getInstance().getStorageDir("share").getAbsoluteFile())
						.append("/" + System.currentTimeMillis() + "_")
						.append(fineName).toString();
				hasCache = DownloadManager.getInstance().startDownload(thumbUrl, thumbCache);
			} else {
				Logger.debug("Share#thumb has cache!");
			}
			// A missing or recycled Bitmap is decoded from an existing file, bounded to 1500x1500
			// with FIT scaling.
			if ((bmpCache == null || bmpCache.isRecycled()) && hasCache) {
				File thumbFile = new File(thumbCache);
				if (thumbFile.exists()) {
					Uri fileUri = Uri.fromFile(thumbFile);
					bmpCache = ImageDecoder.decodeScaled(context, fileUri, 1500, 1500, ScaleType.FIT);
				}
			}

			if (bmpCache != null) {
				shareParams.putObject("imgThumb", bmpCache);
				shareParams.cacheValue(thumbCache, bmpCache);
			}
			// The path is recorded and cached even when decoding produced no Bitmap.
			if (hasCache) {
				shareParams.setImageLocalPath(thumbCache);
				shareParams.cacheValue(thumbUrl, thumbCache);
			}
		}
	}

	public abstract String getThumbUrl();

	protected void showProgress() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog((Activity) context);
		}
		progressDialog.setMessage(context.getString(R.string.share_preparing));
		progressDialog.show();
	}

	protected void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public String getAuthorizeUrl(){
		return null;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public String getShareSource() {
		return shareSource;
	}

	/**
	 * Returns false, after a toast on the application context, only when the monitor reports no
	 * network; subclasses may override this.
	 */
	public boolean checkNetwork() {
		if (NetworkMonitor.getNetworkType() == NetworkType.UNAVAILABLE) {
			Toast.makeText(BMSApplication.getInstance(), "无网络可用，请检查网络!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * A missing id or catalog_type becomes the text "null" through String.valueOf. The same event
	 * goes to the analytics agent and to StatCollector, the latter with the share source.
	 */
	public void reportShareSuccess(){
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("id", String.valueOf(shareParams.getParam("id")));
		maps.put("catalog", String.valueOf(shareParams.getParam("catalog_type")));
		// 友盟上报
		MobclickAgent.onEvent(context, "share_success", maps);
		// 官方上报
		StatCollector.getInstance().recordStat("share_success", getShareSource(),
				String.valueOf(shareParams.getParam("catalog_type")),
				String.valueOf(shareParams.getParam("id")));
	}
}
