/*
 * Service-side implementation of the upload interface, running inside UploadService. Image and
 * avatar requests are sent only when the network check passes and no attachment record exists for
 * the file name; their listeners create that record on success. Audio requests look up every
 * stored audio row with the path's file name and upload once per row whose local path matches.
 * Each upload is started on ContentServiceHelper with a listener that records the outcome.
 */
package com.nd.rmpersonal.cs.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.AttachmentModel;
import com.nd.rmpersonal.dao.alarm.AttachmentDao;
import com.nd.rmpersonal.dao.repository.table.AudioTableDao;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.TelephoneUtil;
import com.nd.rmpersonal.utils.Logger;

class UploadServiceBinder extends IUploadService.Stub {

    final UploadService service;

    UploadServiceBinder(UploadService service) {
        this.service = service;
    }

    @Override
    public boolean isServiceAlive() throws RemoteException {
        // Reports the owning service's running flag; clients treat false as "not bound".
        return service.running;
    }

    @Override
    public void uploadImage(String userId, String imagePath) throws RemoteException {
        Context cxt = service.getApplicationContext();
        // With no network, the request is dropped without being queued or reported.
        if (TelephoneUtil.judgeNetWorkStatus(cxt)) {
            String filename = FileUtils.getFileName(imagePath);
            AttachmentDao attachmentService = (AttachmentDao) ServiceFactory.getService(cxt, ServiceFactory.SERVICE_ATTACHMENT_LOG);
            // A record for this file name means an earlier upload of it succeeded, so nothing is
            // sent.
            AttachmentModel am = attachmentService.getByAttachmentName(filename);
            if (am == null) {
                ContentServiceHelper.getInstance(cxt).uploadImage(imagePath, new UploadImageListener(this, filename, attachmentService));
            }
        }
    }

    @Override
    public void uploadAvatar(String userId, String avatorPath) throws RemoteException {
        Context cxt = service.getApplicationContext();
        // Same network check and file-name deduplication as uploadImage, against the same
        // attachment table.
        if (TelephoneUtil.judgeNetWorkStatus(cxt)) {
            String filename = FileUtils.getFileName(avatorPath);
            AttachmentDao attachmentService = (AttachmentDao) ServiceFactory.getService(cxt, ServiceFactory.SERVICE_ATTACHMENT_LOG);
            AttachmentModel am = attachmentService.getByAttachmentName(filename);
            if (am == null) {
                ContentServiceHelper.getInstance(cxt).uploadAvatar(avatorPath, new UploadAvatarListener(this, filename, attachmentService));
            }
        }
    }

    @Override
    public void uploadAudio(String userId,
                            String audioPath) throws RemoteException {
        Context cxt = service.getApplicationContext();
        Log.e("UploadService", "uploadAudio:" + audioPath);
        // userId must parse as a long, or Long.valueOf throws NumberFormatException; the database
        // is opened for that user id.
        SQLiteDatabase db = RelationDbManager.getDb(cxt, Long.valueOf(userId));
        final AudioTableDao audioDBService = new AudioTableDao(cxt);
        String csName = FileUtils.getFileName(audioPath);
        Log.e("UploadService", "csName:" + csName);
        // Matches rows whose cs_name equals the path's file name; none, one or several rows can
        // come back.
        List<AudioModel> audioModels =  audioDBService.getEntitys(db, null, "cs_name = ?", new String[]{csName}, null, null);
        for (AudioModel audioModel : audioModels) {
            String check = AudioUtils.getLocalAudioPath(cxt, audioModel);
            Logger.e("UploadService", "check : " + check);
            if (!TextUtils.isEmpty(check) && check.equals(audioPath)) {   //本地音频路径与待上传路径一致时才上传
                Log.e("UploadService", "audioModel:" + audioModel);
                // A separate upload starts for each qualifying row, and each listener updates only
                // its own row.
                ContentServiceHelper.getInstance(cxt).uploadAudio(audioPath, new AudioUploadListener(this, audioModel, audioDBService, db));
            }
        }
    }
}
