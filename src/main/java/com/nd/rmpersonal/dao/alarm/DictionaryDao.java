/*
 * Keeps string values under keys in a dictionary table through a table helper. It offers a lookup
 * with a default, an update by key, and an upsert that reads the existing row first.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.DictionaryModel;

public class DictionaryDao extends BaseDao {
	
	private com.nd.rmpersonal.dao.repository.table.DictionaryDao dictionaryTable;
	
	private SQLiteDatabase database;

	public DictionaryDao(Context context) {
		super(context);
		dictionaryTable = new com.nd.rmpersonal.dao.repository.table.DictionaryDao(context);
		database = RelationDbManager.getDb(context);
	}

	public void updateDictionary(DictionaryModel dictionaryModel) {
		dictionaryTable.updateEntity(database, dictionaryModel, "key = ?", new String[] { dictionaryModel.getKey() });
	}

	/**
	 * The default is returned only when no row has the key; an existing row with a null value
	 * returns null.
	 */
	public String findDictionary(String key, String defaultValue) {
		DictionaryModel dictionaryModel = dictionaryTable.getEntityByColumn(database, null, new String[] { "key" }, new String[] { key });
		return (null != dictionaryModel) ? dictionaryModel.getValue() : defaultValue;
	}

	/**
	 * When a row exists, only the value is copied onto the stored model before it is updated, so
	 * other fields of the argument are ignored; otherwise the argument is inserted as given.
	 */
	public void saveOrUpdateDictionary(DictionaryModel dictionaryModel) {
		DictionaryModel otherModel = dictionaryTable.getEntityByColumn(database, null, new String[] { "key" }, new String[] { dictionaryModel.getKey() });
		if (null != otherModel) {
			otherModel.setValue(dictionaryModel.getValue());
			updateDictionary(otherModel);
		} else {
			dictionaryTable.saveEntity(database, dictionaryModel);
		}
	}
}
