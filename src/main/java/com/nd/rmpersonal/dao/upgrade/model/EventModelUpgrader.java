/*
 * Upgrader for events stored in t_event, at model version 2. It has two steps that run in order:
 * the first is given the context and version 1, and the second is the V2 step. A record goes
 * through each step whose mVersion is higher than the record's version, and then it is stamped
 * with 2.
 */
package com.nd.rmpersonal.dao.upgrade.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.upgrade.base.event.EventModelUpgraderV2;

/**
 * 事件模块Upgrader
 */
public class EventModelUpgrader extends BaseModelUpgrader {

	public EventModelUpgrader(Context context, SQLiteDatabase database) {
		super(context, database);
	}

	@Override
	public void initUpgrade() {
		modelClass = EventModel.class;
		tableName = "t_event";
		upgrades.add(new com.nd.rmpersonal.dao.upgrade.base.event.EventModelUpgrader(context,1));
		upgrades.add(new EventModelUpgraderV2());
	}

	@Override
	public long getModelVersion() {
		return 2L;
	}

}
