/*
 * MediaRecorder error callback for AudioRecorder that only logs the what and extra codes under the
 * recorder's tag; it neither stops recording nor notifies the listener.
 */
package com.nd.rmpersonal.ui.audio;

import android.media.MediaRecorder;
import android.util.Log;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    final AudioRecorder recorderOwner;
    RecorderErrorListener(AudioRecorder recorderOwner){
        this.recorderOwner=recorderOwner;
    }
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e(recorderOwner.tag, "MediaRecorder error, what: " + what + ", extra: " + extra);
    }
}
