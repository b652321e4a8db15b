/*
 * Watches audio focus while recording. On permanent or transient focus loss it clears the record
 * view's autoStopEnabled flag, shows a centered failure toast and posts "audio_record_fail" on the
 * event bus.
 */
package com.nd.rmpersonal.ui.audio.widget;

import android.media.AudioManager;
import android.util.Log;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.utils.ToastUtil;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioRecordView recordView;

    AudioFocusListener(AudioRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        Log.v("audiodev", "focusChange:" + focusChange);

        // Both loss cases run the same three steps. Any other focus change, such as a gain or a
        // duck, is only logged above.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:

                recordView.autoStopEnabled = false;
                ToastUtil.toastCenter("录音失败，录音状态未就绪，请先关闭其他录音软件后重试");
                EventBus2.postEvent("audio_record_fail");
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                recordView.autoStopEnabled = false;
                ToastUtil.toastCenter("录音失败，录音状态未就绪，请先关闭其他录音软件后重试");
                EventBus2.postEvent("audio_record_fail");
                break;
        }
    }
}
