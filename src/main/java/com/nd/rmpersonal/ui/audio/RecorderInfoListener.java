/*
 * MediaRecorder info callback for AudioRecorder that logs the what and extra codes at debug level
 * under the recorder's tag and takes no other action.
 */
package com.nd.rmpersonal.ui.audio;

import android.media.MediaRecorder;
import android.util.Log;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final AudioRecorder recorderOwner;

    RecorderInfoListener(AudioRecorder recorderOwner) {
        this.recorderOwner = recorderOwner;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.d(recorderOwner.tag, "MediaRecorder info, what: " + what + ", extra: " + extra);
    }
}
