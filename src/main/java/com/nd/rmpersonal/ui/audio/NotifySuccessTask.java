/*
 * Runnable posted by AudioRecorder's handler that passes the recorded file path and the duration
 * in milliseconds to the recorder's current listener.
 */
package com.nd.rmpersonal.ui.audio;

class NotifySuccessTask implements Runnable {
    final AudioRecorder recorderOwner;
    final String path;
    final long duration;

    NotifySuccessTask(AudioRecorder recorderOwner, String path, long duration) {
        this.recorderOwner = recorderOwner;
        this.path = path;
        this.duration = duration;
    }

    @Override
    public void run() {
        recorderOwner.recordListener.onSuccess(path, duration);
    }
}
