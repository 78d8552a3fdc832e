/*
 * Shares to Sina Weibo in two stages: doShare starts authorization, and performShare sends the
 * text and picture that buildShareContent stored in shareParams. Three static fields are shared by
 * every instance: ssoHandler and shareApi, which the host forwards to through the static
 * onActivityResult and handleResponse, and shareInProgress, the duplicate guard for token-based
 * posts. On the web path, handleOAuthRedirect passes the result to SinaAuthListener, which stores
 * the token. Token posts report to SinaRequestListener, which may clear the token and call share
 * again.
 */
package com.zenreno.reader.lib.share3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.lib.share.OAuthDialog;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareUtils;
import com.zenreno.reader.lib.share.weibo.AccessTokenKeeper;
import com.zenreno.reader.lib.share.weibo.SsoAuthListener;
import com.zenreno.reader.lib.share.weibo.WeiboStatusesApi;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.PackageUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboAuthException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;

/**
 * Share channel for Sina Weibo. When the Weibo app is installed (isWeiboInstalled), it authorizes
 * through SSO and shares through the SDK. Otherwise it authorizes through a web OAuth dialog and
 * posts with the stored token.
 */
public class SinaShareHandler extends ShareChannel {

    /**
     * Static so that the static onActivityResult can reach it. Each channel's first
     * authorizeWithSso call replaces it.
     */
    public static SsoHandler ssoHandler;

    /**
     * Created and registered by the constructor only when Weibo is installed, and replaced by each
     * such constructor call; handleResponse and sendMultiMessage use it.
     */
    public static IWeiboShareAPI shareApi;

    /**
     * Built by the first authorizeWithSso call on this instance; once it is non-null, later calls
     * skip creating a new SsoHandler.
     */
    private WeiboAuth weiboAuth;

    /**
     * One listener per channel, passed to every upload or update call made by sendWithToken.
     */
    private RequestListener requestListener = new SinaRequestListener(this);

    /**
     * Guards against a second token-based post. SinaRequestListener clears it when the post reports
     * back, and sendWithToken when the post cannot be started.
     */
    public static boolean shareInProgress = false;

    private String platformName = "SinaPlatform";

    public SinaShareHandler(Activity context, ShareParams shareParams) {
        super(context, shareParams);
        if (isWeiboInstalled()) {
            // Each channel built while Weibo is installed replaces the static shareApi with a
            // newly registered one.
            shareApi = WeiboShareSDK.createWeiboAPI(context, ShareUtils.getPlatformKey("sina", "YOUR_SINA_APP_KEY"));
            shareApi.registerApp();
        }
    }

    /**
     * The hosting Activity must forward its results here, or an SSO authorization started in
     * authorizeWithSso never completes. Before any SSO attempt, ssoHandler is null and this does
     * nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Only intents with the SDK request action reach shareApi, and nothing happens before some
     * constructor has created it.
     */
    public static void handleResponse(Intent intent, IWeiboHandler.Response response) {
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
            if (shareApi != null) {
                shareApi.handleWeiboResponse(intent, response);
            }
        }
    }

    @Override
    public boolean isLocalShare() {
        // Local sharing counts as possible only while the stored token's session is still valid.
        return AccessTokenKeeper.readAccessToken(getContext()).isSessionValid();
    }

    @Override
    public boolean doShare(ShareParams shareParams, ShareCallback callback) {
        if (isWeiboInstalled()) {
            authorizeWithSso(shareParams, callback);
        } else {
            authorizeInWebDialog(shareParams, callback);
        }
        // Returns true whichever authorization path was started.
        return true;
    }

    @Override
    public boolean handleOAuthRedirect(String redirectUrl) {
        // The redirect's query parameters become a Bundle, so every value below is read as a
        // string.
        Bundle params = Utility.parseUrl(redirectUrl);
        String error = params.getString("error");
        String errorCode = params.getString("error_code");
        String errorDescription = params.getString("error_description");
        WeiboAuthListener listener = new SinaAuthListener(SinaShareHandler.this);
        // Either error field alone counts as failure: the listener shows the failure toast, and
        // false is returned without parsing a token.
        if (error != null || errorCode != null) {
            listener.onWeiboException(new WeiboAuthException(errorCode, error, errorDescription));
            return false;
        }
        listener.onComplete(params);
        // Parses the token a second time from the same parameters, so true is returned exactly
        // when the listener has just stored a valid token.
        return Oauth2AccessToken.parseAccessToken(params).isSessionValid();
    }

    private void sendWithToken() {
        Toast.makeText(getContext(), getContext().getString(R.string.share_text), Toast.LENGTH_SHORT).show();
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getContext());
        WeiboStatusesApi weiboAPI = new WeiboStatusesApi(accessToken);
        // Only a valid stored session posts; otherwise the method ends after the toast without
        // calling requestListener.
        if (accessToken != null && accessToken.isSessionValid()) {
            try {
                Bitmap sharePic = shareParams.getSharePic();
                // A recycled bitmap cannot be uploaded, so it is treated like a missing picture
                // and only the text is posted through update.
                if (sharePic != null && !sharePic.isRecycled()) {
                    weiboAPI.upload(shareParams.getText(), sharePic, null, null, requestListener);
                } else {
                    weiboAPI.update(shareParams.getText(), null, null, requestListener);
                }
            } catch (Exception e) {
                // requestListener is not called when the call throws, so the flag is cleared here
                // instead.
                shareInProgress = false;
                Logger.debug(e);
            }
        }
    }

    private void sendMultiMessage() {

        // Adds an image only when one is available: the in-memory share picture first, then the
        // local path stored under imageLocalPath. With neither, the message carries text alone.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();


        TextObject textObject = new TextObject();
        textObject.text = shareParams.getText();
        weiboMessage.textObject = textObject;

        Bitmap sharePic = shareParams.getSharePic();
        ImageObject imageObject = new ImageObject();
        if (sharePic != null && !sharePic.isRecycled()) {
            imageObject.setImageObject(shareParams.getSharePic());
            weiboMessage.imageObject = imageObject;
        } else {
            String path = (String) shareParams.getParam("imageLocalPath");
            if (!TextUtils.isEmpty(path)) {
                imageObject.imagePath = path;
                weiboMessage.imageObject = imageObject;
            }
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // shareApi exists only when Weibo was installed at construction, which is also the only
        // case in which performShare calls this method.
        shareApi.sendRequest(request);
    }

    @Override
    public void buildShareContent(ShareParams shareParams) {
        // The five raw parts are joined by appendPart in this fixed order here and in both
        // rebuilds below.
        String rawTitle = shareParams.getString("title");
        String rawContent = shareParams.getString("content");
        String rawDownloadUrl = shareParams.getString("shareUrl");
        String rawAdWord = shareParams.getString("adWord");
        String rawAdUrl = shareParams.getString("adUrl");
        Bitmap sharePic = (Bitmap) shareParams.getParam("imgThumb");

        // Thumbnail image should be less than 5M
        if (sharePic != null && ShareUtils.getBitmapSize(sharePic) > 5 * 1024 * 1024) {
            Bitmap bitmap = Bitmap.createScaledBitmap(sharePic, 1000, 1000, false);
            if (!sharePic.isRecycled()) {
                sharePic.recycle();
            }
            sharePic = bitmap;
        }

        StringBuilder builder = new StringBuilder();
        appendPart(builder, rawTitle);
        appendPart(builder, rawContent);
        appendPart(builder, rawDownloadUrl);
        appendPart(builder, rawAdWord);
        appendPart(builder, rawAdUrl);

        // Shorten the content first, then the title, to fit 140 characters
        if (builder.length() > 140) {
            String fixedContent;
            // Example: for joined text of length 170 with 50 characters of content, delta =
            // min(50, 170 - 140) = 30, which keeps the first 20 characters. Null content gives
            // delta 0, leaving the title step to absorb the excess. The URLs and ad word are never
            // cut.
            int delta = rawContent == null ? 0 : Math.min(rawContent.length(), builder.length() - 140);
            fixedContent = rawContent == null ? null : rawContent.substring(0, rawContent.length() - delta);

            builder = new StringBuilder();
            appendPart(builder, rawTitle);
            appendPart(builder, fixedContent);
            appendPart(builder, rawDownloadUrl);
            appendPart(builder, rawAdWord);
            appendPart(builder, rawAdUrl);

            if (builder.length() > 140) {
                String fixedTitle;
                // Same rule for the title. If the text is still over 140 with the title cut to
                // empty, it is kept at that length.
                delta = rawTitle == null ? 0 : Math.min(rawTitle.length(), builder.length() - 140);
                fixedTitle = rawTitle == null ? null : rawTitle.substring(0, rawTitle.length() - delta);

                builder = new StringBuilder();
                appendPart(builder, fixedTitle);
                appendPart(builder, fixedContent);
                appendPart(builder, rawDownloadUrl);
                appendPart(builder, rawAdWord);
                appendPart(builder, rawAdUrl);
            }
        }

        // The possibly scaled picture and the trimmed text are what sendWithToken and
        // sendMultiMessage read from shareParams.
        shareParams.setSharePic(sharePic);
        shareParams.setText(builder.toString());
    }

    @Override
    public void authorizeWithSso(final ShareParams shareParams, final ShareCallback callback) {

        // Each channel, made for the Activity that shares, builds its own SsoHandler on its first
        // call; later calls on it reuse that handler. The client id, redirect and scope must match
        // getAuthorizeUrl.
        if (weiboAuth == null) {
            String clientId = ShareUtils.getPlatformKey("sina", "YOUR_SINA_APP_KEY");
            weiboAuth = new WeiboAuth(getContext(), clientId, "http://www.sina.com",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            ssoHandler = new SsoHandler((Activity) getContext(), weiboAuth);
            ssoHandler.authorize(new SsoAuthListener(shareParams, callback));
        } else if (ssoHandler != null) {
            // A later channel's first call may have replaced the static handler, in which case
            // this instance authorizes through that channel's handler.
            ssoHandler.authorize(new SsoAuthListener(shareParams, callback));
        }
    }

    @Override
    public void performShare(ShareParams shareParams) {
        // The SDK path has no duplicate check. On the token path the static flag allows one post
        // at a time across all instances, and it is reset by SinaRequestListener or by the catch
        // in sendWithToken. Both senders read the channel's shareParams field rather than this
        // argument.
        if (isWeiboInstalled()) {
            sendMultiMessage();
        } else {
            if (shareInProgress) {
                Toast.makeText(getContext(), getContext().getString(R.string.share_duplicated), Toast.LENGTH_SHORT).show();
                return;
            }
            shareInProgress = true;
            sendWithToken();
        }
    }

    @Override
    public void authorizeInWebDialog(ShareParams shareParams, ShareCallback callback) {
        shareParams.setOauthTitle("新浪微博授权");
        // getAuthorizeUrl returns the full authorize URL, which is what the dialog loads.
        shareParams.setOauthUrl(getAuthorizeUrl());
        OAuthDialog oAuthDialog = new OAuthDialog(getContext(), shareParams, this, callback);
        // A failure to show the dialog is only logged; the callback is not told.
        try {
            oAuthDialog.show();
        } catch (Exception e) {
            Logger.debug(e);
        }
    }


    @Override
    public String getAuthorizeUrl() {
        // Uses the same client id, redirect and scope as authorizeWithSso, with response_type code
        // and display mobile, appended to the authorize endpoint through toUrlParams.
        String clientId = ShareUtils.getPlatformKey("sina", "YOUR_SINA_APP_KEY");
        ShareParams shareParams = new ShareParams();
        shareParams.putString("client_id", clientId);
        shareParams.putString("redirect_uri", "http://www.sina.com");
        shareParams.putString("scope",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        shareParams.putString("response_type", "code");
        shareParams.putString("display", "mobile");
        String packageName = getContext().getPackageName();
        // The SDK's Utility.getSign computes the signing hash for this app's package, sent as
        // key_hash.
        String key_hash = Utility.getSign(getContext(), packageName);
        shareParams.putString("packagename", packageName);
        shareParams.putString("key_hash", key_hash);
        return "https://open.weibo.cn/oauth2/authorize?" + shareParams.toUrlParams();
    }

    @Override
    protected boolean requiresTitle() {
        return false;
    }

    @Override
    public String getThumbUrl() {
        // Prefers imgUrl over iconUrl; WechatShareHandler checks them in the opposite order.
        if (shareParams.getString("imgUrl") != null) {
            return shareParams.getString("imgUrl");
        } else if (shareParams.getString("iconUrl") != null) {
            return shareParams.getString("iconUrl");
        }
        return null;
    }

    @Override
    public void reportShareSuccess() {
        super.reportShareSuccess();
        // Runs after the base class's handling; SinaRequestListener has already shown its own
        // short success toast before calling this.
        Toast.makeText(BMSApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
    }

    public boolean isWeiboInstalled() {
        // Evaluated on every call, so the constructor, doShare and performShare each check
        // installation afresh.
        return PackageUtils.isInstalled(getContext(), "com.sina.weibo");
    }

}
