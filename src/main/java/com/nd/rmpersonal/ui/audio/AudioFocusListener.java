/*
 * Pauses the owning AudioPlayer when it loses audio focus, whether briefly or for good.
 */
package com.nd.rmpersonal.ui.audio;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AudioPlayer host;

    AudioFocusListener(AudioPlayer player) {
        host = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Ducking and regained focus are ignored, so playback never resumes on its own after a
        // loss; the user must start it again.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 你暂时失去了音频焦点,你很快会再得到它回来,你必须要让你的声音静音,并等焦点回来的.
                host.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 特殊情况，暂不处理
                break;
            case AudioManager.AUDIOFOCUS_GAIN: // 你已经得到了焦点
                break;
            case AudioManager.AUDIOFOCUS_LOSS: // 你永远失去了音频焦点
                host.pause();
                break;
            default:
                break;
        }
    }
}
