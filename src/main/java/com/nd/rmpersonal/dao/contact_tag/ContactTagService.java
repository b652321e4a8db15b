/*
 * Implements the contact-tag API by splitting work between a DAO for tag rows and a DAO for
 * tag-to-contact links, checking ids and lists before delegating. Update methods read the stored
 * links, use collectDifferences to work out which entries to add and remove, and then write only
 * those changes. Creating a tag first assigns a GUID when the tag has none, so link rows can
 * reference the id before the tag row is saved.
 */
package com.nd.rmpersonal.dao.contact_tag;

import android.content.Context;
import android.text.TextUtils;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagMapModel;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.contact_tag.service.ContactTagMapService;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.utils.IdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactTagService implements ContactTagApi {//NOPMD

	/**
	 * Fully qualified because its simple name clashes with this class; it stores tag rows, while
	 * mapDao stores tag-to-contact links.
	 */
	private com.nd.rmpersonal.dao.contact_tag.service.ContactTagService tagDao;
	private ContactTagMapService mapDao;

	public ContactTagService(Context context) {
		tagDao = new com.nd.rmpersonal.dao.contact_tag.service.ContactTagService(context);
		mapDao = new ContactTagMapService(context);
	}

	@Override
	public ContactTagModel getTagById(String id) {
		// An empty or null id returns null without touching the DAO.
		return TextUtils.isEmpty(id) ? null : tagDao.getTagById(id);
	}

	@Override
	public String addTag(ContactTagModel tag, List<BasicInfoModel> contacts) {
		String tagId = null;
		if (tag != null && contacts != null && !contacts.isEmpty()) {
			if (TextUtils.isEmpty(tag.getId())) {
				tag.setId(IdUtils.generateGUID());
			}
			List<ContactTagMapModel> contactTagMaps = new ArrayList<ContactTagMapModel>();
			for (BasicInfoModel contact : contacts) {
				contactTagMaps.add(new ContactTagMapModel(tag.getId(), contact.getId()));
			}
			// Links are saved before the tag row; the returned id is whatever tagDao.save reports.
			mapDao.save(contactTagMaps);
			tagId = tagDao.save(tag);
		}
		return tagId;
	}

	@Override
	public void deleteTag(ContactTagModel tag) {
		if (tag != null && !TextUtils.isEmpty(tag.getId())) {
			// Link rows are removed first, then the tag row itself.
			mapDao.deleteByTag(tag);
			tagDao.delete(tag);
		}
	}

	@Override
	public void updateTag(ContactTagModel tag, List<BasicInfoModel> contacts) {
		if (tag != null && contacts != null) {
			ObjectPair<ContactTagModel, List<BasicInfoModel>> tagAndContacts = mapDao.getTagAndContactsByTag(tag);
			if (tagAndContacts != null) {
				if (!tag.equals(tagAndContacts.getObj1())) {
					updateTag(tag);
				}
				List<BasicInfoModel> oriContacts = tagAndContacts.getObj2();
				if (oriContacts != null) {
					List<BasicInfoModel> addContacts = new ArrayList<BasicInfoModel>();
					List<BasicInfoModel> deleteContacts = new ArrayList<BasicInfoModel>();
					// Example: given [A, C] against stored [A, B], A is kept, C is added and B is
					// removed.
					collectDifferences(contacts, oriContacts, addContacts, deleteContacts);
					if (!addContacts.isEmpty()) {
						addContactsOfTag(tag.getId(), addContacts);
					}
					if (!deleteContacts.isEmpty()) {
						deleteContactsOfTag(tag.getId(), deleteContacts);
					}
				}
			}
		}
	}

	@Override
	public void updateTag(ContactTagModel tag) {
		if (tag != null && !TextUtils.isEmpty(tag.getId())) {
			tagDao.update(tag);
		}
	}

	@Override
	public boolean isTagNameExist(ContactTagModel tag) {
		return tag != null ? tagDao.isNameExist(tag) : false;
	}

	@Override
	public boolean isTagExist(ContactTagModel tag) {
		return tag != null && !TextUtils.isEmpty(tag.getId()) ? tagDao.isExist(tag) : false;
	}

	@Override
	public int getContactsSizeOfTag(ContactTagModel tag) {
		// Returns 0 without querying when the tag or its id is missing.
		return tag != null && !TextUtils.isEmpty(tag.getId()) ? mapDao.getContactsSizeOfTag(tag) : 0;
	}

	@Override
	public void updateContactsOfTag(String tagId, List<BasicInfoModel> contacts) {
		if (!TextUtils.isEmpty(tagId) && contacts != null) {
			// A null stored list skips the update entirely; an empty one makes every given contact
			// an addition.
			List<BasicInfoModel> oriContacts = getContactsOfTag(tagId);
			if (oriContacts != null) {
				List<BasicInfoModel> addContacts = new ArrayList<BasicInfoModel>();//NOPMD
				List<BasicInfoModel> deleteContacts = new ArrayList<BasicInfoModel>();
				collectDifferences(contacts, oriContacts, addContacts, deleteContacts);
				if (!addContacts.isEmpty()) {
					addContactsOfTag(tagId, addContacts);
				}
				if (!deleteContacts.isEmpty()) {
					deleteContactsOfTag(tagId, deleteContacts);
				}
			}
		}
	}

	@Override
	public void addContactsOfTag(String tagId, List<BasicInfoModel> contacts) {
		if (!TextUtils.isEmpty(tagId) && contacts != null && !contacts.isEmpty()) {
			List<ContactTagMapModel> maps = new ArrayList<ContactTagMapModel>();
			for (BasicInfoModel contact : contacts) {
				maps.add(new ContactTagMapModel(tagId, contact.getId()));
			}
			mapDao.save(maps);
		}
	}

	@Override
	public void deleteContactsOfTag(String tagId, List<BasicInfoModel> contactList) {
		if (!TextUtils.isEmpty(tagId) && contactList != null && !contactList.isEmpty()) {
			mapDao.deleteContactsOfTag(tagId, contactList);
		}
	}

	@Override
	public List<BasicInfoModel> getContactsOfTag(String tagId) {
		return TextUtils.isEmpty(tagId) ? null : mapDao.getContactsOfTag(tagId);
	}

	@Override
	public List<ObjectPair<ContactTagModel, Integer>> getAllTagsAndContactsSize() {
		return mapDao.getAllTagsAndContactsSize();
	}

	@Override
	public List<ContactTagModel> getAllTags() {
		return tagDao.getAllTags();
	}

	@Override
	public List<ContactTagModel> getTagsOfContact(String contactId) {
		return TextUtils.isEmpty(contactId) ? null : mapDao.getTagsOfContact(contactId);
	}

	@Override
	public void updateTagsOfContact(String contactId, List<ContactTagModel> tags) {
		if (!TextUtils.isEmpty(contactId) && tags != null) {
			List<ContactTagModel> oriTags = getTagsOfContact(contactId);
			if (oriTags != null) {
				List<ContactTagModel> addTags = new ArrayList<ContactTagModel>();
				List<ContactTagModel> deleteTags = new ArrayList<ContactTagModel>();
				// Same diff as for contacts: tags the contact gained are linked, and tags it lost
				// are unlinked.
				collectDifferences(tags, oriTags, addTags, deleteTags);
				if (!addTags.isEmpty()) {
					addTagsOfContact(contactId, addTags);
				}
				if (!deleteTags.isEmpty()) {
					deleteTagsOfContact(contactId, deleteTags);
				}
			}
		}
	}

	/**
	 * Given tags with no id get a fresh GUID, which mutates the caller's objects, and count as
	 * new; tags with an id are matched against all stored tags by compareTo, and unmatched ones
	 * are inserted. Links are then saved for every given tag, whether new or existing.
	 */
	public void addTagsOfContact(String contactId, List<ContactTagModel> tags) {
		if (!TextUtils.isEmpty(contactId) && tags != null && !tags.isEmpty()) {
			List<ContactTagModel> oriTags = getAllTags();
			int oriTagsSize = oriTags.size();
			int tagsSize = tags.size();
			boolean isContain = false;
			List<ContactTagModel> newTags = new ArrayList<ContactTagModel>();
			
			for (int i = 0; i < tagsSize; i++) {
				ContactTagModel tag = tags.get(i);
				isContain = false;
				if (!TextUtils.isEmpty(tag.getId())) {
					for (int j = 0; j < oriTagsSize; j++) {
						ContactTagModel oriTag = oriTags.get(j);
						if (tag.compareTo(oriTag) == 0) {
							isContain = true;
							break;
						}
					}
				} else {
					tag.setId(IdUtils.generateGUID());
				}
				if (!isContain) {
					newTags.add(tag);
				}
			}
			if (!newTags.isEmpty()) {
				tagDao.save(newTags);
			}

			// Runs after new tags are saved, so every tag in the list has an id to link.
			List<ContactTagMapModel> maps = new ArrayList<ContactTagMapModel>();
			for (ContactTagModel tag : tags) {
				maps.add(new ContactTagMapModel(tag.getId(), contactId));
			}
			mapDao.save(maps);
		}
	}

	public void deleteTagsOfContact(String contactId, List<ContactTagModel> tags) {
		if (!TextUtils.isEmpty(contactId) && tags != null && !tags.isEmpty()) {
			mapDao.deleteTagsOfContact(contactId, tags);
		}
	}

	/**
	 * Sorts both lists in place, so the caller's lists are reordered. Returns true only when the
	 * sizes match and every sorted pair compares equal; lists of different sizes return false
	 * without sorting.
	 */
	public static <T extends Comparable<T>> boolean compare(List<T> list1, List<T> list2) {
		boolean isEqual = false;
		if (list1.size() == list2.size()) {
			Collections.sort(list1);
			Collections.sort(list2);
			boolean flag = true;
			for (int i = 0; i < list1.size(); i++) {
				if (list1.get(i).compareTo(list2.get(i)) != 0) {
					flag = false;
					break;
				}
			}
			isEqual = flag;
		}
		return isEqual;
	}

	/**
	 * Fills addList with items of newList that match no item of oriList by compareTo, and
	 * deleteList with the reverse. When compare finds the lists equal, nothing is added to either
	 * list. Example: new [A, B, C] and ori [B, D] give add [A, C] and delete [D]. Each direction
	 * is a nested scan, so the cost grows with newSize times oriSize.
	 */
	private static <T extends Comparable<T>> void collectDifferences(List<T> newList,
			List<T> oriList, List<T> addList, List<T> deleteList) {
		if (!compare(newList, oriList)) {
			int newSize = newList.size();
			int oriSize = oriList.size();
			boolean isContain = false;
			for (int i = 0; i < newSize; i++) {
				T t1 = newList.get(i);
				isContain = false;
				for (int j = 0; j < oriSize; j++) {
					T t2 = oriList.get(j);
					if (t1.compareTo(t2) == 0) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					addList.add(t1);
				}
			}
			for (int i = 0; i < oriSize; i++) {
				T t1 = oriList.get(i);
				isContain = false;
				for (int j = 0; j < newSize; j++) {
					T t2 = newList.get(j);
					if (t1.compareTo(t2) == 0) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					deleteList.add(t1);
				}
			}
		}
	}
}
