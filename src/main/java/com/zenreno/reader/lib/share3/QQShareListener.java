/*
 * Reports a QQ share outcome by toast: cancelled, failed or succeeded. Failures also log the SDK
 * error code, message and detail; success does not call reportShareSuccess.
 */
package com.zenreno.reader.lib.share3;

import android.widget.Toast;

import com.zenreno.reader.module.log.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * qq分享响应
 */
class QQShareListener implements IUiListener {
	final QQShareChannel channel;

	QQShareListener(QQShareChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onCancel() {
		Toast.makeText(channel.getContext(),"取消成功" , Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onError(UiError arg0) {
		Toast.makeText(channel.getContext(),"分享失败", Toast.LENGTH_SHORT)
				.show();
		Logger.debug("onError:" + "code:" + arg0.errorCode + ", msg:"
				+ arg0.errorMessage + ", detail:" + arg0.errorDetail);
	}

	@Override
	public void onComplete(Object arg0) {
		Toast.makeText(channel.getContext(),"分享成功" , Toast.LENGTH_SHORT).show();
	}

}
