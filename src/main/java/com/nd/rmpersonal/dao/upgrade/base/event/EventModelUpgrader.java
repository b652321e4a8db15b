/*
 * Migrates a synced event record and registers its audio clips with the audio store. The JSON
 * content is parsed into an EventModel, stamped with the current and module versions, and written
 * back to the ContentModel. For events not marked deleted, audios listed in the content are saved
 * first. Local file records under the event's audio directory are then matched against that list
 * by cs name. Matches are saved again with a different sync state, and unmatched files that still
 * exist on disk become new AudioModel rows. Any exception stops the step and is only printed.
 */
package com.nd.rmpersonal.dao.upgrade.base.event;

import android.content.Context;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.dao.alarm.LocalFileDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.LocalFileModel;
import com.nd.rmpersonal.dao.schema.EventTable;
import com.nd.rmpersonal.dao.upgrade.base.BaseModelUpgrader;
import com.nd.rmpersonal.dao.util.BeanUtil;
import com.nd.rmpersonal.sync.model.ContentModel;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class EventModelUpgrader extends BaseModelUpgrader {

    private AudioDao audioDao;
    private LocalFileDao localFileDao;
    private Context context;


    /**
     * initDaos runs after the context is stored, because both DAOs are built from it.
     */
    public EventModelUpgrader(Context context,int version) {
        super(version);
        this.context = context;
        initDaos();
    }

    private void initDaos() {
        audioDao = (AudioDao) ServiceFactory.getService(this.context,ServiceFactory.SERVICE_AUDIO);
        localFileDao = new LocalFileDao(this.context);
    }

    @Override
    public void execute(ContentModel contentModel) {
        EventModel entity = null;
        try {
            JSONObject json = new JSONObject(contentModel.getContent());
            // 处理升级逻辑
            entity = BeanUtil.injectJsonobjectVaule(EventModel.class, json);
            if (entity != null) {
                entity.setCurVersion(contentModel.getCurVersion());
                entity.setModuleVersion(this.mVersion);
                // Writing back the modified JSON changes the caller's ContentModel, not only the
                // parsed entity.
                json.put(EventTable.MODULE_VERSION,1);
                contentModel.setContent(json.toString());
                // Deleted events (del_state 1) keep the version stamp but get no audio work.
                if(entity.getDelState() != 1) {
                    //prepare to add the event's audio models into db
                    List<AudioModel> audioModelList = entity.getAudios();
                    if(audioModelList != null && !audioModelList.isEmpty()){
                        for(AudioModel audioModel : audioModelList) {
                            audioModel.setRelationId(entity.getId());
                            audioModel.setRelationType(0);
                            audioModel.setSyncState(2);
                            // Listed audios get sync state 2 and are saved only when no stored
                            // audio already has the same cs name.
                            boolean exist = audioDao.isExistCsName(audioModel.getCsName());
                            if(!exist){
                                audioDao.saveOrUpdate(audioModel);
                            }
                        }
                    }
                    //prepare to add audio which in cache but not in db
                    String audioDir = AudioUtils.getAudioDir(context,entity.getId());
                    // Local file records for this event's audio directory; the directory path is
                    // joined with each record's name to find the file on disk.
                    List<LocalFileModel> localFileModelList = localFileDao.getLocalFileModels(0, audioDir);
                    if(localFileModelList != null && !localFileModelList.isEmpty()){
                        for(LocalFileModel localFileModel : localFileModelList) {
                            String audioPath = audioDir + File.separator + localFileModel.getName();
                            File audioFile = new File(audioPath);
                            // A record whose file is gone from disk is skipped entirely.
                            if(!audioFile.exists()){
                                continue;
                            }
                            String audioFileName = localFileModel.getName();
                            boolean exist = false ;
                            if(audioModelList != null && !audioModelList.isEmpty()) {
                                for (AudioModel audioModel : audioModelList) {
                                    // A cached file that matches a listed audio switches that
                                    // audio to sync state 1 and saves it, even if the earlier loop
                                    // skipped it as already stored.
                                    if (audioFileName.equals(audioModel.getCsName())){
                                        exist = true ;
                                        audioModel.setSyncState(1);
                                        audioDao.saveOrUpdate(audioModel);
                                        //exist, not need to add
                                        break;
                                    }
                                }
                            }
                            if(!exist){
                                // Cache-only file: the new audio gets sync state 0, a duration
                                // read from the file and the id of the local file record.
                                AudioModel audioModel = new AudioModel();
                                audioModel.setName(localFileModel.getTitle());
                                audioModel.setRelationId(entity.getId());
                                audioModel.setRelationType(0);
                                audioModel.setDuration(AudioUtils.getAudioDuration(
                                        audioPath));
                                audioModel.setCsName(localFileModel.getName());
                                audioModel.setSyncState(0);
                                audioModel.setId(localFileModel.getId());
                                audioDao.saveOrUpdate(audioModel);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
