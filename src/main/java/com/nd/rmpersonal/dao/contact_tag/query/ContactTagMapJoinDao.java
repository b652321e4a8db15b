/*
 * Runs join queries over t_contact_tag_map, the link table whose tag_id and contact_id relate tags
 * to contacts. Every method forwards to a BaseEntityDao join helper with the link table and its
 * model class already filled in. Callers supply only the other table, its model class, the join
 * columns and a where clause with bound arguments. All queries run on the database from
 * RelationDbManager held in this class.
 */
package com.nd.rmpersonal.dao.contact_tag.query;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.base.BaseEntityDao;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagMapModel;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.migration.RelationDbManager;

import java.util.List;

public class ContactTagMapJoinDao extends BaseEntityDao<ContactTagMapModel> {
	/**
	 * Taken from RelationDbManager for the same context and passed to every join helper below.
	 */
	private SQLiteDatabase database;
	public ContactTagMapJoinDao(Context context) {
		super(context, ContactTagMapModel.class, "t_contact_tag_map");
		database = RelationDbManager.getDb(context);
	}

	public <T> List<T> connectLoad(String targetTable, final Class<T> modelClazz,
			String mainTableColumn, String targetTableColumn, String strWhere,
			String[] args) {

		// The map's mainTableColumn is joined to targetTableColumn of targetTable, and only
		// targetTable's model type is returned.
		return innerJoin(database, "t_contact_tag_map",
				ContactTagMapModel.class, targetTable, modelClazz,
				mainTableColumn, targetTableColumn, strWhere, args, null, null, null, null);
	}

	public <T> ObjectPair<ContactTagModel, List<T>> connectLoadThree(String targetTable, final Class<T> modelClazz,
			String targetTableColumn, String strWhere,
			String[] args) {

		// Three-way join with t_contact_tag as the main table: the tag id joins the map's tag_id,
		// and the map's contact_id joins targetTableColumn of targetTable. The tag is returned
		// paired with the matching rows.
		return innerJoin(database, "t_contact_tag",
				ContactTagModel.class, targetTable, modelClazz,
				"t_contact_tag_map", ContactTagMapModel.class,
				"id", targetTableColumn, "tag_id", "contact_id", strWhere, args, null, null, null, null);
	}

	public int connectGetContactsSizeOfTag(String relTable,
			String column1, String column2, String strJoinWhere, String strWhere, String[] args) {

		// relTable is joined to the map on column1 and column2; strJoinWhere and strWhere are
		// passed separately to the size helper.
		return innerJoinGetEntitysSize(database, relTable, "t_contact_tag_map", column1, column2,
				strJoinWhere, strWhere, args);
	}

	public <T1, T2> List<ObjectPair<T1, Integer>> connectGetTagAndContactsSize(
			String tagTable, final Class<T1> tagClazz, String contactTable, final Class<T2> contactClazz,
			String tagColumn, String contactColumn,
			String selectColumn1, String strJoinWhere,
			String selectColumn2, String strWhere,
			String[] args, String groupBy) {

		// The tag and contact tables are linked through the map's tag_id and contact_id, and each
		// tag is returned with the count from selectColumn2, grouped by groupBy.
		return joinGetEntitysAndSizeByGroup(database, tagTable, tagClazz, contactTable, contactClazz,
				"t_contact_tag_map", ContactTagMapModel.class,
				tagColumn, contactColumn, "tag_id", "contact_id",
				selectColumn1, strJoinWhere, selectColumn2, strWhere,
				args, groupBy, null, null, null);
	}
}
