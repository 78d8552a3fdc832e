package com.zenreno.reader.lib.share3;

import android.app.Activity;

import com.zenreno.reader.lib.share2.ShareParams;

/**
 * QQ空间分享: goes through the QQ SDK as QQShareChannel does.
 */
public class QZoneShare extends QQShareChannel {

    public QZoneShare(Activity context, ShareParams shareParams) {
        super(context, shareParams, false);
    }
}
