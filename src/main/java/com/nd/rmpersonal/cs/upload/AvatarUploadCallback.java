/*
 * Uploads an avatar once a session is available. It targets the session's "/avatar" folder and
 * delegates to uploadDentry, passing an AvatarUploadRetry so that an expired-session failure
 * restarts the whole avatar upload. A null session does nothing.
 */
package com.nd.rmpersonal.cs.upload;

import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

class AvatarUploadCallback implements SessionManager.SessionCallback {

    final ContentServiceHelper helper;
    final String filePath;
    final IDataProcessListener progressListener;

    AvatarUploadCallback(ContentServiceHelper helper, String filePath, IDataProcessListener progressListener) {
        this.helper = helper;
        this.filePath = filePath;
        this.progressListener = progressListener;
    }

    @Override
    public void obtain(SessionInfo sessionInfo) {
        if (null != sessionInfo) {
            final String csFolder = ContentServiceHelper.getAvatarCSFolder(sessionInfo);
            final String fileName = FileUtils.getFileName(filePath);

            Logger.v("uploadAvatar :: csFolder--> + " + csFolder + " :: fileName-->" + fileName);
            helper.uploadDentry(filePath, csFolder, fileName, sessionInfo, progressListener, new AvatarUploadRetry(this));
        }
    }
}
