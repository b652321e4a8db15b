/*
 * Completion callback for one image upload queued by UploadServiceBinder.uploadImage. Begin,
 * progress and failure are ignored, so a failed upload saves no record and a later request for the
 * same file name tries again. On success it saves an attachment record named after the file, with
 * state 1. The binder checks for that record before uploading the same file name again.
 */
package com.nd.rmpersonal.cs.service;

import com.nd.rmpersonal.dao.model.AttachmentModel;
import com.nd.rmpersonal.dao.alarm.AttachmentDao;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

class UploadImageListener implements IDataProcessListener {

    final UploadServiceBinder uploader;
    final String fileName;
    final AttachmentDao attachmentService;

    UploadImageListener(UploadServiceBinder uploader, String fileName, AttachmentDao attachmentService) {
        this.uploader = uploader;
        this.fileName = fileName;
        this.attachmentService = attachmentService;
    }

    @Override
    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long current, long total) {}

    @Override
    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {}

    @Override
    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {}

    @Override
    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
        AttachmentModel am = new AttachmentModel();
        am.setAttachmentName(fileName);
        am.setState(1);
        attachmentService.saveAttachment(am);
    }
}
