/*
 * Upgrader for contact basic info stored in t_contact, at model version 1. It has a single upgrade
 * step from the contact step package. That step runs for records whose version is below that
 * step's mVersion, and then the record is stamped with version 1.
 */
package com.nd.rmpersonal.dao.upgrade.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.model.BasicInfoModel;

/**
 * 联系人模块Upgrader
 */
public class ContactModelUpgrader extends BaseModelUpgrader {

	public ContactModelUpgrader(Context context, SQLiteDatabase database) {
		super(context, database);
	}

	@Override
	public void initUpgrade() {
		modelClass = BasicInfoModel.class;
		tableName = "t_contact";
		upgrades.add(new com.nd.rmpersonal.dao.upgrade.base.contact.ContactModelUpgrader());
	}

	@Override
	public long getModelVersion() {
		return 1;
	}

}
