/*
 * Uploads an audio file into the session's "/records" folder once a session is available. Unlike
 * the avatar and image paths, it passes the caller's listener straight to Dentry.upload, so an
 * expired-session failure is not refreshed or retried. Any exception thrown while starting the
 * upload, including a session id that is not a UUID, is reported through onNotifyPostFail. A null
 * session does nothing and tells no one.
 */
package com.nd.rmpersonal.cs.upload;

import android.util.Log;

import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

class AudioUploadCallback implements SessionManager.SessionCallback {

    final ContentServiceHelper helper;
    final String filePath;
    final IDataProcessListener progressListener;

    AudioUploadCallback(ContentServiceHelper helper, String filePath, IDataProcessListener progressListener) {
        this.helper = helper;
        this.filePath = filePath;
        this.progressListener = progressListener;
    }

    @Override
    public void obtain(SessionInfo sessionInfo) {
        if (null != sessionInfo) {
            String remotePath = ContentServiceHelper.getRecordCSFolder(sessionInfo);

            Logger.v("uploadAvatar :: remotePath-->" + remotePath);

            String fileName = FileUtils.getFileName(filePath);

            // Scope 1 and zero expire days match the settings used by
            // ContentServiceHelper.uploadDentry.
            Dentry mDentry = new Dentry.DentryBuilder().setName(fileName).setScope(1).setPath(remotePath).build();
            ExtendUploadData uploadData = new ExtendUploadData();
            uploadData.setExpireDays(0);

            try {
                mDentry.upload(filePath, uploadData, helper.context, UUID.fromString(sessionInfo.getSession()), progressListener);
            } catch (DaoException e) {
                Log.e("requestException", e.getMessage());
                e.printStackTrace();
                if (progressListener != null) {
                    progressListener.onNotifyPostFail(fileName, filePath, false, e);
                }
            } catch (Exception e) {
                Log.e("requestException", e.getMessage());
                e.printStackTrace();
                if (progressListener != null) {
                    progressListener.onNotifyPostFail(fileName, filePath, false, e);
                }
            }
        }
    }
}
