/*
 * Stamps a synced event record with module version 2 and broadcasts the result on the event bus.
 * The version is written into the JSON and back to the ContentModel, and only then is the event
 * parsed and posted as medal_service_new_event. Invalid JSON is logged and leaves the content
 * unchanged.
 */
package com.nd.rmpersonal.dao.upgrade.base.event;

import android.util.Log;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.schema.EventTable;
import com.nd.rmpersonal.dao.upgrade.base.BaseModelUpgrader;
import com.nd.rmpersonal.dao.util.BeanUtil;
import com.nd.rmpersonal.sync.model.ContentModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>
 * Description: Event模型V2版本
 */
public class EventModelUpgraderV2 extends BaseModelUpgrader {
    public EventModelUpgraderV2() {
        // version number: Initialized to 2
        super(2);
    }

    @Override
    public void execute(ContentModel contentModel) {
        try {
            JSONObject json = new JSONObject(contentModel.getContent());
            // 处理升级逻辑
            json.put(EventTable.MODULE_VERSION, mVersion);
            contentModel.setContent(json.toString());
            EventBus2.postEvent("medal_service_new_event", BeanUtil.injectJsonobjectVaule(EventModel.class, json));
        } catch (JSONException e) {
            Log.e("Kim", "EventModelVersion2 execute ", e);
        }

    }

}
