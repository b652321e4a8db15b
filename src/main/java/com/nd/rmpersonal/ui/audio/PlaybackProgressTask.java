/*
 * Runs on the player's scheduler and, while the shared MediaPlayer is playing, refreshes the
 * player's reused progress record with path and position and posts it as audio_play_time.
 */
package com.nd.rmpersonal.ui.audio;

import com.nd.android.commons.bus.EventBus2;

class PlaybackProgressTask implements Runnable {

    final AudioPlayer player;

    PlaybackProgressTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (AudioPlayer.mediaPlayer != null && AudioPlayer.mediaPlayer.isPlaying()) {
            player.playbackRecord.setAudioPath(player.currentPath);
            player.playbackRecord.setTimeMill(AudioPlayer.mediaPlayer.getCurrentPosition());
            EventBus2.postEvent("audio_play_time", player.playbackRecord);
        }
    }
}
