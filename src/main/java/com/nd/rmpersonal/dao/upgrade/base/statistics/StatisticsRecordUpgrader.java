/*
 * Upgrades a synced statistics record by setting its del_state to 1 in the JSON and storing that
 * JSON back. If the content cannot be parsed it stays as it was, and the final log line runs
 * either way.
 */
package com.nd.rmpersonal.dao.upgrade.base.statistics;

import android.util.Log;

import com.nd.rmpersonal.dao.schema.Table;
import com.nd.rmpersonal.dao.upgrade.base.BaseModelUpgrader;
import com.nd.rmpersonal.sync.model.ContentModel;
import com.nd.rmpersonal.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsRecordUpgrader extends BaseModelUpgrader {

    public StatisticsRecordUpgrader() {
        // version number: Initialized to 1
        super(1);
    }

    @Override
    public void execute(ContentModel contentModel) {
        try {
            JSONObject json = new JSONObject(contentModel.getContent());
            json.put(Table.DEL_STATE, 1);
            contentModel.setContent(json.toString());
        } catch (JSONException e) {
            Log.d("StatisticsRecordModelVersion1", e.toString(), e);
        }
        Logger.d("StatisticsRecordModelVersion1", " execute upgrade" + contentModel.getContent());
    }

}
