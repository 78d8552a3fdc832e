/*
 * Shares plain text through AppInfo.sendText. It always takes the prepare path, skips the network
 * check, needs no title and uses the iconUrl param as its thumbnail. Preparation joins title,
 * content, share URL, ad word and ad URL into one text and shrinks an oversized thumbnail.
 */
package com.zenreno.reader.lib.share3;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareUtils;
import com.zenreno.reader.util.AppInfo;

/**
 * 分享文本内容
 */
public class TextShareChannel extends ShareChannel {

    public TextShareChannel(Activity context, ShareParams shareParams) {
        super(context, shareParams);
    }

    /**
     * Static form of the same text assembly, usable without a channel; it stores the joined text
     * in the params and returns it. For example, title "T", content "C" and no URLs give "T ,C".
     */
    public static String buildShareText(ShareParams shareParams) {
        String title = shareParams.getString("title");
        String shareUrl = shareParams.getString("shareUrl");
        String adWord = shareParams.getString("adWord");
        String adUrl = shareParams.getString("adUrl");

        String content = shareParams.getString("content");
        StringBuilder sb = new StringBuilder();

        appendPart(sb, title);
        appendPart(sb, content);
        appendPart(sb, shareUrl);
        appendPart(sb, adWord);
        appendPart(sb, adUrl);
        if (sb.length() > Integer.MAX_VALUE) {
            int extraCount = Math.min(content.length(), sb.length() - Integer.MAX_VALUE);
            content = content.substring(0, content.length() - extraCount);
            sb = new StringBuilder();
            appendPart(sb, title);
            appendPart(sb, content);
            appendPart(sb, shareUrl);
            appendPart(sb, adWord);
            appendPart(sb, adUrl);
        }
        shareParams.setText(sb.toString());
        return sb.toString();
    }

    @Override
    public boolean isLocalShare() {
        // Always true, so share() never reaches doShare.
        return true;
    }

    @Override
    protected boolean doShare(ShareParams shareParams, ShareCallback callback) {
        return false;
    }

    @Override
    public void buildShareContent(ShareParams shareParams) {
        String title = shareParams.getString("title");
        String shareUrl = shareParams.getString("shareUrl");
        String adWord = shareParams.getString("adWord");
        String adUrl = shareParams.getString("adUrl");
        String content = shareParams.getString("content");
        StringBuilder sb = new StringBuilder();
        appendPart(sb, title);
        appendPart(sb, content);
        appendPart(sb, shareUrl);
        appendPart(sb, adWord);
        appendPart(sb, adUrl);
        Bitmap bitmap = (Bitmap) shareParams.getParam("imgThumb");
        if (bitmap != null) {
            // Above 2*1024*1024 = 2097152 as measured by ShareUtils, the picture is rescaled to
            // exactly 1000x1000 without filtering, ignoring aspect ratio.
            if (ShareUtils.getBitmapSize(bitmap) > 2 * 1024 * 1024) {
                Bitmap newBmp = Bitmap.createScaledBitmap(bitmap, 1000, 1000, false);
                // The original may be the same Bitmap that cacheThumb cached under its file path;
                // once recycled, a later preparation sees it recycled and decodes the file again.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = newBmp;
            }
        }
        if (sb.length() > Integer.MAX_VALUE) {
            int extraCount = Math.min(content.length(), sb.length() - Integer.MAX_VALUE);
            content = content.substring(0, content.length() - extraCount);
            sb = new StringBuilder();
            appendPart(sb, title);
            appendPart(sb, content);
            appendPart(sb, shareUrl);
            appendPart(sb, adWord);
            appendPart(sb, adUrl);
        }
        shareParams.setSharePic(bitmap);
        shareParams.setText(sb.toString());
    }

    @Override
    public boolean checkNetwork() {
        return true;
    }

    @Override
    public void performShare(ShareParams params) {
        // Sends the text built during preparation, then recycles the share picture, which is the
        // thumbnail or its rescaled copy.
        AppInfo.sendText(getContext(), getContext().getString(R.string.share_to_friend),
                shareParams.getText());

        shareParams.recycleSharePic();
    }

    @Override
    protected boolean requiresTitle() {
        return false;
    }

    public String getThumbUrl() {
        // Returns iconUrl or null; null makes cacheThumb skip the thumbnail entirely.
        if (shareParams.getString("iconUrl") != null) {
            return shareParams.getString("iconUrl");
        }
        return null;
    }

}
