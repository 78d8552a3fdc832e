/*
 * Receives the result of a token-based Weibo post started by SinaShareHandler.sendWithToken. On
 * either outcome it recycles the thumbnail and share bitmaps and clears the static shareInProgress
 * flag. On success it shows a toast and reports success; on an expired-token error it clears the
 * stored token and calls share again through a ShareCallbackAdapter wrapping itself.
 */
package com.zenreno.reader.lib.share3;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share.weibo.AccessTokenKeeper;
import com.zenreno.reader.lib.share.weibo.WeiboErrorInfo;
import com.zenreno.reader.util.BitmapHelper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class SinaRequestListener implements RequestListener {

    /**
     * Channel whose context, shareParams and share method this listener uses; the adapter made for
     * a retry reaches it through this field.
     */
    final SinaShareHandler platform;

    SinaRequestListener(SinaShareHandler platform) {
        this.platform = platform;
    }

    @Override
    public void onComplete(String response) {
        Toast.makeText(platform.getContext(), platform.getContext().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        BitmapHelper.recycle((Bitmap) platform.shareParams.getParam("imgThumb"));
        BitmapHelper.recycle(platform.shareParams.getSharePic());
        // Cleared before reportShareSuccess so that a further post is not refused as a duplicate.
        SinaShareHandler.shareInProgress = false;
        platform.reportShareSuccess();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        WeiboErrorInfo errorInfo = WeiboErrorInfo.parse(e.getMessage());
        // parse may return null, which leaves errorCode null and selects the generic failure
        // branch.
        String errorCode = errorInfo == null ? null : errorInfo.errorCode;
        BitmapHelper.recycle((Bitmap) platform.shareParams.getParam("imgThumb"));
        BitmapHelper.recycle(platform.shareParams.getSharePic());
        // Error codes starting with 213 mean the token is no longer valid
        if (errorCode != null && errorCode.startsWith("213")) {
            Toast.makeText(platform.getContext(), errorInfo.error + "," + platform.getContext().getString(R.string.share_re_auth), Toast.LENGTH_SHORT).show();
            AccessTokenKeeper.clear(platform.getContext());
            // Cleared before share so that the duplicate check in performShare does not refuse the
            // retried post.
            SinaShareHandler.shareInProgress = false;
            // With the stored token cleared, the adapter's onFailure also calls share on this same
            // channel.
            platform.share(new ShareCallbackAdapter(this));
        } else {
            SinaShareHandler.shareInProgress = false;
            Toast.makeText(platform.getContext(), platform.getContext().getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
        }
    }
}
