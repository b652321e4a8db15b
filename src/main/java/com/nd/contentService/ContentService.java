/*
 * Starts uploads and downloads for a content service and builds its download and avatar URLs.
 * doUpload and doDownload check their arguments and reserve a key in a shared Vector. They then
 * hand the work to a fixed pool as an UploadTask or DownloadTask. The task classes and the
 * download listener release that key when the transfer ends. initDentry must run before the URL
 * builders, because they read the base URL it stores. A duplicate request is reported to the
 * ErrorCallback if one is given, else to the TransferListener, else thrown.
 */
package com.nd.contentService;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton. In-flight uploads are tracked by absolute path and downloads by URL, so a second
 * request for the same key is refused until the key is removed: by UploadTask for an upload, and
 * when the download ends or fails for a download.
 */
public enum ContentService {
    /**
     * The single enum constant is the instance that task and listener classes reach as
     * ContentService.instance.
     */
    instance;

    private final static int MAX_THREAD_COUNT = 20;
    private ContentServiceBaseUrl mContentServiceBaseUrl;
    /**
     * At most 20 tasks run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
    /**
     * Package-private so that UploadTask, DownloadProcessListener and DownloadRunnable can remove
     * keys. Upload keys are an absolute path or an md5, and download keys are URLs.
     */
    Vector<String> mUploadingFiles = new Vector<>(), mDownloadingFiles = new Vector<>();

    /**
     * 执行上传任务
     */
    public void doUpload(final Context context, final UploadInfo uploadInfo, final TransferListener listener) throws ContentServiceException {
        doUpload(context, uploadInfo, listener, null);
    }

    /**
     * For a duplicate upload, the errorCallback wins over the listener and gets an empty url with
     * isDownload false; with neither given the method throws.
     */
    public void doUpload(final Context context, final UploadInfo uploadInfo, final TransferListener listener, final ErrorCallback errorCallback) throws ContentServiceException {
        if (uploadInfo == null) {
            throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_upload_file_is_empty));
        }
        final File file = uploadInfo.file;
        // An unusable file (missing, empty or unreadable) is still accepted when fileMd5 is set;
        // only the pair "no usable file and no md5" is rejected.
        if (file == null || !file.exists() || file.length() == 0 || !file.canRead()) {
            if (TextUtils.isEmpty(uploadInfo.fileMd5)) {
                throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_upload_info_is_empty));
            }
        }
        // A null file uses the md5 as the reservation key. A file that exists but is empty or
        // unreadable still uses its path.
        final String absolutePath = file == null ? uploadInfo.fileMd5 : file.getAbsolutePath();
        if (!addIfAbsent(mUploadingFiles, absolutePath)) {
            String msg = String.format(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_is_uploading), absolutePath);
            if (errorCallback != null) {
                errorCallback.onException("", absolutePath, false, new ContentServiceException(msg));
                return;
            }
            if (listener == null) {
                throw new ContentServiceException(msg);
            }
            // After onFail the method returns without submitting, because submission sits in the
            // else branch.
            listener.onFail(absolutePath, msg, 0);
        } else {
            mExecutorService.submit(new UploadTask(this, context, uploadInfo, listener, errorCallback, absolutePath));
        }
    }

    /**
     * Holding the Vector's own monitor keeps contains and add as one step, so two callers cannot
     * both reserve the same key.
     */
    private boolean addIfAbsent(Vector<String> list, String key) {
        synchronized (list) {
            if (list.contains(key)) {
                return false;
            }
            list.add(key);
            return true;
        }
    }

    public void doDownload(String url, String dentryId, int size, File destFile, TransferListener listener) throws ContentServiceException {
        doDownload(url, dentryId, size, destFile, listener, null);
    }

    /**
     * 执行下载任务
     */
    public void doDownload(String url, String dentryId, int size, File destFile, TransferListener listener, ErrorCallback errorCallback) throws ContentServiceException {
        if (TextUtils.isEmpty(url)) {
            throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_download_fail_url_empty));
        }
        if (destFile == null) {
            throw new ContentServiceException(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_download_fail_file_empty));
        }
        // The URL, not destFile, is the key, so the same URL cannot be downloaded to two files at
        // once.
        if (mDownloadingFiles.contains(url)) {
            String msg = String.format(SdkManager.sharedManager().getApp().getApplicationContext().getString(R.string.contentservicesdk_is_downloading), url);
            if (errorCallback != null) {
                errorCallback.onException(url, "", true, new ContentServiceException(msg));
                return;
            } else {
                if (listener == null) {
                    throw new ContentServiceException(msg);
                }
                listener.onFail(url, msg, 0);
                return;
            }
        }
        // Removed later by DownloadProcessListener on success or failure, or by DownloadRunnable
        // if starting the download throws.
        mDownloadingFiles.add(url);
        mExecutorService.submit(new DownloadTask(this, url, dentryId, size, destFile, listener, errorCallback));
    }

    /**
     * 判断本地文件是否在上传中
     */
    public boolean isUploading(String path) {
        return mUploadingFiles.contains(path);
    }

    /**
     * 判断下载地址是否在下载中
     */
    public boolean isDownload(String url) {
        return mDownloadingFiles.contains(url);
    }

    /**
     * 初始化
     */
    public void initDentry(ContentServiceBaseUrl contentServiceBaseUrl, Handler globalHandler, Context context) {
        // A null argument falls back to BASE_URL_OFFICIAL, so getBaseUrl and the avatar builders
        // have a value after this call.
        mContentServiceBaseUrl = (contentServiceBaseUrl == null ? ContentServiceBaseUrl.BASE_URL_OFFICIAL : contentServiceBaseUrl);
        // DataTransfer is configured only on the first call; later calls change just the base URL
        // and its global binding.
        if (!DataTransfer.getInstance().isInited()) {
            DataTransferConfiguration dataTransferConfiguration = new DataTransferConfiguration.Builder(context).handler(globalHandler)
                    .fileUpLoader(null).build();
            DataTransfer.getInstance().init(dataTransferConfiguration);
        }
        Log.e("ContentService","initDentry : ContentServiceBaseUrl = "+mContentServiceBaseUrl.getBaseUrl());
        Log.e("ContentService","before bindArgument : ContentBaseUrl "+GlobalHttpConfig.getArgument("ContentBaseUrl"));
        // Publishes the base URL under the ContentBaseUrl argument name for requests made through
        // GlobalHttpConfig.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", mContentServiceBaseUrl.getBaseUrl());
        Log.e("ContentService","after bindArgument : ContentBaseUrl = "+GlobalHttpConfig.getArgument("ContentBaseUrl"));
    }

    public String getBaseUrl() {
        // Requires initDentry to have run first, since the field is otherwise null.
        return mContentServiceBaseUrl.getBaseUrl();
    }

    public int getImageSize(int size) {
        if (size > 0) {
            // Rounds up to the next listed size and caps at the largest. For example, 100 gives
            // 120, 480 stays 480 and 1000 gives 960. Zero or negative input is returned unchanged.
            int[] arSize = {80, 120, 160, 240, 320, 480, 640, 960};
            int len = arSize.length;
            for (int i = 0; i < len; i++) {
                if (arSize[i] >= size || i == len - 1) {
                    size = arSize[i];
                    break;
                }
            }
        }
        return size;
    }

    public String getImageSizeParam(int size, boolean isFirst) {
        String strSize = "";
        if (size > 0) {
            try {
                size = getImageSize(size);
                // With size 100 and isFirst true this yields "?size=120"; with isFirst false it
                // yields "&size=120" for URLs that already have a query.
                strSize = (isFirst ? "?" : "&") + String.format("size=%d", size);
            } catch (Exception ignored) {
            }
        }
        return strSize;
    }

    private String getAvatarUrl(String format, String id, int size) {
        try {
            // Both placeholders take the same id, so the id names both the directory and the file.
            return String.format(format, id, id) + getImageSizeParam(size, true);
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getDownloadFileUrl(String dentryId) {
        try {
            // Returns an empty string before initDentry; getDownloadPictureUrl relies on that to
            // return an empty string too.
            return mContentServiceBaseUrl == null ? "" : String.format(mContentServiceBaseUrl.getBaseUrl() + "download?dentryId=%s", dentryId);
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getDownloadPictureUrl(String dentryId, int size) {
        String url = getDownloadFileUrl(dentryId);
        return TextUtils.isEmpty(url) ? "" : url + getImageSizeParam(size, false);
    }

    public String getUserAvatarUrl(String userId, int size) {
        // Unlike getDownloadFileUrl, this reads the base URL outside any try, so it needs
        // initDentry first.
        return getAvatarUrl(mContentServiceBaseUrl.getBaseUrl() + "static/cscommon/avatar/%1$s/%2$s.jpg", userId, size);
    }

    public String getGroupAvatarUrl(String gId, int size) {
        return getAvatarUrl(mContentServiceBaseUrl.getBaseUrl() + "static/im_group_file/%1$s/avatar/%2$s.jpg", gId, size);
    }

}
