/*
 * Declares the contact-tag operations: reading, creating, updating and deleting tags, and keeping
 * the many-to-many links between tags and contacts in step from either side. ContactTagManager
 * hands out the ContactTagService implementation of it.
 */
package com.nd.rmpersonal.dao.contact_tag;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.List;

public interface ContactTagApi {

	ContactTagModel getTagById(String id);

	boolean isTagExist(ContactTagModel tag);

	boolean isTagNameExist(ContactTagModel tag);

	String addTag(ContactTagModel tag, List<BasicInfoModel> contacts);

	void updateTag(ContactTagModel tag);

	void updateTag(ContactTagModel tag, List<BasicInfoModel> contacts);

	void deleteTag(ContactTagModel tag);

	void updateContactsOfTag(String tagId, List<BasicInfoModel> contacts);

	void addContactsOfTag(String tagId, List<BasicInfoModel> contacts);

	void deleteContactsOfTag(String tagId, List<BasicInfoModel> contacts);

	int getContactsSizeOfTag(ContactTagModel tag);

	List<BasicInfoModel> getContactsOfTag(String tagId);

	List<com.nd.rmpersonal.alarm.model.ObjectPair<ContactTagModel, Integer>> getAllTagsAndContactsSize();

	List<ContactTagModel> getAllTags();

	List<ContactTagModel> getTagsOfContact(String contactId);

	/**
	 * Replaces the contact's tag set with the given list; the implementation works out which links
	 * to add and which to remove.
	 */
	void updateTagsOfContact(String contactId, List<ContactTagModel> tags);

}
