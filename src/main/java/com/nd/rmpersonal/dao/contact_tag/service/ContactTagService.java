/*
 * Reads, writes and existence checks for tags in t_contact_tag, done through ContactTagDao on the
 * RelationDbManager database. Lookups go by id or tag name, the full listing keeps only rows with
 * del_state 0, and saveOrUpdate lets the caller supply the id for a new tag. The two existence
 * checks count live rows with querySize.
 */
package com.nd.rmpersonal.dao.contact_tag.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.alarm.BaseDao;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.contact_tag.query.ContactTagDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;

import java.util.List;

public class ContactTagService extends BaseDao {
	private ContactTagDao tagDao;
	private SQLiteDatabase database;
	public ContactTagService(Context context) {
		super(context);
		tagDao = new ContactTagDao(context);
		database = RelationDbManager.getDb(context);
	}

	public ContactTagModel getTagById(final String id) {
		return tagDao.getEntityByColumn(database, null, new String[] { "id" }, new String[] { id });
	}

	public ContactTagModel getTagByName(final String tagName) {
		// No del_state condition is applied, so a name lookup can also match a deleted tag.
		return tagDao.getEntityByColumn(database, null, new String[] { "tag_name" }, new String[] { tagName });
	}

	public List<ContactTagModel> getAllTags() {
		return tagDao.getEntitys(database, null, "del_state = 0", null, null, null);
	}

	public String save(ContactTagModel tag) {
		return tagDao.saveEntity(database, tag);
	}

	/**
	 * A null list throws NullPointerException; each tag is saved separately.
	 */
	public void save(List<ContactTagModel> tag) {
		for (ContactTagModel tagModel : tag) {
			save(tagModel);
		}
	}

	public void update(ContactTagModel tag) {
		tagDao.updateEntity(database, tag, "id = ?", new String[] { tag.getId() });
	}

	/**
	 * An empty ownerId or a null tag does nothing; a tag without an id takes ownerId as its id and
	 * is inserted, otherwise it is updated by its own id.
	 */
	public void saveOrUpdate(String ownerId, ContactTagModel tag) {
		if (!TextUtils.isEmpty(ownerId) && tag != null) {
			if (TextUtils.isEmpty(tag.getId())) {
				tag.setId(ownerId);
				tagDao.saveEntity(database, tag);
			} else {
				tagDao.updateEntity(database, tag, "id = ?", new String[] { tag.getId() });
			}
		}
	}

	/**
	 * 判断指定的tag参数是否已存在，只根据名称判断，但忽略指定的id<br/>
	 * 
	 * @param tag 要检测的标签
	 */
	public boolean isNameExist(ContactTagModel tag) {
		// A null name or id becomes "" before binding. For example, a new tag named "Work" with no
		// id counts any live "Work" tag whose id is not empty.
		String tagName = tag.getTagName() == null ? "" : tag.getTagName();
		String id = tag.getId() == null ? "" : tag.getId();

		long count = tagDao.querySize(database,
				"del_state = 0 and tag_name = ? and id != ?",
				new String[] { tagName, id });

		return count > 0;
	}

	/**
	 * 判断指定的tag参数是否已存在
	 * 
	 * @param tag
	 */
	public boolean isExist(ContactTagModel tag) {
		// A null id becomes "", so only a live row whose id is empty would match.
		String id = tag.getId() == null ? "" : tag.getId();

		long count = tagDao.querySize(database,
				"del_state = 0 and id = ?",
				new String[] { id });

		return count > 0;
	}

	public void delete(final ContactTagModel tag) {
		// An empty or null id does nothing; a null tag throws on getId.
		if (!TextUtils.isEmpty(tag.getId())) {
			tagDao.deleteEntity(database, "id = ?",
		            new String[] {tag.getId()});
		}
	}
}
