/*
 * Drives a ShortcutRecordDialog from bus events. Amplitude scales the wave, time updates the text,
 * and success or fail dismisses the dialog. Start and pause switch the state text and start or
 * stop the wave.
 */
package com.nd.rmpersonal.ui.audio.dialog;

import android.view.View;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DateUtils;

class ShortcutRecordEventListener implements BusEventListener<Object> {

    final ShortcutRecordDialog dialog;

    ShortcutRecordEventListener(ShortcutRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEvent(String s, Object param) {
        if (s.equals("AUDIO_RECORD_AMPLITUDE")) {
            if (param != null) {
                // The amplitude is divided by 32768, so 16384 gives a scale of 0.5; a null value
                // leaves the wave unchanged.
                dialog.waveView.setScale(((Integer) param) / 32768.0f);
            }
        } else if (s.equals("audio_record_time")) {
            if (param != null) {
                dialog.timeText.setText(DateUtils.formatTime((Long) param));
            }
        } else if (s.equals("audio_record_success") || s.equals("audio_record_fail")) {
            dialog.dialog.dismiss();
        } else if (s.equals("audio_record_start")) {
            dialog.stateText.setText(dialog.context.getString(R.string.audio_recording));
            // Only start shows the complete button; pause leaves it visible.
            dialog.completeButton.setVisibility(View.VISIBLE);
            dialog.waveView.startWave();
        } else if (s.equals("audio_record_pause")) {
            dialog.stateText.setText(dialog.context.getString(R.string.stand_ready));
            dialog.waveView.stopWave();
        }
    }
}
