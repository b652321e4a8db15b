/*
 * Runnable posted by AudioRecorder's handler that passes a failure code and message to the
 * recorder's listener, reading that listener when it runs.
 */
package com.nd.rmpersonal.ui.audio;

class NotifyFailTask implements Runnable {
    final AudioRecorder recorderOwner;
    final int code;
    final String message;

    NotifyFailTask(AudioRecorder recorderOwner, int code, String message) {
        this.recorderOwner = recorderOwner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        recorderOwner.recordListener.onFail(code, message);
    }
}
