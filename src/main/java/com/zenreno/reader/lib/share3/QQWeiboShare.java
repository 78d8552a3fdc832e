package com.zenreno.reader.lib.share3;

import android.app.Activity;
import android.widget.Toast;

import com.zenreno.reader.R;
import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;

/**
 * QQ微博分享. No SDK for QQ Weibo can be had, so, as WechatShareHandler does without WeChat, this
 * channel says that no share app is found.
 */
public class QQWeiboShare extends ShareChannel {

    public QQWeiboShare(Activity context, ShareParams shareParams) {
        super(context, shareParams);
    }

    @Override
    public boolean isLocalShare() {
        return false;
    }

    @Override
    protected boolean doShare(ShareParams shareParams, ShareCallback callback) {
        Toast.makeText(getContext(), getContext().getString(R.string.share_no_share_app), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void buildShareContent(ShareParams shareParams) {
    }

    @Override
    protected void performShare(ShareParams shareParams) {
    }

    @Override
    protected boolean requiresTitle() {
        return false;
    }

    @Override
    public String getThumbUrl() {
        return null;
    }
}
