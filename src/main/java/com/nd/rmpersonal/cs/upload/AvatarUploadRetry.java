/*
 * Restarts an avatar upload through uploadAvatar, which rechecks the file and requests a session
 * again.
 */
package com.nd.rmpersonal.cs.upload;

class AvatarUploadRetry implements Runnable {

    final AvatarUploadCallback callback;

    AvatarUploadRetry(AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.helper.uploadAvatar(callback.filePath, callback.progressListener);
    }
}
