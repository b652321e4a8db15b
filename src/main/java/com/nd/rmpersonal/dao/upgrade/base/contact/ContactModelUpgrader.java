/*
 * Turns a synced contact record into a BasicInfoModel and broadcasts it on the event bus under
 * medal_service_new_contact. The content is read but never rewritten. If the content is not valid
 * JSON, the error is logged and nothing is posted.
 */
package com.nd.rmpersonal.dao.upgrade.base.contact;

import android.util.Log;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.upgrade.base.BaseModelUpgrader;
import com.nd.rmpersonal.dao.util.BeanUtil;
import com.nd.rmpersonal.sync.model.ContentModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactModelUpgrader extends BaseModelUpgrader {

    public ContactModelUpgrader() {
        // version number: Initialized to 1
        super(1);
    }

    @Override
    public void execute(ContentModel contentModel) {
        BasicInfoModel entity;
        try {
            JSONObject json = new JSONObject(contentModel.getContent());
            // 处理升级逻辑
            entity = BeanUtil.injectJsonobjectVaule(BasicInfoModel.class, json);
            // Reached only after parsing succeeds.
            EventBus2.postEvent("medal_service_new_contact", entity);
            Log.i("Kim", "ContactModelVersion1 execute "+contentModel.getContent());
        } catch (JSONException e) {
            Log.e("kimlee", "ContactModelVersion1 execute error", e);
        }

    }

}
