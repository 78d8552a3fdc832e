/*
 * Handles taps in the share grid. It looks up the tapped ShareItem, asks ShareHandlerFactory for a
 * channel and stores that channel on the dialog so later retries reuse it. It then starts the
 * share with the dialog as the callback.
 */
package com.zenreno.reader.lib.share;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog dialog;
	
	ShareItemClickListener(ShareDialog shareDialog) {
		this.dialog = shareDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		ShareItemAdapter shareItemAdapter = (ShareItemAdapter) arg0.getAdapter();
		ShareItem shareItem = shareItemAdapter.getShareItem(position);
		dialog.shareHandler = ShareHandlerFactory.createShareHandler(dialog.getOwnerActivity(),
				dialog.shareParams, shareItem.shareKey, shareItem.type);
		boolean shared = dialog.shareHandler.share(dialog);

		String section = "all_fxqdtc-" + dialog.shareHandler.getShareSource();
		
		// The label depends on the "from" parameter: an activity source gets the hd_ prefix, and
		// anything else keeps all_.
		if ("self".equals(dialog.shareParams.getString("from"))) {
			section = "all_fxqdtc-" + dialog.shareHandler.getShareSource();
		}
		
		if ("activity".equals(dialog.shareParams.getString("from"))) {
			section = "hd_fxqdtc_" + dialog.shareHandler.getShareSource();
		}

		// The dialog stays open when share returns false, so shareAgain can still reach the stored
		// channel.
		if (shared) {
			dialog.dismiss();
		}
	}
}
