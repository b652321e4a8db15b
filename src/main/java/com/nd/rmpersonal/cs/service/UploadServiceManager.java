/*
 * Process-wide entry point for uploads. The first getInstance builds the connection, registers
 * itself as the connection's callback and queues a background bind. Each upload method queues a
 * task on AsyncExecutor that reads the current user id and calls the connection there, so callers
 * never block on binding or Binder calls. Only the context from the first call is used.
 */
package com.nd.rmpersonal.cs.service;

import android.content.Context;

import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.Logger;

public class UploadServiceManager implements UploadServiceConnection.UploadCallback {
    private static UploadServiceManager instance;
    UploadServiceConnection connection;

    private UploadServiceManager(Context context) {
        ContentServiceHelper.getInstance(context);//预启动单实例
        connection = new UploadServiceConnection(context);
        connection.setCallback(this);
        //绑定服务
        AsyncExecutor.executeMore(new BindConnectionTask(this));
    }

    public static UploadServiceManager getInstance(Context context) {
        // Created on first call; later calls return the same instance and their context is not
        // used.
        if (instance == null) {
            instance = new UploadServiceManager(context);
        }
        return instance;
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String avatarPath) {
        AsyncExecutor.executeMore(new UploadAvatarTask(this, avatarPath));
    }

    /**
     * 上传图片
     */
    public void uploadImage(String imagePath) {
        AsyncExecutor.executeMore(new UploadImageTask(this, imagePath));
    }

    /**
     * 上传音频
     */
    public void uploadAudio(String audioPath) {
        AsyncExecutor.executeMore(new UploadAudioTask(this, audioPath));
    }

    final String getUserId() {
        // The current user id is turned into a decimal string; UploadServiceBinder.uploadAudio
        // parses it back with Long.valueOf.
        return String.valueOf(EntryManager.getInstance().getCurrentUserId());
    }

    @Override
    public void onBind() {
        // Logging is the only action taken on a successful bind; onUnbind does nothing.
        Logger.i("UploadServiceManager :: bind success");
    }

    @Override
    public void onUnbind() {}
}
