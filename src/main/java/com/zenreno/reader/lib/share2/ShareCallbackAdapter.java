/*
 * Adapts the untyped callback to ShareParams: a failure starts the share again on the same
 * channel, and a success does nothing.
 */
package com.zenreno.reader.lib.share2;

final class ShareCallbackAdapter implements ShareCallback {

    final ShareChannel channel;

    ShareCallbackAdapter(ShareChannel channel) {
        this.channel = channel;
    }

    @SuppressWarnings("unused")
    public void retryShare(ShareParams shareParams) {
        channel.share(null);
    }

    @SuppressWarnings("unused")
    public void handleSuccess(ShareParams shareParams) {

    }

    @Override
    public void onSuccess(Object obj) {
        handleSuccess((ShareParams) obj);
    }

    @Override
    public void onFailure(Object obj) {
        retryShare((ShareParams) obj);
    }

}
