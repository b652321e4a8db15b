/*
 * Turns bus events into UI changes on an AudioRecordDialog, reading its package-visible views
 * directly. Time events update the time text, success or fail dismisses the dialog, start shows
 * the recording state and the complete button, and pause restores the ready text.
 */
package com.nd.rmpersonal.ui.audio.dialog;

import android.view.View;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.audio.AudioUtils;

class AudioRecordEventListener implements BusEventListener<Object> {

    final AudioRecordDialog dialog;

    AudioRecordEventListener(AudioRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(String s, Object param) {
        if (s.equals("audio_record_time")) {
            // A null time is ignored; any value that is not a Long would fail the cast.
            if (param != null) {
                dialog.timeText.setText(AudioUtils.formatToAudioTime((Long) param));
            }
        } else if (s.equals("audio_record_success") || s.equals("audio_record_fail")) {
            dialog.dialog.dismiss();
        } else if (s.equals("audio_record_start")) {
            dialog.stateText.setText(dialog.context.getString(R.string.audio_recording));
            dialog.completeButton.setVisibility(View.VISIBLE);
        } else if (s.equals("audio_record_pause")) {
            dialog.stateText.setText(dialog.context.getString(R.string.stand_ready));
        }
    }
}
