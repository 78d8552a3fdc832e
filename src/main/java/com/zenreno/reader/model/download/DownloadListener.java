/*
 * Receives a download's byte progress, then either a failure code or the saved file path.
 */
package com.zenreno.reader.model.download;

/**
 * 支持断点续传
 */
public interface DownloadListener {
    void onProgress(final long total, final long read);

    void onFailed(final String url, int failCode);

    void onSuccess(final String url, String filePath);
}
