/*
 * Receives the parsed redirect parameters from SinaShareHandler and reads that handler's context
 * and shareParams. It writes to AccessTokenKeeper only when the session is valid, so isLocalShare
 * and sendWithToken later find the saved token; the exception, invalid-token and cancel paths
 * leave stored tokens as they were.
 */
package com.zenreno.reader.lib.share3;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenreno.reader.lib.share.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Handles the outcome of web OAuth as passed in by SinaShareHandler.handleOAuthRedirect. It stores
 * a valid token and reports the result in a toast.
 */
class SinaAuthListener implements WeiboAuthListener {

    /**
     * The channel that created this listener; it supplies the context for toasts and token
     * storage, and its shareParams.
     */
    final SinaShareHandler platform;

    SinaAuthListener(SinaShareHandler platform) {
        this.platform = platform;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Reached from handleOAuthRedirect when the redirect carries error or error_code.
        Toast.makeText(platform.getContext(), "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        // A redirect without a token that parseAccessToken accepts as valid falls into the else
        // branch, which only shows the failure toast.
        if (accessToken.isSessionValid()) {

            // Saving here is what lets a later token-based post in sendWithToken find a valid
            // session.
            AccessTokenKeeper.writeAccessToken(platform.getContext(), accessToken);

            Toast.makeText(platform.getContext(), "授权成功", Toast.LENGTH_SHORT).show();

            String eventId = "fxfsy_all_all_" + platform.getShareSource();

            if ("self".equals(platform.shareParams.getString("from"))) {
                String selfEventId = "fxfsy_all_all_" + platform.getShareSource();
            }

            if ("activity".equals(platform.shareParams.getString("from"))) {
                String activityEventId = "fxfsy_all_hd_" + platform.getShareSource();
            }
        } else {
            String code = values.getString("code");
            String message = "失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }

            // Failure is reported the same way whether or not a code was present.
            Toast.makeText(platform.getContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(platform.getContext(), "取消授权", Toast.LENGTH_SHORT).show();
    }
}
