/*
 * Maps a ShareItem's key to a concrete ShareChannel and tags the channel with a short source code,
 * which ShareItemClickListener reads back through getShareSource. Only the WeChat and QQ channels
 * receive the screenshot flag. Any key not matched, including "more" and null, falls through to
 * TextShareChannel.
 */
package com.zenreno.reader.lib.share;

import android.app.Activity;

import com.zenreno.reader.lib.share2.ShareChannel;
import com.zenreno.reader.lib.share2.ShareParams;
import com.zenreno.reader.lib.share3.QQShareChannel;
import com.zenreno.reader.lib.share3.QQWeiboShare;
import com.zenreno.reader.lib.share3.QZoneShare;
import com.zenreno.reader.lib.share3.SinaShareHandler;
import com.zenreno.reader.lib.share3.SmsShareHandler;
import com.zenreno.reader.lib.share3.TextShareChannel;
import com.zenreno.reader.lib.share3.WechatShareHandler;

public class ShareHandlerFactory {
	
	/**
	 * 创建一个分享处理器
	 */
	public static ShareChannel createShareHandler(Activity activity, ShareParams shareParams, String shareKey, ShareContentType type) {
		boolean isScreenShot = (type == ShareContentType.SCREEN_SHOT);
		ShareChannel shareChannel = null;
		
		// Calling equals on the literal keeps a null key from throwing.
		if ("wechat".equals(shareKey)) {
			// The two WeChat keys build the same class. They differ only in the third argument
			// (false here, true for wechat_timeline) and in the source code.
			shareChannel = new WechatShareHandler(activity, shareParams, false, isScreenShot);
			shareChannel.setShareSource("wxhy");
		}
		else if ("wechat_timeline".equals(shareKey)) {
			shareChannel = new WechatShareHandler(activity, shareParams, true, isScreenShot);
			shareChannel.setShareSource("pyq");
		}
		else if ("qq".equals(shareKey)) {
			shareChannel = new QQShareChannel(activity, shareParams, isScreenShot);
			shareChannel.setShareSource("qq");
		}
		else if ("qzone".equals(shareKey)) {
			// The qzone and qqweibo keys are handled here even though the dialog's grid never
			// offers them.
			shareChannel = new QZoneShare(activity, shareParams);
			shareChannel.setShareSource("qqkj");
		}
		else if ("qqweibo".equals(shareKey)) {
			shareChannel = new QQWeiboShare(activity, shareParams);
			shareChannel.setShareSource("txwb");
		}
		else if ("sina".equals(shareKey)) {
			shareChannel = new SinaShareHandler(activity, shareParams);
			shareChannel.setShareSource("xlwb");
		}
		else if ("sms".equals(shareKey)) {
			shareChannel = new SmsShareHandler(activity, shareParams);
			shareChannel.setShareSource("dx");
		}
		else {
			shareChannel = new TextShareChannel(activity, shareParams);
			shareChannel.setShareSource("gd");
		}
		
		return shareChannel;
	}
}
