/*
 * Queued by UploadServiceManager.uploadAvatar; on a worker thread it fetches the current user id
 * and passes it with the avatar path to the connection, which may block while binding.
 */
package com.nd.rmpersonal.cs.service;

class UploadAvatarTask implements Runnable {

    final UploadServiceManager manager;
    final String avatarPath;

    UploadAvatarTask(UploadServiceManager manager, String avatarPath) {
        this.manager = manager;
        this.avatarPath = avatarPath;
    }

    @Override
    public void run() {
        String userId = manager.getUserId();
        manager.connection.uploadAvatar(userId, avatarPath);
    }
}
