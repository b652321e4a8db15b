/*
 * Restarts an image upload through uploadImage, which rechecks the file and requests a session
 * again.
 */
package com.nd.rmpersonal.cs.upload;

class ImageUploadRetry implements Runnable {

    final ImageUploadCallback callback;

    ImageUploadRetry(ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.helper.uploadImage(callback.filePath, callback.progressListener);
    }
}
