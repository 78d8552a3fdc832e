/*
 * Watches the download directory so the manager's completed-file set follows deletions: a deleted
 * file drops its full-path hash, and deleting the directory clears the set and recreates the
 * directory before watching resumes.
 */
package com.zenreno.reader.model.download;

import android.os.FileObserver;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.module.log.Logger;

import java.io.File;

class DownloadDirObserver extends FileObserver {
    final DownloadScanTask scanTask;
    final File watchedDir;

    DownloadDirObserver(DownloadScanTask v, String path, int mask, File dir) {
        super(path, mask);
        scanTask = v;
        watchedDir = dir;
    }

    @Override
    public void onEvent(int event, String path) {
        Logger.debug("DownloadMgr# onEvent event: " + event + " path: " + path);
        if (event == DELETE) {
            // The event path is the name relative to the watched directory, so the full path is
            // rebuilt to match the key the scan task stored.
            String absPath = watchedDir.getAbsolutePath()
                    + File.separator + path;
            int absPathHashCode = absPath.hashCode();
            scanTask.manager.mCompletedHashes.remove(absPathHashCode);
        } else if (event == DELETE_SELF) {
            scanTask.manager.mCompletedHashes.clear();
            stopWatching();
            //重新创建下载目录
            DownloadStorage.getDownloadDir(BMSApplication.getInstance());
            startWatching();
        }
    }
}
