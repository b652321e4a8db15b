package com.nd.rmpersonal.ui.event.entities;

import android.os.Bundle;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.common.entity.DeleteTagHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件详情Models
 */
public class EventDetailModels extends DeleteTagHolder implements Serializable {

    public static final String KEY_EXTRA_BUNDLE_AUDIO_IDS = "key_extra_bundle_audio_ids";
    /**
     * resolveBundle does not read this key.
     */
    public static final String KEY_EXTRA_BUNDLE_REMOVE_AUDIO_IDS = "key_extra_bundle_remove_audio_ids";

    // 联系人
    public List<BasicInfoModel> contactPersons;

    public EventModel eventModel;

    public EventModel compareEventModel;

    public List<ToDoModel> compareToDoModels;

    // 礼物列表
    public List<GiftModel> giftModels;

    public Set<String> delGiftIds;

    /**
     * Final and created empty, so callers add to it and never replace it.
     */
    public final List<String> delTodoAlarmIds = new ArrayList<>();

    // 待办列表
    public List<ToDoModel> toDoModels;

    // 语音备忘录
    public ArrayList<String> externalAudioIDs;

    /**
     * Both counters start at 0 and change atomically.
     */
    public final AtomicInteger todoCounter = new AtomicInteger();
    public final AtomicInteger giftCounter = new AtomicInteger();


    // 简易录入标签列表
    public List<TagModel> simpleInputs;

    // 已选主题标签名称
    public String selectedThemeTagName;

    /**
     * 记录修改状态
     */
    public int modifyState = 0x30;

    /**
     * A null bundle leaves externalAudioIDs unchanged; a bundle without the key sets it to null,
     * since getStringArrayList returns null for a missing key.
     */
    public void resolveBundle(Bundle bundle) {
        if (bundle != null) {
            // 音频相关
            externalAudioIDs = bundle.getStringArrayList(KEY_EXTRA_BUNDLE_AUDIO_IDS);
        }
    }

}
