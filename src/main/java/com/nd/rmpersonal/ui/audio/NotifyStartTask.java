/*
 * Runnable posted by AudioRecorder's handler that calls onStart on the recorder's current
 * listener.
 */
package com.nd.rmpersonal.ui.audio;

class NotifyStartTask implements Runnable {
    final AudioRecorder recorderOwner;

    NotifyStartTask(AudioRecorder recorderOwner) {
        this.recorderOwner = recorderOwner;
    }

    @Override
    public void run() {
        recorderOwner.recordListener.onStart();
    }
}
