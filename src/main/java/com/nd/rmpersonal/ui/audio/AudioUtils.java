/*
 * Gathers the audio helpers for events and shortcut recordings: it builds AudioListItemEntity
 * lists from AudioDao rows, event models, local file records, the MediaStore or a scan of the SD
 * card. It also works out per-user storage paths and reads durations from files. It moves or
 * copies audio files when a recording is attached to an event, formats times, and queues unsynced
 * audio for upload. Most path logic goes through getAudioDir, so a model's relation id and
 * relation type decide where its file is expected to live. The no-argument scan fills the static
 * scannedFiles list through scanAudioFiles and then reads it back, so those two calls share that
 * state.
 */
package com.nd.rmpersonal.ui.audio;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.cs.session.SessionInfo;
import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.repository.table.LocalFileDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.LocalFileModel;
import com.nd.rmpersonal.ui.audio.model.AudioListItemEntity;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.event.EventSession;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;
import com.nd.rmpersonal.utils.FileUtils;
import com.nd.rmpersonal.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Audio组件的工具类
 */
public class AudioUtils {

    /**
     * Relation types stored on AudioModel and on list entities; SHORTCUT_RELATION_TYPE files are
     * looked up in the per-user root directory, while EVENT_RELATION_TYPE files are looked up
     * under the event's subdirectory.
     */
    public static final int EVENT_RELATION_TYPE = 0;
    public static final int SHORTCUT_RELATION_TYPE = 1;
    public static final int SYS_AUDIO_TYPE = 2;

    /**
     * Event names posted through EventBus2 for recording, playback and toast notifications;
     * deleteAudio posts AUDIO_RECORD_UPDATE so listeners can refresh.
     */
    public static final String AUDIO_RECORD_START = "audio_record_start";
    public static final String AUDIO_RECORD_UPDATE = "audio_record_update";
    public static final String AUDIO_RECORD_STOP = "audio_record_stop";
    public static final String AUDIO_RECORD_PAUSE = "audio_record_pause";
    public static final String AUDIO_RECORD_FAIL = "audio_record_fail";
    public static final String AUDIO_RECORD_SUCCESS = "audio_record_success";
    public static final String AUDIO_RECORD_TIME = "audio_record_time";
    public static final String AUDIO_RECORD_AMPLITUDE = "AUDIO_RECORD_AMPLITUDE";

    public static final String AUDIO_PLAY_START = "audio_play_start";
    public static final String AUDIO_PLAY_STOP = "audio_play_stop";
    public static final String AUDIO_PLAY_PAUSE = "audio_play_pause";
    public static final String AUDIO_PLAY_TIME = "audio_play_time";

    public static final String AUDIO_TOAST = "audio_toast";

    /**
     * Filled by scanAudioFiles during a scan and read back by getMediaStoreAudios(); it is cleared
     * at the start of each scan so results do not pile up across calls.
     */
    private static final List<File> scannedFiles = new ArrayList<File>();
    /**
     * 获取amr音频文件时长
     *
     * @throws IOException
     */
    public static long getAmrDuration(File file) throws IOException {
        // Starts at -1, and the frame time is added to it at the end, so the result depends on how
        // the loop below exits.
        long duration = -1;
        // Indexed by the 4-bit value taken from each header byte, giving the number of bytes to
        // skip after that byte; for example, index 7 advances pos by 31 + 1 = 32.
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();
            // Scanning begins at byte offset 6, after the file's leading header bytes.
            int pos = 6;
            int frameCount = 0;
            int packedPos = -1;

            byte[] datas = new byte[1];
            // Walks header to header until pos passes the file length, counting one frame for each
            // header read.
            while (pos <= length) {
                randomAccessFile.seek(pos);
                // A failed read happens when pos equals the length exactly; duration is then
                // replaced by (length - 6) / 650 before the frame time is added. If the loop
                // instead ends by pos passing the length, the starting -1 stays in the sum.
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Shifts right by 3 and masks with 0x0F so the index is always 0..15, within the
                // 16-entry table.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            // Each counted frame adds 20 to the result; for example, 50 frames add 1000.
            duration += frameCount * 20;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        return duration;
    }

    /**
     * Returns the entities of audios related to eventId, plus any audio whose id is in
     * selectAudioID but not already in that list. Each extra audio is fetched by id and dropped if
     * the DAO returns null.
     */
    public static List<AudioListItemEntity> getAudiosItemEntitys(Context context, String eventId, List<String> selectAudioID) {
        AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
        List<AudioModel> audioModels = audioDao.getAudiosByRelationId(eventId);
        if (selectAudioID != null) {
            // A linear search through the related list for every selected id keeps the result free
            // of duplicates, at a cost of O(selected × related).
            for (String selectAudioId : selectAudioID) {
                boolean contain = false;
                for (int i = 0; i < audioModels.size(); i++) {
                    if (audioModels.get(i).getId().equals(selectAudioId)) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    AudioModel audioModel = audioDao.getAudioByid(selectAudioId);
                    if (audioModel != null) {
                        audioModels.add(audioModel);
                    }
                }
            }
        }

        // showRelation is false here, because every entry is shown in the context of the event.
        List<AudioListItemEntity> itemEntities = buildListItemEntities(context, eventId, audioModels, false);
        return itemEntities;
    }

    /**
     * 根据eventId获取AudioListItemEntity
     */
    public static List<AudioListItemEntity> getAudiosItemEntityByRelationID(Context context, String eventId) {
        AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
        List<AudioModel> audioModels = audioDao.getAudiosByRelationId(eventId);
        List<AudioListItemEntity> itemEntities = buildListItemEntities(context, eventId, audioModels, false);
        return itemEntities;
    }

    /**
     * Lists all audios of one relation type with no event id, so event-type files resolve to the
     * root audio directory and the relation label is made visible.
     */
    public static List<AudioListItemEntity> getAudiosItemEntityByType(Context context, int type) {
        AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
        List<AudioModel> audioModels = audioDao.getAudiosByType(type);
        List<AudioListItemEntity> itemEntities = buildListItemEntities(context, null, audioModels, true);
        return itemEntities;
    }

    /**
     * Turns models into list entities and checks local files on the way. Models with sync state 0
     * whose file is missing are dropped. Models with state 1 whose file is missing are changed to
     * state 2 in memory. Any other state passes through unchanged. It returns null for null input
     * and an empty list for an empty one.
     */
    private static List<AudioListItemEntity> buildListItemEntities(Context context, String eventId, List<AudioModel> audioModels, boolean showRelation) {
        if (audioModels != null) {
            List<AudioListItemEntity> itemEntities = new ArrayList<AudioListItemEntity>();
            // Two directories are needed because a shortcut audio's file sits in the user root
            // even when the list belongs to an event.
            String localAudioDir = getAudioDir(context, eventId);
            String rootAudioDir = getAudioDir(context, null);
            for (AudioModel audioModel : audioModels) {
                if (audioModel.getSyncState() == 0) {
                    String localDir = localAudioDir;
                    if (audioModel.getRelationType() == SHORTCUT_RELATION_TYPE) {
                        localDir = rootAudioDir;
                    }
                    String localAudioPath = localDir + File.separator + audioModel.getCsName();
                    File file = new File(localAudioPath);
                    // With state 0 the file is the only copy, so a missing file means the row is
                    // stale and is left out of the list.
                    if (!file.exists()) {
                        //对采取异常数据进行过滤
                        continue;
                    }
                } else if (audioModel.getSyncState() == 1) {
                    String localDir = audioModel.getRelationType() == SHORTCUT_RELATION_TYPE ? rootAudioDir : localAudioDir;
                    File file = new File(localDir + File.separator + audioModel.getCsName());
                    if (!file.exists()) {
                        // This changes the caller's AudioModel object itself, not a copy, and the
                        // change is not written to the DAO here.
                        audioModel.setSyncState(2);
                    }
                }

                AudioListItemEntity audioListItemEntity = new AudioListItemEntity();
                audioListItemEntity.setAudioModel(audioModel);
                audioListItemEntity.setEventId(eventId);
                audioListItemEntity.setStorageStatus(audioModel.getSyncState());
                audioListItemEntity.setType(audioModel.getRelationType());
                audioListItemEntity.setShowRelationVisible(showRelation);
                if (audioModel.getRelationType() == SHORTCUT_RELATION_TYPE) {
                    audioListItemEntity.setLocalDir(rootAudioDir);
                } else {
                    audioListItemEntity.setLocalDir(localAudioDir);
                }
                itemEntities.add(audioListItemEntity);
            }
            return itemEntities;
        }
        return null;
    }

    /**
     * Matches on the last "/"-separated segment of path against each entry's csName. Because the
     * loop does not break, the index of the last match is returned; -1 means no match or empty
     * input. For example, "a/b/x.amr" searches for "x.amr".
     */
    public static int getPositionByPath(List<AudioListItemEntity> list, String path) {
        int position = -1;
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(path)) {
            String[] paths = path.split("/");
            String audioId = paths[paths.length - 1];
            if (!TextUtils.isEmpty(audioId)) {
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    if (audioId.equals(list.get(i).getAudioModel().getCsName())) {
                        position = i;
                    }
                }
            }
        }

        return position;
    }

    /**
     * Removes the DAO row first. The file is deleted only for SYNC or LOCAL status, since other
     * statuses may have no local copy. The update event is posted even if the file delete fails.
     */
    public static void deleteAudio(Context context, AudioListItemEntity audioListItemEntity) {
        AudioModel audioModel = audioListItemEntity.getAudioModel();
        if (audioModel != null) {
            AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
            audioDao.delete(audioModel.getId());

            if (audioListItemEntity.getStorageStatus() == AudioListItemEntity.SYNC
                    || audioListItemEntity.getStorageStatus() == AudioListItemEntity.LOCAL) {
                String filePath = audioListItemEntity.getLocalDir() + File.separator + audioModel.getCsName();
                File file = new File(filePath);
                file.delete();
            }
            EventBus2.postEvent(AUDIO_RECORD_UPDATE);
        }
    }

    /**
     * 将音频信息更新到日志中
     */
    public static void updateAudioModelToRelation(Context context, AudioModel audioModel, String eventId) {
        // Only audios with no relation yet are moved; an audio already attached to an event is
        // left untouched.
        if (TextUtils.isEmpty(audioModel.getRelationId())) {
            // The source path must be computed before setRelationId, because getLocalAudioPath
            // builds the directory from the relation id: an empty id gives the root directory, and
            // after the change it gives the event directory.
            String sourceAudioPath = AudioUtils.getLocalAudioPath(context, audioModel);
            audioModel.setRelationId(eventId);
            audioModel.setRelationType(AudioUtils.EVENT_RELATION_TYPE);
            AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
            // Only state 0 has a local file to move. It is copied into the event directory and the
            // original is deleted. The DAO row is updated only if the copy succeeds, though the
            // in-memory model already carries the new relation.
            if (audioModel.getSyncState() == 0) {
                String targetAudioPath = AudioUtils.getLocalAudioPath(context, audioModel);
                String targetAudioDir = AudioUtils.getAudioDir(context, eventId);
                File dirFile = new File(targetAudioDir);
                if (!dirFile.isDirectory()) {
                    dirFile.mkdirs();
                }
                if (FileUtils.copy(sourceAudioPath, targetAudioPath)) {
                    File file = new File(sourceAudioPath);
                    file.delete();
                    audioDao.update(audioModel);
                }
            } else {
                // For other sync states, only the relation fields are persisted and no file is
                // moved.
                audioDao.update(audioModel);
            }

        }
    }

    /**
     * 将AudioListItemEntity关联到指定的日志ID
     */
    public static void updateAudioListItemEntityToRelation(Context context, AudioListItemEntity itemEntity, String eventId) {
        if (itemEntity != null && itemEntity.getAudioModel() != null) {
            AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
            AudioModel audioModel = itemEntity.getAudioModel();
            // Recordings of the app's own types go through updateAudioModelToRelation, which moves
            // them. System audio from the device is copied instead, so the original file stays in
            // place.
            if (itemEntity.getType() != SYS_AUDIO_TYPE) {
                updateAudioModelToRelation(context, audioModel, eventId);
            } else {
                // 先判断该音频是否已经拷贝过,判断标准是判断当前事件是否存在同名文件
                List<AudioModel> audioModels = audioDao.getAudiosByRelationId(eventId);
                if (audioModels != null) {
                    for (AudioModel sameModel : audioModels) {
                        if (sameModel.getCsName().endsWith(audioModel.getCsName())) {
                            return;
                        }
                    }
                }

                // The source is read from the entity's localDir, which for device audio is the
                // folder the file was found in, not an app directory.
                String localAudioPath = itemEntity.getLocalDir() + File.separator + audioModel.getCsName();
                audioModel.setRelationId(eventId);
                audioModel.setRelationType(EVENT_RELATION_TYPE);
                String targetAudioPath = AudioUtils.getLocalAudioPath(context, audioModel);
                String targetAudioDir = AudioUtils.getAudioDir(context, eventId);
                File dirFile = new File(targetAudioDir);
                if (!dirFile.isDirectory()) {
                    dirFile.mkdirs();
                }
                // saveOrUpdate runs only after a successful copy, so a failed copy leaves no row
                // pointing at a missing file.
                if (FileUtils.copy(localAudioPath, targetAudioPath)) {
                    audioDao.saveOrUpdate(audioModel);
                }
            }
        }
    }

    /**
     * 将本地数据和远端数据进行合并
     */
    public static List<AudioListItemEntity> combineLocalRemoteAudioInfo(Context context, String eventId) {
        // Remote audio comes from the event model, and local audio from LocalFileDao records for
        // the event's audio directory.
        List<AudioModel> remoteAudios = getEventAudios(context, eventId);
        List<LocalFileModel> localAudios = getLocalAudioFiles(context, eventId);
        String localDir = getAudioDir(context, eventId);
        return combineLocalRemoteAudioInfo(context, eventId, remoteAudios,localAudios,localDir, AudioUtils.EVENT_RELATION_TYPE);
    }

    /**
     * 将本地数据和远端的接待音频数据进行合并
     */
    public static List<AudioListItemEntity> combineLocalRemoteReceptionAudioInfo(Context context, String eventId) {
        // Same merge as above, using the event's reception audio and the "reception" subdirectory,
        // with entries typed as shortcut audio.
        List<AudioModel> remoteAudios = getReceptionAudios(context, eventId);
        List<LocalFileModel> localAudios = getReceptionLocalAudioFiles(context, eventId);
        String localDir = getReceptionAudioDir(context, eventId);
        return combineLocalRemoteAudioInfo(context, eventId, remoteAudios,localAudios,localDir, AudioUtils.SHORTCUT_RELATION_TYPE);
    }

    /**
     * Merges remote models and local file records into one list keyed by csName. Remote entries
     * start as REMOTE. A local file with the same name upgrades its entry to SYNC, and a
     * local-only file becomes a new entry. Iteration order of the LinkedHashMap keeps remote
     * entries first, in their order, then local-only files.
     */
    public static List<AudioListItemEntity> combineLocalRemoteAudioInfo(Context context, String eventId,
                                                                        List<AudioModel> remoteAudios, List<LocalFileModel> localAudios, String localDir,
                                                                        int type) {

        Map<String, AudioListItemEntity> audioFileMap = new LinkedHashMap<String, AudioListItemEntity>();
        if (remoteAudios != null) {
            for (AudioModel audioModel : remoteAudios) {
                AudioListItemEntity entity = new AudioListItemEntity();
                entity.setAudioModel(audioModel);
                entity.setEventId(eventId);
                entity.setStorageStatus(AudioListItemEntity.REMOTE);
                entity.setType(type);
                entity.setLocalDir(localDir);
                // If two remote models share a csName, the later one replaces the earlier but
                // keeps the first one's place in the order.
                audioFileMap.put(audioModel.getCsName(), entity);
            }
        }

        // 本地文件和远端文件合并去重
        for (LocalFileModel localFileModel : localAudios) {
            String name = localFileModel.getName();
            String path = localFileModel.getDir() + File.separator + name;
            if (audioFileMap.containsKey(name)) {
                AudioListItemEntity audioFileModel = audioFileMap.get(name);
                audioFileModel.setStorageStatus(AudioListItemEntity.SYNC);
                audioFileModel.setLocalDir(localDir);
            } else {
                AudioListItemEntity entity = new AudioListItemEntity();
                AudioModel audioModel = new AudioModel();
                audioModel.setName(localFileModel.getTitle());
                File file = new File(path);
                // The duration is read from the file with MediaPlayer and is -1 when the file
                // cannot be prepared.
                long duration = getAudioDuration(path);
                audioModel.setCreateTime(file.lastModified());
                audioModel.setDuration(duration);
                audioModel.setCsName(name);

                entity.setAudioModel(audioModel);
                // A local-only file whose record has state 1 is shown as UPLOADING; any other
                // state is shown as LOCAL.
                if (localFileModel.getState() == 1) {
                    entity.setStorageStatus(AudioListItemEntity.UPLOADING);
                } else {
                    entity.setStorageStatus(AudioListItemEntity.LOCAL);
                }
                entity.setEventId(eventId);
                entity.setLocalDir(localDir);
                entity.setType(type);
                audioFileMap.put(name, entity);
            }
        }
        List<AudioListItemEntity> audioModels = new ArrayList<AudioListItemEntity>();
        audioModels.addAll(audioFileMap.values());
        return audioModels;
    }

    public static EventModel getEventModel(Context mContext, String eventId) {
        EventModel eventModel = null;
        // The session's cached event is used when eventId matches the new-event id or the event
        // currently being edited, so unsaved changes are seen. eventId must not be null because
        // equals is called on it.
        if (eventId.equals(EventSession.getNewEventId()) || eventId.equals(EventSession.getOperateEventModel().getId())) {//新建日志时，直接从缓存中获取
            eventModel = EventSession.getOperateEventModel();
        } else {
            EventDao eventDao = (EventDao) ServiceFactory.getService(mContext, ServiceFactory.SERVICE_EVENT);
            // Yields null if the event service cannot be obtained or the event is not found.
            eventModel = eventDao == null ? null : eventDao.getEventModel(eventId);
        }
        return eventModel;
    }

    private static List<AudioModel> getEventAudios(Context context, String eventId) {
        EventModel model = getEventModel(context, eventId);

        return model != null ? model.getAudios() : null;
    }

    private static List<LocalFileModel> getLocalAudioFiles(Context context, String eventId) {
        LocalFileDao localFileDao = new LocalFileDao(context);
        // Passes 0 and the event's audio directory through to LocalFileDao unchanged; the result
        // feeds the merge above.
        List<LocalFileModel> list = localFileDao.getLocalFileModels(0, getAudioDir(context, eventId));
        return list;
    }

    /**
     * 获取事件下的接待音频文件
     */
    private static List<AudioModel> getReceptionAudios(Context context, String eventId) {
        EventDao eventDao = (EventDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_EVENT);
        if (eventDao != null) {
            EventModel eventModel = eventDao.getEventModel(eventId);
            // Returns null when there is no event service or no event; the merge then produces
            // only local entries.
            return eventModel != null ? eventModel.getReceptionAudio() : null;
        }
        return null;
    }

    private static List<LocalFileModel> getReceptionLocalAudioFiles(Context context, String eventId) {
        LocalFileDao localFileDao = new LocalFileDao(context);
        List<LocalFileModel> list = localFileDao.getLocalFileModels(0, getReceptionAudioDir(context, eventId));
        return list;
    }

    /**
     * Builds <filesDir>/audio/<currentUserId>, adding /<eventId> when eventId is not empty. For
     * example, user "u" and event "e1" give <filesDir>/audio/u/e1. It returns null when context is
     * null.
     */
    public static String getAudioDir(Context context, String eventId) {
        String audioDir = null;
        if (null != context) {
            audioDir = context.getFilesDir() + File.separator + "audio" + File.separator + EntryManager.getInstance().getCurrentUserId();
            if (!TextUtils.isEmpty(eventId)) {
                audioDir += File.separator + eventId;
            }
        }
        return audioDir;
    }

    /**
     * Returns null when context is null; otherwise joins the directory and fileName without
     * checking fileName.
     */
    public static String getAudioPath(Context context, String eventId, String fileName) {
        String audioDir = getAudioDir(context, eventId);
        String audioPath = null;
        if (null != audioDir) {
            audioPath = audioDir + File.separator + fileName;
        }
        return audioPath;
    }

    /**
     * Like getAudioDir, but always ends with "reception", even without an event. For example, an
     * empty eventId gives <filesDir>/audio/<user>/reception.
     */
    public static String getReceptionAudioDir(Context context, String eventId) {
        String audioDir = null;
        if (null != context) {
            audioDir = context.getFilesDir() + File.separator + "audio" + File.separator + EntryManager.getInstance().getCurrentUserId();
            if (!TextUtils.isEmpty(eventId)) {
                audioDir += File.separator + eventId;
            }
            audioDir += File.separator + "reception";
        }
        return audioDir;
    }

    /**
     * Same layout as getReceptionAudioDir, placed under the app's cache directory instead of its
     * files directory.
     */
    public static String getReceptionAudioCacheDir(Context context, String eventId) {
        String audioDir = null;
        if (null != context) {
            audioDir = context.getCacheDir() + File.separator + "audio" + File.separator + EntryManager.getInstance().getCurrentUserId();
            if (!TextUtils.isEmpty(eventId)) {
                audioDir += File.separator + eventId;
            }
            audioDir += File.separator + "reception";
        }
        return audioDir;
    }

    public static String getReceptionAudioPath(Context context, String eventId, String fileName) {
        String audioDir = getReceptionAudioDir(context, eventId);
        String audioPath = null;
        if (null != audioDir) {
            audioPath = audioDir + File.separator + fileName;
        }
        return audioPath;
    }

    /**
     * 获取语音url
     */
    public static String getAudioUrl(SessionInfo sessionInfo, String csName) {
        StringBuilder url = new StringBuilder();
        url.append(Server.CURRENT_CS_SERVER_HOST);
        url.append("download");
        url.append("?session=");
        url.append(sessionInfo.getSession());
        url.append("&path=");
        url.append(ContentServiceHelper.getRecordCSFolder(sessionInfo));
        url.append("/");
        url.append(csName);
        return url.toString();
    }

    /**
     * 格式化音频长度，如 00:20"
     */
    public static String formatToAudioTime(long millisecond) {
        // Minutes are not wrapped into hours and leftover milliseconds are cut off. For example,
        // 75000 gives "01:15\"", 20999 gives "00:20\"", and 3600000 gives "60:00\"".
        StringBuffer sb = new StringBuffer();
        long min = millisecond / (60 * 1000);
        long second = (millisecond - min * 60 * 1000) / 1000;
        sb.append(String.format("%02d", min)).append(":");
        sb.append(String.format("%02d", second)).append("\"");
        return sb.toString();
    }

    /**
     * 格式化音频的展示长度，如 0'20" 或 1'15"
     */
    public static String formatToAudioShowTime(long millisecond) {
        // Minutes have no padding and seconds are padded to two digits; for example, 75000 gives
        // "1'15\"" and 9000 gives "0'09\"".
        StringBuffer sb = new StringBuffer();
        long min = millisecond / (60 * 1000);
        long second = (millisecond - min * 60 * 1000) / 1000;
        sb.append(String.format("%d", min)).append("'");
        sb.append(String.format("%02d", second)).append("\"");
        return sb.toString();
    }

    /**
     * Builds a suffix that always starts with "-". It adds the first contact's name, "等" when
     * there are several contacts, then the first comma-separated theme tag. For example, contacts
     * [A, B] and tags "x,y" give "-A等x", and a null model gives "-".
     */
    public static String getEndName(EventDetailModels model) {
        StringBuilder sb = new StringBuilder();
        sb.append("-");
        if (model != null) {
            if (model.contactPersons != null && model.contactPersons.size() > 0) {
                sb.append(model.contactPersons.get(0).getName());
                if (model.contactPersons.size() > 1) {
                    sb.append("等");
                }
            }

            String tags = model.selectedThemeTagName;
            if (!TextUtils.isEmpty(tags)) {
                String[] tagArrays = tags.split(",");
                if (tagArrays.length > 0) {
                    sb.append(tagArrays[0]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取音频缓存目录
     */
    public static String getAudioCacheDir(String eventId) {
        // A per-user SD card folder under "audio", with an optional event subfolder; unlike
        // getAudioDir it takes no Context.
        String cache = FileUtils.getCurrentUserSDCardPath() + "/audio";
        if (!TextUtils.isEmpty(eventId)) {
            cache += File.separator + eventId;
        }
        return cache;
    }


    /**
     * 获取音频时长，失败时返回-1
     */
    public static int getAudioDuration(String filePath) {
        // Stays -1 for an empty path or when opening or preparing the file throws IOException or
        // IllegalStateException.
        int duration = -1;
        if (!TextUtils.isEmpty(filePath)) {
            MediaPlayer mediaPlayer = null;
            FileInputStream fis = null;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();
                File file = new File(filePath);
                // The file is handed over as a file descriptor, and prepare runs synchronously, so
                // this call blocks until the media is parsed.
                fis = new FileInputStream(file);
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
                duration = mediaPlayer.getDuration();
                mediaPlayer.stop();
            } catch (IOException e) {
                duration = -1;
            } catch (IllegalStateException ex) {
                duration = -1;
            } finally {
                // The stream and the player are both released in finally, on success and on
                // failure, so neither is kept after a failed prepare.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        }
        return duration;
    }

    /**
     * 获取本地音频保存路径
     */
    public static String getLocalAudioPath(Context context, AudioModel audioModel) {
        // With an empty relation id the path resolves to the user's root audio directory;
        // otherwise it resolves to the event subdirectory.
        return getAudioDir(context, audioModel.getRelationId()) + File.separator + audioModel.getCsName();
    }

    /**
     * 获取本地音频
     */
    public static ArrayList<AudioListItemEntity> getMediaStoreAudios(Context mContext) {
        // 查询媒体数据库
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.MIME_TYPE,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA
                }, null, null, null);
        // Column indexes below follow the projection order: 1 display name, 2 title, 3 duration, 4
        // date added, 9 data path.
        ArrayList<AudioListItemEntity> mediaStoreAudios = new ArrayList<AudioListItemEntity>();
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Rows whose data path no longer exists on disk are skipped.
                if( FileUtils.isFileExists(cursor.getString(9)) ) {
                    AudioModel tmpAudioModel = new AudioModel();
                    AudioListItemEntity tmpAudioListItemEntity = new AudioListItemEntity();

                    //获取音频文件的数据
                    tmpAudioModel.setCsName(cursor.getString(1));
                    tmpAudioModel.setName(cursor.getString(2));
                    tmpAudioModel.setDuration(cursor.getInt(3));
                    // DATE_ADDED is in seconds, so it is multiplied by 1000L to get milliseconds;
                    // the L keeps the product from overflowing int.
                    tmpAudioModel.setCreateTime(cursor.getInt(4) * 1000L);
                    tmpAudioModel.setRelationType(AudioUtils.SYS_AUDIO_TYPE);
                    tmpAudioModel.setSyncState(0);

                    tmpAudioListItemEntity.setAudioModel(tmpAudioModel);
                    // The directory is taken by removing the file name from the full path, which
                    // keeps the trailing separator. For example, "/sdcard/Music/a.mp3" gives
                    // "/sdcard/Music/".
                    tmpAudioListItemEntity.setLocalDir(cursor.getString(9).replace(tmpAudioModel.getCsName(), ""));
                    tmpAudioListItemEntity.setStorageStatus(tmpAudioModel.getSyncState());
                    tmpAudioListItemEntity.setType(tmpAudioModel.getRelationType());
                    tmpAudioListItemEntity.setShowRelationVisible(false);

                    mediaStoreAudios.add(tmpAudioListItemEntity);
                }
            } while (cursor.moveToNext());
        }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return mediaStoreAudios;
    }

    /**
     * 扫描手机上的mp3、amr和3gp
     */
    public static ArrayList<AudioListItemEntity> getMediaStoreAudios() {

        // Scans the whole SD card tree, which can be slow, and returns an empty list when no SD
        // card path is available.
        ArrayList<AudioListItemEntity> mediaStoreAudios = new ArrayList<AudioListItemEntity>();
        scannedFiles.clear();
        String sdCardPath = FileUtils.getSdCardPath();
        if( !TextUtils.isEmpty(sdCardPath) ){
            scanAudioFiles(new File(sdCardPath));
        }else{
            return mediaStoreAudios;
        }

        if(!scannedFiles.isEmpty()){
            for (File _f:scannedFiles){
                AudioModel tmpAudioModel = new AudioModel();
                AudioListItemEntity tmpAudioListItemEntity = new  AudioListItemEntity();
                tmpAudioModel.setCsName(_f.getName());
                tmpAudioModel.setName(_f.getName());
                int duration = getAudioDuration(_f.getAbsolutePath());
                // Files whose duration cannot be read (-1) are left out, so unplayable matches do
                // not show up.
                if( duration != -1 ) {
                    tmpAudioModel.setDuration(duration);
                    tmpAudioModel.setCreateTime( _f.lastModified() );
                    tmpAudioModel.setRelationType(AudioUtils.SYS_AUDIO_TYPE);
                    tmpAudioModel.setSyncState(0);

                    tmpAudioListItemEntity.setAudioModel(tmpAudioModel);
                    // The name is stripped from the absolute path the same way as in the
                    // MediaStore variant, leaving the parent path with a trailing separator.
                    tmpAudioListItemEntity.setLocalDir(_f.getAbsolutePath().replace(tmpAudioModel.getCsName(), ""));
                    tmpAudioListItemEntity.setStorageStatus(tmpAudioModel.getSyncState());
                    tmpAudioListItemEntity.setType(tmpAudioModel.getRelationType());
                    tmpAudioListItemEntity.setShowRelationVisible(false);

                    mediaStoreAudios.add(tmpAudioListItemEntity);
                }
            }
        }

        return mediaStoreAudios;
    }

    /**
     * 在指定目录中查找mp3、amr和3gp文件
     *
     * @param rootPath 扫描的路径
     */
    public static void scanAudioFiles(File rootPath) {
        // listFiles returns null for unreadable directories, and those are skipped rather than
        // failing the scan.
        File[] fileArray = rootPath.listFiles();
        if (fileArray != null) {
            for (File fileTemp : fileArray) {
                if (fileTemp.isDirectory()) {
                    scanAudioFiles(fileTemp);//递归调用
                } else {
                    // The suffix check is case-sensitive, so names such as "song.MP3" are not
                    // collected.
                    if (fileTemp.getAbsolutePath().endsWith(".mp3") || fileTemp.getAbsolutePath().endsWith(".amr") || fileTemp.getAbsolutePath().endsWith(".3gp")) {
                        scannedFiles.add(fileTemp);
                    }
                }
            }
        }
    }

    /**
     * 获取播放音频时的动画
     *
     * @return AnimationDrawable
     */
    public static AnimationDrawable getAnimationDrawable(Context context) {
        // Loads drawables audio_play1 to audio_play3 by resource name, shows each for 300 ms, and
        // loops without end because one-shot is off.
        String packageName = context.getPackageName();
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (int index = 1; index <= 3; ++index) {
            int id = context.getResources().getIdentifier("audio_play" + index, "drawable", packageName);
            animationDrawable.addFrame(context.getResources().getDrawable(id), 300);
        }
        animationDrawable.setOneShot(false);
        return animationDrawable;
    }

    /**
     * 判断音频是否需要上传至后台
     *
     * @return boolean
     */
    public static boolean idNeedUpload(Context context) {
        // True when at least one audio row still has sync state 0; assumes the DAO returns a list,
        // never null.
        AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
        List<AudioModel> list = audioDao.getAudiosBySyncState(0);
        return !list.isEmpty();
    }

    /**
     * 上传未上传至服务器的音频
     */
    public synchronized static void uploadLocalAudios(Context context) {
        AudioDao audioDao = (AudioDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_AUDIO);
        List<AudioModel> notUploadedAudio = audioDao.getAudiosBySyncState(0);
        for (AudioModel audioModel : notUploadedAudio) {
            // The path is built the same way as in getLocalAudioPath; rows whose file is missing
            // are skipped without being removed.
            String audioPath = getAudioDir(context, audioModel.getRelationId()) + File.separator + audioModel.getCsName();
            File audioFile = new File(audioPath);
            if (audioFile.exists()) {
                UploadServiceManager.getInstance(context).uploadAudio(audioPath);
                Logger.d("uploadLocalAudios", audioPath);
            }
        }
    }

    /**
     * Marks an entry of eventAudios as checked when it has the same path as, or the same content
     * as (by FileUtils.isSameFile), any audio related or selected for eventId. Entries are never
     * unchecked, and an empty or null input returns at once.
     */
    public static void filterSameFile(List<AudioListItemEntity> eventAudios, Context mContext, String eventId, ArrayList<String> audioIds) {
        if (eventAudios == null || eventAudios.size() == 0) {
            return;
        }
        List<AudioListItemEntity> localItemEntitys = AudioUtils.getAudiosItemEntitys(mContext, eventId, audioIds);
        if (localItemEntitys != null) {
            for (AudioListItemEntity localEntity : localItemEntitys) {
                for (AudioListItemEntity eventEntity : eventAudios) {
                    // Equal paths are compared first so the file content is only compared for
                    // distinct paths; either match sets the check.
                    if (!getEntityAudioPath(localEntity).equals(getEntityAudioPath(eventEntity))) {
                        if (FileUtils.isSameFile(getEntityAudioPath(localEntity), getEntityAudioPath(eventEntity))) {
                            eventEntity.setIsCheck(true);
                        }
                    } else {
                        eventEntity.setIsCheck(true);
                    }
                }
            }
        }
    }

    /**
     * Joins localDir and csName; it returns null for a null entity and assumes a non-null audio
     * model.
     */
    public static String getEntityAudioPath(AudioListItemEntity itemEntity) {
        if (itemEntity == null) {
            return null;
        }
        return itemEntity.getLocalDir() + File.separator + itemEntity.getAudioModel().getCsName();
    }
}
