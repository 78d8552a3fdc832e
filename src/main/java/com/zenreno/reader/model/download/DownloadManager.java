/*
 * Downloads a URL to a file on the calling thread, writing into a .tmp sibling that can be resumed
 * and renaming it on success. The singleton holds two concurrent maps: URL hashes of downloads in
 * progress with their listener lists, and full-path hashes of finished files, which the startup
 * scan task fills and the directory observer trims. startDownload filters requests, registers the
 * URL, then hands off to downloadFile, which retries, notifies listeners and unregisters the URL.
 */
package com.zenreno.reader.model.download;

import android.text.TextUtils;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.module.log.Logger;
import com.zenreno.reader.net.client.NetworkMonitor;
import com.zenreno.reader.net.client.NetworkType;
import com.zenreno.reader.util.CommonUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static DownloadManager sInstance;
    //正在下载的文件就会放进去，在这里记录下异步回调，在下载完成后回调
    private final Map<Integer, ArrayList<DownloadListener>> mPendingCallbacks = new ConcurrentHashMap<Integer, ArrayList<DownloadListener>>();
    /**
     * Package-private so the scan task and directory observer can add and drop entries. Keys are
     * the hash codes of the files' full paths.
     */
    final Map<Integer, Boolean> mCompletedHashes = new ConcurrentHashMap();
    private ExecutorService mExecutors;

    private DownloadManager() {
        startWorkers();
    }

    public synchronized static DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    private void startWorkers() {
        // The pool runs the startup directory scan; downloads themselves run on whatever thread
        // calls startDownload.
        mExecutors = Executors.newFixedThreadPool(3);
        mExecutors.execute(new DownloadScanTask(this));
    }

    /**
     * Blocks until the transfer ends; true means already downloaded or fetched now, false means
     * empty URL, no network, the same URL already in flight, or failure.
     */
    public boolean startDownload(String url, String filename) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        int urlHashCode = url.hashCode();

        //默认下载路径
        if (TextUtils.isEmpty(filename)) {
            // With no filename the file is named by the URL hash, e.g. a URL hashing to 12345 is
            // saved as <download dir>/12345.
            filename = DownloadStorage.getDownloadDir(BMSApplication.getInstance())
                    .getAbsolutePath() + File.separator + urlHashCode;
        }

        //下载过的文件会放进mCompletedHashes里面
        if (mCompletedHashes.containsKey(filename.hashCode())) {
            Logger.debug("DownloadMgr# 已经下载到本地，回调下载成功");
            return true;

        } else if (NetworkMonitor.getNetworkType() == NetworkType.UNAVAILABLE) {
            Logger.debug("DownloadMgr# 网络不可用，回调下载错误");
            return false;

        } else {
            // Check and insert share one lock so two callers with the same URL cannot both start
            // it.
            synchronized (mPendingCallbacks) {

                ArrayList<DownloadListener> cbs =
                        mPendingCallbacks.get(urlHashCode);

                if (cbs != null) {//表明该任务已在列队中
                    return false;
                }

                cbs = new ArrayList<DownloadListener>(1);

                Logger.debug("DownloadMgr# 不在下载，创建下载回调队列:");
                //表明该任务不在列队中，需要缓存到该列队中
                mPendingCallbacks.put(urlHashCode, cbs);
            }

            File tmp = new File(filename + ".tmp");
            if (!DownloadStorage.fileExists(tmp.getParent())) {
                Logger.debug("DownloadMgr# .tmp文件不存在，创建文件 " + tmp.getAbsolutePath());
                tmp.getParentFile().mkdirs();
            }
            return downloadFile(url, filename, tmp, urlHashCode, 3,
                    mPendingCallbacks.get(urlHashCode));
        }
    }

    /**
     * Tries up to maxRetries + 1 times, reporting progress per buffer, then reports success or
     * failure code -2 to every listener.
     */
    private boolean downloadFile(String url, String filename,
                                 File tmp, int urlHashCode, int maxRetries,
                                 ArrayList<DownloadListener> listeners) {

        boolean ok = false;

        int cnt = maxRetries;

        // The comparison happens before the decrement, so cnt = 3 gives attempts at 3, 2, 1 and 0:
        // four tries, each repeated after an exception or an unexpected status.
        while (cnt-- >= 0) {
            InputStream is = null;
            //可读可写的文件
            RandomAccessFile tmprfile = null;
            HttpURLConnection conn = null;

            try {
                tmprfile = new RandomAccessFile(tmp, "rw");

                // Bytes left in the .tmp file by an earlier attempt set the resume offset, and
                // writing continues after them.
                long start = tmprfile.length();

                if (start > 0) {
                    tmprfile.seek(start);
                }

                URL u = new URL(url);
                conn = (HttpURLConnection) u.openConnection();

                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                conn.setRequestMethod("GET");

                if (start > 0) {
                    Logger.debug("DownloadMgr# 断点下载，已下载长度 " + start);
                    conn.addRequestProperty("Range", "bytes=" + start + "-");
                }

                int resp = conn.getResponseCode();

                //处理重定向请求
                while (resp == HttpURLConnection.HTTP_MOVED_PERM
                        || resp == HttpURLConnection.HTTP_MOVED_TEMP) {
                    url = conn.getHeaderField("Location");
                    Logger.debug("DownloadMgr# 302跳转，跳转后下载地址 " + url);
                    conn.disconnect();

                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    if (start > 0) {
                        conn.addRequestProperty("Range", "bytes=" + start + "-");
                    }
                    resp = conn.getResponseCode();
                }

                Logger.debug("DownloadMgr# 请求返回 http code " + resp);

                if (resp == HttpURLConnection.HTTP_OK
                        || resp == HttpURLConnection.HTTP_PARTIAL) {
                    is = conn.getInputStream();
                    // A server that ignores the Range sends the whole file again, so it replaces
                    // what is on disk.
                    if (resp == HttpURLConnection.HTTP_OK && start > 0) {
                        // setLength also pulls the file pointer back to 0, so the full body is
                        // written from the start.
                        tmprfile.setLength(0);
                        start = 0;
                    }

                    // Content length counts only the bytes sent, so the offset is added for
                    // whole-file totals: 4000 on disk plus 6000 sent reports 10000.
                    long length = conn.getContentLength();
                    length += start;
                    long current = start;

                    byte[] buffer = new byte[8192];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        current += len;
                        if (listeners != null) {
                            for (DownloadListener d : listeners) {
                                d.onProgress(length, current);
                            }
                        }
                        tmprfile.write(buffer, 0, len);
                    }
                    ok = true;
                    Logger.debug("DownloadMgr# 下载成功 ");
                    break;
                }
            } catch (final Exception ex) {
                Logger.debug(ex);
            } finally {
                CommonUtils.closeQuietly(is);
                CommonUtils.closeQuietly(tmprfile);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        if (ok) {
            File target = new File(filename);
            Logger.debug("DownloadMgr# 下载成功，重命名文件 " + tmp.renameTo(target));
            // Marks the final path complete so later startDownload calls for it return true
            // without fetching.
            mCompletedHashes.put(filename.hashCode(), true);
            if (listeners != null) {
                for (DownloadListener d : listeners) {
                    d.onSuccess(url, filename);
                }
            }
        } else {
            if (listeners != null) {
                for (DownloadListener d : listeners) {
                    d.onFailed(url, -2);
                }
            }
        }
        Logger.debug("DownloadMgr# 从正在下载队列中移除记录 ");
        // Removing under the lock startDownload checks with lets the same URL be requested again
        // once this run ends.
        synchronized (mPendingCallbacks) {
            mPendingCallbacks.remove(urlHashCode);
        }
        return ok;
    }
}
