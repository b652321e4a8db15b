/*
 * Queued by UploadServiceManager.uploadAudio; on a worker thread it fetches the current user id
 * and passes it with the path to the connection, which may block while binding.
 */
package com.nd.rmpersonal.cs.service;

class UploadAudioTask implements Runnable {
    final UploadServiceManager manager;
    final String audioPath;

    UploadAudioTask(UploadServiceManager manager, String audioPath) {
        this.manager = manager;
        this.audioPath = audioPath;
    }

    @Override
    public void run() {
        String userId = manager.getUserId();
        manager.connection.uploadAudio(userId, audioPath);
    }
}
