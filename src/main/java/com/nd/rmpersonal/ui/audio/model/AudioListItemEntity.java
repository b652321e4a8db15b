/*
 * Serializable state of one entry in an audio list: the event it belongs to, the wrapped
 * AudioModel, where the audio is stored, its local and system paths, and its playing and checked
 * flags. Status and type are plain ints that are not checked here, so any value set is kept.
 * Serializing succeeds only if the held AudioModel is serializable too.
 */
package com.nd.rmpersonal.ui.audio.model;

import java.io.Serializable;

public class AudioListItemEntity implements Serializable {
    private String eventId;

    private boolean showRelationVisible;

    private AudioModel model;

    public static final int LOCAL = 0;
    public static final int SYNC = 1;
    public static final int REMOTE = 2;
    public static final int UPLOADING = 3;

    /**
     * Meant to hold one of LOCAL to UPLOADING; a new instance reads 0, which is LOCAL.
     */
    private int storageStatus;

    private String localDir;

    public String getSystemAudioPath() {
        return systemAudioPath;
    }

    public void setSystemAudioPath(String systemAudioPath) {
        this.systemAudioPath = systemAudioPath;
    }

    private String systemAudioPath;

    public boolean isShowRelationVisible() {
        return showRelationVisible;
    }

    public void setShowRelationVisible(boolean showRelationVisible) {
        this.showRelationVisible = showRelationVisible;
    }

    /**
     * 录音音频
     */
    public static final int EVENT_AUDIO = 0;
    /**
     * 接受音频
     */
    public static final int RECEPTION_AUDIO = 1;

    /**
     * Defaults to 0, which equals EVENT_AUDIO.
     */
    private int type;

    /**
     * Boxed, so setIsPlaying(null) is kept, and unboxing the getter's result would then throw.
     */
    private Boolean isPlaying = false;

    private boolean isCheck = false;

    public void setAudioModel(AudioModel model) {
        this.model = model;
    }

    public AudioModel getAudioModel() {
        return model;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setStorageStatus(int storageStatus) {
        this.storageStatus = storageStatus;
    }

    public int getStorageStatus() {
        return storageStatus;
    }

    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }

    public String getLocalDir() {
        return localDir;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Boolean getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(Boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
