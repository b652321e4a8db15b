/*
 * Manages tag-to-contact links in t_contact_tag_map through ContactTagMapJoinDao on the
 * RelationDbManager database. Writes and deletes go through the link dao with ids bound as
 * arguments. Reads join the link table to t_contact or t_contact_tag and require del_state 0 on
 * each table named in the where clause. The list methods loop over the single-item methods, so
 * each item is a separate statement with no transaction in this class.
 */
package com.nd.rmpersonal.dao.contact_tag.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.alarm.BaseDao;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagMapModel;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.contact_tag.query.ContactTagMapJoinDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.List;

public class ContactTagMapService extends BaseDao {
	private ContactTagMapJoinDao tagMapDao;
	/**
	 * Obtained from RelationDbManager in the same way as the link dao's own handle; all calls here
	 * pass this one.
	 */
	private SQLiteDatabase database;
	public ContactTagMapService(Context context) {
		super(context);
		tagMapDao = new ContactTagMapJoinDao(context);
		database = RelationDbManager.getDb(context);
	}

	public ContactTagMapModel getTagMapById(final String id) {
		return tagMapDao.getEntityByColumn(database, null, new String[] { "id" }, new String[] { id });
	}

	/**
	 * A null or empty list does nothing; each map is saved on its own, and the ids returned by
	 * save are discarded.
	 */
	public void save(List<ContactTagMapModel> maps) {
		if (maps != null && !maps.isEmpty()) {
			for (ContactTagMapModel map : maps) {
				save(map);
			}
		}
	}

	public String save(ContactTagMapModel map) {
		return tagMapDao.saveEntity(database, map);
	}

	public void update(ContactTagMapModel map) {
		tagMapDao.updateEntity(database, map, "id = ?", new String[] { map.getId() });
	}

	/**
	 * An empty or null ownerId, or a null map, does nothing. A map without an id gets ownerId as
	 * its id and is inserted; a map with an id is updated and ownerId is ignored. For example,
	 * ownerId "x" and map id null insert a row with id "x".
	 */
	public void saveOrUpdate(String ownerId, ContactTagMapModel map) {
		if (!TextUtils.isEmpty(ownerId) && map != null) {
			if (TextUtils.isEmpty(map.getId())) {
				map.setId(ownerId);
				tagMapDao.saveEntity(database, map);
			} else {
				tagMapDao.updateEntity(database, map, "id = ?", new String[] { map.getId() });
			}
		}
	}

	/**
	 * 清空相关标签所关联的所有联系人
	 * @param tag
	 */
	public void deleteByTag(final ContactTagModel tag) {
		// Only live links are matched; a null tag throws on getId.
		tagMapDao.deleteEntity(
				database,
				"del_state = 0 and tag_id = ?",
				new String[] { tag.getId() });
	}

	/**
	 * 删除标签下某个联系人
	 * @param tagId
	 * @param contact
	 */
	public void deleteContactOfTag(final String tagId, final BasicInfoModel contact) {
		// Unlike deleteByTag, this has no del_state condition, so links are matched whatever their
		// state.
		tagMapDao.deleteEntity(
				database,
				"tag_id = ? and contact_id = ?",
	            new String[] { tagId, contact.getId()});
	}

	/**
	 * 删除标签下的<b>多个</b>联系人
	 * @param tagId
	 * @param contacts
	 */
	public void deleteContactsOfTag(final String tagId, final List<BasicInfoModel> contacts) {
		if (TextUtils.isEmpty(tagId) || contacts == null || contacts.isEmpty()) {
			return;
		}

		for (BasicInfoModel contact : contacts) {
			deleteContactOfTag(tagId, contact);
		}
	}


	/**
	 * 删除联系人的某个标签
	 * @param contactId
	 * @param tag
	 */
	public void deleteTagOfContact(final String contactId, final ContactTagModel tag) {
		tagMapDao.deleteEntity(
				database,
				"del_state = 0 and contact_id = ? and tag_id = ?",
				new String[] {contactId, tag.getId()});
	}

	/**
	 * 删除联系人的多个标签
	 * @param contactId
	 * @param tags
	 */
	public void deleteTagsOfContact(final String contactId, final List<ContactTagModel> tags) {
		// Empty contactId, or a null or empty tag list, returns without touching the table.
		if (TextUtils.isEmpty(contactId) || tags == null || tags.isEmpty()) {
			return;
		}

		for (ContactTagModel tag : tags) {
			deleteTagOfContact(contactId, tag);
		}
	}

	/**
	 * 获取相关标签下的所有联系人, 加载联系人信息
	 * @param tagId
	 */
	public List<BasicInfoModel> getContactsOfTag(String tagId) {
		// Joins the map's contact_id to t_contact.id and returns only contacts that are live and
		// linked to the tag through a live link.
		final String strWhere = "t_contact.del_state = 0 and t_contact_tag_map.del_state = 0 and t_contact_tag_map.tag_id = ? ";
		return tagMapDao.connectLoad("t_contact", BasicInfoModel.class,
				"contact_id", "id", strWhere, new String[] { tagId });
	}

	/**
	 * 获取标签下的所有联系人, 加载标签和联系人信息
	 * @param tag
	 */
	public ObjectPair<ContactTagModel, List<BasicInfoModel>> getTagAndContactsByTag(ContactTagModel tag) {
		// Also requires the tag itself to be live, and returns the tag paired with its contacts.
		final String strWhere = "t_contact.del_state = 0 and t_contact_tag_map.del_state = 0 and t_contact_tag.del_state = 0 and t_contact_tag_map.tag_id = ? ";
		return tagMapDao.connectLoadThree("t_contact", BasicInfoModel.class,
				"id", strWhere, new String[] { tag.getId() });
	}

	/**
	 * 获取相关标签下的联系人的数量
	 * @param tag
	 */
	public int getContactsSizeOfTag(ContactTagModel tag) {
		// The live-contact condition goes into the join while the link and tag conditions go into
		// the outer where clause, with the tag id bound.
		final String strJoinWhere = "t_contact.del_state = 0";
		final String strWhere = "t_contact_tag_map.del_state = 0 and t_contact_tag_map.tag_id = ? ";
		return tagMapDao.connectGetContactsSizeOfTag("t_contact", "id", "contact_id", strJoinWhere, strWhere, new String[] { tag.getId() });
	}

	/**
	 * 获取所有标签对应的联系人的数量
	 */
	public List<ObjectPair<ContactTagModel, Integer>> getAllTagsAndContactsSize() {
		final String strJoinWhere = "t_contact.del_state = 0";
		final String strWhere = "t_contact_tag.del_state = 0 and t_contact_tag_map.del_state = 0";
		// Counts contact ids per tag_id group. No bind arguments are passed because neither clause
		// has a placeholder.
		final String selectColumn2 = "count(t_contact.id)";

		return tagMapDao.connectGetTagAndContactsSize(
				"t_contact_tag", ContactTagModel.class, "t_contact", BasicInfoModel.class,
				"id", "id", null, strJoinWhere,
				selectColumn2, strWhere, null, "t_contact_tag_map.tag_id");
	}

	/**
	 * 获取联系人下的标签
	 * @param contactId
	 */
	public List<ContactTagModel> getTagsOfContact(String contactId) {
		// Opposite direction to getContactsOfTag: the map's tag_id is joined to t_contact_tag.id
		// to list the contact's live tags.
		final String strWhere = "t_contact_tag.del_state = 0 and t_contact_tag_map.del_state = 0 and t_contact_tag_map.contact_id = ? ";
		return tagMapDao.connectLoad("t_contact_tag", ContactTagModel.class,
				"tag_id", "id", strWhere, new String[] { contactId });
	}
}
