/*
 * Shares to WeChat, either to a chat or to the timeline, as a web page link or as a local image.
 * Each constructor registers with the WeChat SDK. buildShareContent trims the title, content and
 * URL, shrinks a large thumbnail, and copies the title and URL into the fields that sendToTimeline
 * and sendSession read when performShare runs. The four-argument constructor fixes the scene and
 * message type for the instance. When WeChat is not installed, isLocalShare is false, and doShare
 * only shows a toast and recycles the picture.
 */
package com.zenreno.reader.lib.share3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareUtils;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.util.PackageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WechatShareHandler extends ShareChannel {

    /**
     * Created and registered with the app id in both constructors, since the four-argument one
     * delegates to the two-argument one.
     */
    private IWXAPI api;

    /**
     * Selects the timeline scene over chat in performShare; false with the two-argument
     * constructor.
     */
    private boolean timeline;

    /**
     * When true, both senders attach the image at getImageLocalPath instead of a web page link
     * with title and description.
     */
    private boolean imageOnly;

    public WechatShareHandler(Activity context, ShareParams shareParams) {
        super(context, shareParams);
        String appId = ShareUtils.getPlatformKey("wechat", "YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public WechatShareHandler(Activity context, ShareParams shareParams, boolean timeline, boolean imageOnly) {
        this(context, shareParams);
        this.timeline = timeline;
        this.imageOnly = imageOnly;
    }

    /**
     * Prefixes the current time in milliseconds with replaceKey; with null, the time alone is
     * returned.
     */
    private String buildTransaction(String replaceKey) {
        if (replaceKey == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return replaceKey + System.currentTimeMillis();
        }
    }

    /**
     * Runs when timeline is true. It differs from sendSession only in the scene stored in req.scene,
     * and returns whatever api.sendReq gives back.
     */
    private boolean sendToTimeline(ShareParams shareParams) {
        WXMediaMessage msg = new WXMediaMessage();

        Logger.debug("sendMessageToTimeLine " + imageOnly);

        if (imageOnly) {
            msg = new WXMediaMessage();
            WXImageObject wxImageObject = new WXImageObject();
            wxImageObject.imagePath = shareParams.getImageLocalPath();
            msg.mediaObject = wxImageObject;
        } else {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = shareParams.getShareDownloadUrl();
            msg.description = shareParams.getText();
            msg.title = shareParams.getGameName();
            msg.mediaObject = wxWebpageObject;
        }

        Bitmap sharePic = shareParams.getSharePic();
        // Only a picture that is present and not recycled becomes the thumbnail; otherwise the
        // message is sent without one.
        if (sharePic != null && !sharePic.isRecycled()) {
            msg.thumbData = com.tencent.mm.sdk.b.c.a(sharePic, true);
            Logger.debug("msg.thumbData " + msg.thumbData);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    private boolean sendSession(ShareParams shareParams) {
        WXMediaMessage msg = new WXMediaMessage();

        if (imageOnly) {
            WXImageObject wxImageObject = new WXImageObject();
            wxImageObject.imagePath = shareParams.getImageLocalPath();
            msg.mediaObject = wxImageObject;
        } else {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = shareParams.getShareDownloadUrl();
            msg.description = shareParams.getText();
            msg.title = shareParams.getGameName();
            msg.mediaObject = wxWebpageObject;
        }

        Bitmap sharePic = shareParams.getSharePic();
        if (sharePic != null && !sharePic.isRecycled()) {
            msg.thumbData = com.tencent.mm.sdk.b.c.a(sharePic, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    @Override
    public boolean isLocalShare() {
        return isWechatInstalled();
    }

    @Override
    protected boolean doShare(ShareParams shareParams, ShareCallback callback) {
        Toast.makeText(getContext(), getContext().getString(R.string.share_no_share_app), Toast.LENGTH_SHORT).show();
        // Recycles the picture held in the channel's own shareParams; the argument and the
        // callback are not used.
        this.shareParams.recycleSharePic();
        return false;
    }

    @Override
    public void buildShareContent(ShareParams shareParams) {
        String title = shareParams.getString("title");
        // Calls length without a null check, so title, content and shareUrl must all be present.
        // The limits are 170, 341 and 3413 characters.
        if (title.length() > 170) {
            title = title.substring(0, 170);
        }
        String content = shareParams.getString("content");
        if (content.length() > 341) {
            content = content.substring(0, 341);
        }
        String shareUrl = shareParams.getString("shareUrl");
        if (shareUrl.length() > 3413) {
            shareUrl = shareUrl.substring(0, 3413);
        }
        Bitmap bitmap = (Bitmap) shareParams.getParam("imgThumb");
        // The size is compared with 32 * 1024 = 32,768. A larger thumbnail is scaled to exactly
        // 100 by 100 without filtering, and the original is recycled.
        if (bitmap != null && ShareUtils.getBitmapSize(bitmap) > 32 * 1024) {
            Logger.debug("RULE_IMAGE_SIZE");
            Bitmap sharePic = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = sharePic;
        }

        // The trimmed values overwrite the originals, so the getString calls below read the
        // shortened title and URL.
        shareParams.putString("title", title);
        shareParams.setText(content);
        shareParams.putString("shareUrl", shareUrl);
        shareParams.setSharePic(bitmap);

        // Copies the shortened title and URL into the fields read by sendToTimeline and
        // sendSession.
        shareParams.setShareDownloadUrl(shareParams.getString("shareUrl"));
        shareParams.setGameName(shareParams.getString("title"));
    }

    @Override
    public void performShare(ShareParams shareParams) {
        if (timeline) {
            // Both senders read the channel's field rather than the argument, and the boolean
            // returned by sendReq is discarded.
            sendToTimeline(this.shareParams);
        } else {
            sendSession(this.shareParams);
        }
    }

    @Override
    protected boolean requiresTitle() {
        return true;
    }

    @Override
    public String getThumbUrl() {
        // Prefers iconUrl, then imgUrl.
        if (shareParams.getString("iconUrl") != null) {
            return shareParams.getString("iconUrl");
        } else if (shareParams.getString("imgUrl") != null) {
            return shareParams.getString("imgUrl");
        }
        return null;
    }

    public boolean isWechatInstalled() {
        return PackageUtils.isInstalled(getContext(), "com.tencent.mm");
    }

}
