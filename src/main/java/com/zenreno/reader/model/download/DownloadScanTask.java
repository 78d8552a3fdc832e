/*
 * Runs once on the manager's pool: records each finished file already in the download directory as
 * complete, then starts a directory observer to keep that record current.
 */
package com.zenreno.reader.model.download;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.module.log.Logger;

import java.io.File;
import java.io.FilenameFilter;

class DownloadScanTask implements Runnable {
    final DownloadManager manager;

    DownloadScanTask(DownloadManager v) {
        manager = v;
    }

    @Override
    public void run() {
        // The filter skips .tmp files so partial downloads are not treated as finished.
        FilenameFilter filter = new TmpFilenameFilter(this);
        File f = DownloadStorage.getDownloadDir(BMSApplication.getInstance());

        try {
            // If listing fails and returns null, the loop throws and the error is only logged,
            // leaving the set unfilled.
            String[] names = f.list(filter);

            String dir = f.getAbsolutePath();
            for (int i = 0; i < names.length; i++) {
                String absPath = dir + File.separator + names[i];
                // Keys are full-path hashes, the same form startDownload checks and the observer
                // removes.
                int absPathHashCode = absPath.hashCode();
                manager.mCompletedHashes.put(absPathHashCode, true);
            }
        } catch (Exception e) {
            Logger.debug(e);
        }

        if (f != null) {
            try {
                new DownloadDirObserver(this, f.getAbsolutePath(),
                        android.os.FileObserver.DELETE | android.os.FileObserver.DELETE_SELF,
                        f).startWatching();
            } catch (Exception ex) {
                Logger.debug(ex);
            }
        }
    }
}
