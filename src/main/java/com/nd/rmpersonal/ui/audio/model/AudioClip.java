/*
 * Plain holder pairing an audio file path with a long time value; the setters accept any value,
 * including a null path.
 */
package com.nd.rmpersonal.ui.audio.model;

public class AudioClip {
    private String audioPath;
    private long timeMill;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public long getTimeMill() {
        return timeMill;
    }

    public void setTimeMill(long timeMill) {
        this.timeMill = timeMill;
    }
}
