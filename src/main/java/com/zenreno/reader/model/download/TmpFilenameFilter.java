/*
 * Accepts every directory entry except names ending in .tmp, which hold downloads still in
 * progress.
 */
package com.zenreno.reader.model.download;

import java.io.File;
import java.io.FilenameFilter;

class TmpFilenameFilter implements FilenameFilter {
    final DownloadScanTask scanTask;

    TmpFilenameFilter(DownloadScanTask v) {
        super();
        scanTask = v;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".tmp") ? false : true;
    }
}
