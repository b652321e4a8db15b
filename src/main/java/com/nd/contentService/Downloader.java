/*
 * Starts a dentry download on a new thread and performs it through Dentry.download.
 * DownloadRunnable and DownloadProcessListener call back into it for the failure text.
 */
package com.nd.contentService;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.io.File;
import java.util.UUID;

public class Downloader {

    void startDownload(String url, String dentryId, int size, String destpath, final TransferListener listener, final ErrorCallback errorCallback) {
        // The thread is separate from ContentService's pool, so the pool task ends as soon as it
        // is started.
        new Thread(new DownloadRunnable(this, url, size, dentryId, destpath, listener, errorCallback)).start();
    }

    final void downloadDentry(String downloadPath, UUID dentryId, String localPath, int size, UUID copyTo, final TransferListener listener, final ErrorCallback errorCallback, final String url) throws Exception {
        Dentry dentry = new Dentry.DentryBuilder().setPath(downloadPath).setDentryId(dentryId).build();
        File localFile = new File(localPath);
        // Removing a leftover file keeps DownloadProcessListener's non-empty check from treating
        // old content as success.
        if (localFile.exists()) {
            localFile.delete();
        }
        Dentry.download(localPath, dentry, size, false, copyTo, new DownloadProcessListener(this, listener, url, errorCallback, localFile, localPath));
    }

    public String getFailMsg() {
        String msg = "";
        try {
            msg = SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_is_download_fail);
        } catch (Exception e) {
            // If the string lookup fails, its exception message becomes the text, which can be
            // null.
            msg = e.getMessage();
        }
        return msg;
    }


}
