/*
 * Reads and writes audio records through AudioTableDao, using the db handle inherited from
 * BaseDao. The list queries and getAudioByid add a del_state = 0 condition, so they return only
 * rows whose delete state is zero; the existence checks skip that filter. save and update post
 * EVENT_DATABASE_DATA_CHANGED on EventBus2 after writing, and saveOrUpdate chooses between them by
 * the model's id.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.repository.table.AudioTableDao;
import com.nd.rmpersonal.dao.schema.AudioTable;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

import java.util.List;

public class AudioDao extends BaseDao {
    // Audio表数据库操作
    private AudioTableDao audioTable;

    public AudioDao(Context context) {
        super(context);
        audioTable = new AudioTableDao(context);
    }

    /**
     * 通过关联信息ID获取录音
     *
     * @param relateId 关联ID
     * @return 语音列表
     */
    public List<AudioModel> getAudiosByRelationId(String relateId) {
        String selection = "relation_id = ? and del_state = 0";

        return audioTable.getEntitys(db, null, selection, new String[]{relateId}, null, null);
    }

    /**
     * 通过关联类型ID获取录音
     *
     * @param type 语音关联类型
     * @return 语音列表
     */
    public List<AudioModel> getAudiosByType(int type) {
        String selection = "relation_type = ? and del_state = 0";

        // Selection args are strings, so an int type such as 3 is bound as "3".
        return audioTable.getEntitys(db, null, selection, new String[]{String.valueOf(type)}, null, null);
    }

    /**
     * 通过录音同步状态获取录音
     *
     * @param syncState 录音同步状态
     * @return 语音列表
     */
    public List<AudioModel> getAudiosBySyncState(int syncState) {
        String selection = "sync_state = ? and del_state = 0";

        return audioTable.getEntitys(db, null, selection, new String[]{String.valueOf(syncState)}, null, null);
    }

    /**
     * 通过ID获取录音
     *
     * @param audioId 录音ID
     * @return 语音
     */
    public AudioModel getAudioByid(String audioId) {
        // Matches id together with DEL_STATE = "0", the same filter the list queries use.
        return audioTable.getEntityByColumn(db, null, new String[]{"id", AudioTable.DEL_STATE},
                new String[]{audioId, "0"});
    }

    public void save(AudioModel audioModel) {
        audioTable.saveEntity(db, audioModel);
        // The event is posted after the write, so listeners that re-read the table see the new
        // row.
        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
    }

    public void update(AudioModel audioModel) {
        audioTable.updateEntity(db, audioModel, "id = ?", new String[]{audioModel.getId()});
        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
    }

    public void delete(String audioId) {
        // Goes through deleteEntity and posts no change event, unlike save and update.
        audioTable.deleteEntity(db, "id = ?", new String[]{audioId});
    }

    public void deleteForTest(String audioId) {
        // Removes the row from t_audio directly, without going through AudioTableDao.
        db.delete("t_audio", "id = ?", new String[]{audioId});
    }

    public void saveOrUpdate(AudioModel audioModel) {
        // An empty id is saved directly. A non-empty id that is already present is updated. A
        // non-empty id that is not present is saved with its given id.
        if (TextUtils.isEmpty(audioModel.getId())) {
            save(audioModel);
        } else if (isExist(audioModel.getId())) {
            update(audioModel);
        } else {
            save(audioModel);
        }
    }

    public boolean isExist(String audioId) {
        // Counts rows by id regardless of del_state, so a row whose delete state is set still
        // counts as existing.
        return audioTable.querySize(db, "id = ?", new String[]{audioId}) > 0;
    }

    public boolean isExistCsName(String audioCsName) {
        // Matches cs_name only, with no del_state filter.
        return audioTable.querySize(db, "cs_name = ?", new String[]{audioCsName}) > 0;
    }
}
