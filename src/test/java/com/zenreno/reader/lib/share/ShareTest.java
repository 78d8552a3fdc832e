/*
 * Exercises ShareUtils.share and the ShareDialog it shows. Grid item 5 sends text through a
 * chooser, item 1 hands WeChat a web page request, and item 2 goes to Weibo: through the
 * OAuthDialog web sign-in, or with a stored token straight to a post. The WeChat and Weibo SDK
 * classes expose static sent lists, which the tests clear before sharing and read back. openDialog
 * shares a fixed title, content and link and returns the new dialog's grid. waitFor idles the main
 * looper and polls until a callable yields a non-null result, because each channel hands its
 * result back after background preparation.
 */
package com.zenreno.reader.lib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenreno.reader.R;
import com.zenreno.reader.lib.share.weibo.AccessTokenKeeper;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The share dialog, its text channel, its WeChat channel and its Weibo channel. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * TITLE and LINK are the values each channel must carry through unchanged.
	 */
	private static final String TITLE = "Reading notes";
	private static final String LINK = "http://127.0.0.1/item/7.html";

	@Test
	public void shareDialogSendsTextAndWechat() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The dialog offers its six channels, labelled.
		GridView grid = openDialog(activity);
		// Position 1's label must equal share_items1[1], so the grid takes its labels from that
		// array.
		assertEquals(6, grid.getAdapter().getCount());
		TextView label = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.share_text);
		assertEquals(activity.getResources().getStringArray(R.array.share_items1)[1], label.getText().toString());

		// "More" (the text channel) sends the title and link as text.
		grid.performItemClick(null, 5, 0);
		Intent chooser = waitFor(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(activity).getNextStartedActivity();
			}
		});
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, so the extras are read
		// from the inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(TITLE));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));

		// With WeChat installed, "WeChat friend" hands its SDK a web page message with them.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		// The list is static and outlives earlier shares, so it is cleared first; get(0) is then
		// this share's request.
		WXAPIFactory.sent.clear();
		openDialog(activity).performItemClick(null, 1, 0);
		SendMessageToWX.Req req = waitFor(new Callable<SendMessageToWX.Req>() {
			public SendMessageToWX.Req call() {
				return WXAPIFactory.sent.isEmpty() ? null : WXAPIFactory.sent.get(0);
			}
		});
		// WXSceneSession is the WeChat SDK's chat scene, which matches the friend channel.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		WXMediaMessage msg = req.message;
		assertEquals(TITLE, msg.title);
		assertEquals(LINK, ((WXWebpageObject) msg.mediaObject).webpageUrl);
	}

	@Test
	public void refusedWeiboSignInShowsTheShareDialogAgain() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Without the Weibo app, "Sina Weibo" signs in through the web dialog.
		openDialog(activity).performItemClick(null, 2, 0);
		// The sign-in dialog appears asynchronously, so the latest dialog is polled until it is an
		// OAuthDialog.
		OAuthDialog signIn = waitFor(new Callable<OAuthDialog>() {
			public OAuthDialog call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest instanceof OAuthDialog ? (OAuthDialog) latest : null;
			}
		});
		WebView web = (WebView) signIn.findViewById(R.id.webView);
		// Calling onPageStarted with a redirect that carries error=access_denied acts as a refused
		// sign-in; the share dialog must be showing again afterwards.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.sina.com/?error=access_denied", null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// A redirect that brings no token is no sign-in either.
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview)).performItemClick(null, 2, 0);
		web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
		// The redirect has only a code parameter and no access_token, so no token can be parsed
		// and the flow must fall back to the share dialog.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.sina.com/?code=4f2a", null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	@Test
	public void weiboPostWithAStoredTokenFitsALongLinkWithoutATitle() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The token expires 3600000 ms (one hour) from now, so isSessionValid holds and no sign-in
		// dialog is needed.
		AccessTokenKeeper.writeAccessToken(activity, new Oauth2AccessToken("token-1", System.currentTimeMillis() + 3600000));
		AsyncWeiboRunner.sent.clear();
		ShareParams params = new ShareParams();
		params.putString("content", "A page worth reading");
		// 150 NUL characters are turned into 'a's. The 28-character LINK plus "?from=" plus 150
		// letters gives a 184-character link.
		String link = LINK + "?from=" + new String(new char[150]).replace('\0', 'a');
		params.putString("shareUrl", link);
		// No title is given here, unlike in openDialog.
		ShareUtils.share(activity, params);
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview)).performItemClick(null, 2, 0);
		Bundle post = waitFor(new Callable<Bundle>() {
			public Bundle call() {
				return AsyncWeiboRunner.sent.isEmpty() ? null : AsyncWeiboRunner.sent.get(0);
			}
		});
		assertEquals("token-1", post.getString("access_token"));
		// The status must be the link alone, so the content text is not added to it.
		assertEquals(link, post.getString("status"));
	}

	/**
	 * Each call builds and shows a new dialog and asserts it is showing before returning its grid.
	 */
	private static GridView openDialog(Activity activity) {
		ShareParams params = new ShareParams();
		params.putString("title", TITLE);
		params.putString("content", "A page worth reading");
		params.putString("shareUrl", LINK);
		ShareUtils.share(activity, params);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (GridView) dialog.findViewById(R.id.share_gridview);
	}

	/** Idles the main looper until the background preparation has handed its result back. */
	private static <T> T waitFor(Callable<T> check) throws Exception {
		// Idling before each check runs the callbacks that background work has posted to the main
		// thread; a null result means not ready yet.
		long deadline = System.currentTimeMillis() + 5000;
		T result = null;
		while (result == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			result = check.call();
			if (result == null) {
				Thread.sleep(20);
			}
		}
		// A result still null after 5 s fails with "timed out".
		assertTrue("timed out", result != null);
		return result;
	}
}
