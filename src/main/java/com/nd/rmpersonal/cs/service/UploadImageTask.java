/*
 * Queued by UploadServiceManager.uploadImage; on a worker thread it fetches the current user id
 * and passes it with the image path to the connection, which may block while binding.
 */
package com.nd.rmpersonal.cs.service;

class UploadImageTask implements Runnable {

    final UploadServiceManager manager;
    final  String imagePath;

    UploadImageTask(UploadServiceManager manager, String imagePath) {
        this.manager = manager;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        String userId = manager.getUserId();
        manager.connection.uploadImage(userId, imagePath);
    }
}
