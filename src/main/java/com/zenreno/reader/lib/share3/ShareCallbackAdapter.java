/*
 * Lets a SinaRequestListener act as a ShareCallback: a failure restarts sharing on the listener's
 * channel with no callback, and a success does nothing.
 */
package com.zenreno.reader.lib.share3;

import com.zenreno.reader.lib.share2.ShareCallback;
import com.zenreno.reader.lib.share2.ShareParams;

class ShareCallbackAdapter implements ShareCallback {

    final SinaRequestListener callback;

    ShareCallbackAdapter(SinaRequestListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Object shareParams) {
        callback.platform.share(null);
    }

    @Override
    public void onSuccess(Object shareParams) {}
}
