/*
 * One tick of the recording timer. It computes the elapsed recording time as accumulatedTime plus
 * the time since startTime, posts that value and the recorder's peak amplitude on the event bus,
 * and posts "audio_record_success" once a set limit is exceeded.
 */
package com.nd.rmpersonal.ui.audio.widget;

import com.nd.android.commons.bus.EventBus2;

class RecordTimerTask implements Runnable {
    final AudioRecordView.RecordTickTask owner;

    RecordTimerTask(AudioRecordView.RecordTickTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        long deltaTime = now - owner.recordView.startTime;
        long audioTime = owner.recordView.accumulatedTime + deltaTime;

        EventBus2.postEvent("audio_record_time", audioTime);
        EventBus2.postEvent("AUDIO_RECORD_AMPLITUDE", owner.recordView.recorder.getMaxAmplitude());
        // -1 means no limit, and the comparison is strict: with a limit of 60000, a time of 60001
        // posts but 60000 does not. No flag is kept here, so every run past the limit posts again.
        if (owner.recordView.limitDuration != -1L && audioTime > owner.recordView.limitDuration) {
            EventBus2.postEvent("audio_record_success");
        }
    }
}
