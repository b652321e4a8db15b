/*
 * Runs the manager's bindConnection on a background executor, because that call can wait up to
 * three seconds for the bind.
 */
package com.nd.rmpersonal.cs.service;

class BindConnectionTask implements Runnable {
    final UploadServiceManager manager;

    BindConnectionTask(UploadServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.connection.bindConnection();
    }
}
