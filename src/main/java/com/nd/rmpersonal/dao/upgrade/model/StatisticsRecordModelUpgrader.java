/*
 * Upgrader for statistics records stored in t_statistics_record, at model version 1. It has a
 * single StatisticsRecordUpgrader step. This class is also the map key that ModelUpgradeManager
 * uses to check incoming statistics records during sync.
 */
package com.nd.rmpersonal.dao.upgrade.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.StatisticsRecordModel;
import com.nd.rmpersonal.dao.upgrade.base.statistics.StatisticsRecordUpgrader;

/**
 * 统计详情接口版本Upgrader
 */
public class StatisticsRecordModelUpgrader extends BaseModelUpgrader {

	public StatisticsRecordModelUpgrader(Context context, SQLiteDatabase database) {
		super(context, database);
	}

	@Override
	public void initUpgrade() {
		modelClass = StatisticsRecordModel.class;
		tableName = "t_statistics_record";
		upgrades.add(new StatisticsRecordUpgrader());
	}

	@Override
	public long getModelVersion() {
		return 1;
	}

}
