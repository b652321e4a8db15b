/*
 * Handles transfer callbacks for one audio upload started by UploadServiceBinder.uploadAudio. The
 * begin, progress and failure callbacks only log. Completion marks the audio record as synced and
 * broadcasts the result. It keeps the binder, the audio row, its DAO and the open database it was
 * given, so the update runs against the same per-user database the row was read from.
 */
package com.nd.rmpersonal.cs.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.rmpersonal.dao.repository.table.AudioTableDao;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

class AudioUploadListener implements IDataProcessListener {

    final UploadServiceBinder uploader;
    final AudioModel audioModel;
    final AudioTableDao audioDao;
    final SQLiteDatabase database;

    AudioUploadListener(UploadServiceBinder uploader, AudioModel audioModel, AudioTableDao audioDao, SQLiteDatabase database) {
        this.uploader = uploader;
        this.audioModel = audioModel;
        this.audioDao = audioDao;
        this.database = database;
    }

    @Override
    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long current, long total) {
        Log.e("UploadService","onNotifyProgress");
    }

    @Override
    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
        Log.e("UploadService","onNotifyPostFail");
    }

    @Override
    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        Log.e("UploadService","onNotifyBeginExecute");
    }

    @Override
    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
        Log.e("UploadService","onNotifyPostExecute");
        // Sync state 1 is set on the model first, so the row written back by updateEntity carries
        // it.
        audioModel.setSyncState(1);
        // Only the row whose id equals this model's id is updated; other rows sharing the same
        // cs_name are left alone.
        audioDao.updateEntity(database, audioModel, "id = ?", new String[]{audioModel.getId()});
        Intent intent = new Intent();
        // The broadcast reports upload state 2 under the action "event_upload_audio_".
        intent.putExtra("audio_upload_state", 2);
        intent.setAction("event_upload_audio_");
        // Sent through the owning UploadService; only receivers holding the named permission are
        // delivered the intent.
        uploader.service.sendBroadcast(intent, "com.android.permission.receive_upload_audio");
    }
}
